package com.pridevan.dronekitlibrary.operation.generators.flat

import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypoint
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypointAction
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications

import timber.log.Timber

/**
 * Builds a single flight from mission state and route specifications. Survey waypoints start at
 * missionState.targetRouteLocationIndex, so a resumed mission skips the route points already
 * flown.
 */
open class BasicFlightGenerator(
        val missionState: MMEMissionState,
        startingDroneLoc: MMELocation,
        homeLocInit: MMELocation,
        val routeSpecifications: RouteSpecifications
   )
{
    /**
     * Take-off and approach waypoints read currDroneLoc when generateFlight runs, not when the
     * object is built.
     */
    var currDroneLoc: MMELocation = startingDroneLoc
    /**
     * The return leg and the home waypoint use homeLoc as it stands when generateFlight runs.
     */
    var homeLoc: MMELocation = homeLocInit

    // Builds the flight from the take-off, approach, survey, optional victory lap and return waypoints
    open suspend fun generateFlight(): MMEFlight {

        Timber.tag("TESTINGORBIT").d("BasicFlightGenerator: GenerateFlight(): TargetRouteLocationIndex = ${missionState.targetRouteLocationIndex}")
        initializeWaypointMissionSettings()

        // Add the take-off location as the first waypoint
        val takeOffWaypoints = listOf(makeAboveTakeOffWaypoint())
        // Both indices start at 0 and are replaced by copies once the waypoint counts are known.
        val flight = MMEFlight(takeOffWaypoints, surveyingStartsIndex = 0, surveyingEndsIndex = 0, isMissionCutOff = false, userSurveyParameters = routeSpecifications.userSurveyParameters, routeSpecifications = routeSpecifications)

        // Add any waypoints necessary to approach the start of the line
        val waypointsToSurveyStart = takeOffWaypoints + makeApproachWaypoints()
        // surveyingStartsIndex is the count of take-off and approach waypoints, which is the index
        // of the first survey waypoint in the final list.
        var flightWithStartEndIndicies = flight.copy(surveyingStartsIndex = waypointsToSurveyStart.size)
        Timber.tag("FATAL").d("BasicFlightGenerator: surveyingStartsIndex = ${waypointsToSurveyStart.size}")

        // Move the surveyingStartsIndex back by one when resuming after an abandonment
         if ((missionState.abandonmentLocations.lastOrNull() != null) && (routeSpecifications.userSurveyParameters.missionType != MMEMissionType.SPOT) && (missionState.targetRouteLocationIndex > 0)) {
             // In this case the approach waypoints include the abandonment WP as well,
             // and so we should move surveying starts index back by one
             flightWithStartEndIndicies = flightWithStartEndIndicies.copy(surveyingStartsIndex = flightWithStartEndIndicies.surveyingStartsIndex - 1)
             Timber.tag("FATAL").d("BasicFlightGenerator: surveyingStartsIndex after AP now = ${flightWithStartEndIndicies.surveyingStartsIndex}")
         }
        // Add the actual survey waypoints
        var allWaypoints = waypointsToSurveyStart + makeSurveyWaypoints()

        if (routeSpecifications.userSurveyParameters.isVictoryLap && (routeSpecifications.userSurveyParameters.missionType == MMEMissionType.NORMAL || routeSpecifications.userSurveyParameters.missionType == MMEMissionType.GRID))
        {
            // route.last() requires a non-empty route here.
            allWaypoints = allWaypoints + addVictoryLap(routeSpecifications.route.last())
        }

        // Set the index of the last possible WP - note this doesn't imply it's a POI line
        var flightWithFullRouteLength = flightWithStartEndIndicies.copy(surveyingEndsIndex = allWaypoints.size - 1)

        // Finally add the return waypoints
        var flightComplete = flightWithFullRouteLength.copy(waypoints = allWaypoints + makeReturnWaypoints(allWaypoints.last()))

        // Headings are logged only between consecutive pairs, so a flight with one waypoint logs
        // nothing.
        for (i in 0 until (flightComplete.waypoints.size - 1))
        {
            // Log the heading between consecutive waypoints
            val dir = flightComplete.waypoints.get(i).location.getDegreeAzimuth(flightComplete.waypoints.get(i + 1).location)
            Timber.tag("ROUTEHEADING").d("waypoint $i->${i + 1} dir = $dir")
        }
        return flightComplete
    }

    fun initializeWaypointMissionSettings()
    {
    }

    // Makes the first waypoint above the current drone location, at survey altitude
    open fun makeAboveTakeOffWaypoint(): MMEWaypoint =
        MMEWaypoint(
            MMELocation(currDroneLoc, routeSpecifications.userSurveyParameters.surveyAltitude),
            5.0,
            false,
            false,
            routeSpecifications.cornerRadius,
            listOf(
                MMEWaypointAction.Pause(2),
                MMEWaypointAction.FocusAtThisWaypoint,
                MMEWaypointAction.Pause(2)
            ),
            0,
            missionState.targetRouteLocationIndex
        )


    // If the starting waypoint is anything but the first one in the list, i.e. the first survey line,
    // we need to get there
    open fun makeApproachWaypoints(): List<MMEWaypoint> {
        // With an empty route there is no survey start to approach.
        if (routeSpecifications.route.isEmpty()) {
            return emptyList()
        } else {
            // A target index at or past the end of the route leaves nothing to approach.
            // makeSurveyWaypoints then also yields no waypoints.
            if (missionState.targetRouteLocationIndex < routeSpecifications.route.size) {
                val firstSurveyWaypointLocation = findFirstSurveyWaypointLocation()
                // Make some waypoints if needed
                var approachWaypoints = makeWPsBetweenLocs(currDroneLoc, firstSurveyWaypointLocation, missionState.targetRouteLocationIndex, routeSpecifications.userSurveyParameters.surveyAltitude, routeSpecifications.userSurveyParameters.userMaximumSpeed)

                // When a restart waypoint is added, it is the last approach waypoint and sits at
                // the first survey location.
                return if ((missionState.abandonmentLocations.lastOrNull() != null)) {
                    // add the restart wp
                    approachWaypoints + makeRestartWaypoint(firstSurveyWaypointLocation)
                } else
                    approachWaypoints
            } else
            // The target route location index is out of range
            {
                return emptyList()
            }
        }
    }

    /**  The target route location at survey altitude, or, when resuming after an abandonment,
     * the closest intersection of the abandonment location with the current route leg.  */
    open fun findFirstSurveyWaypointLocation() : MMELocation
    {
        // route[indexOfTargetLocation] throws if the index is out of range, so callers must check
        // it against route.size first.
        val indexOfTargetLocation = missionState.targetRouteLocationIndex
        var firstSurveyWPPair = routeSpecifications.route[indexOfTargetLocation]

        var firstSurveyWaypointLocation = MMELocation(firstSurveyWPPair, altitude = routeSpecifications.userSurveyParameters.surveyAltitude)

        // Approach and, if necessary, the abandonment WP
        val abandonmentLocation = missionState.abandonmentLocations.lastOrNull()
        if ((abandonmentLocation != null) && (indexOfTargetLocation > 0))
        {
            // Let's take a look at the last two route points
            Timber.tag("FATAL").d("BasicFlightGenerator: firstSurveyWaypointLocation is abandonment point. TargetRouteLocationIndex = ${missionState.targetRouteLocationIndex}")
            // This is the leg from the previous route point to the target, which is why the target
            // index must be above zero here.
            val routePoints = mutableListOf(routeSpecifications.route[missionState.targetRouteLocationIndex - 1], routeSpecifications.route[missionState.targetRouteLocationIndex])
            firstSurveyWaypointLocation = MMEIntersectionHandler.findClosestIntersection(
                abandonmentLocation,
                routePoints
            ) ?: abandonmentLocation
            // If the resume point is within 3.0 of the target route point, the flight resumes from
            // that route point itself.
            if(firstSurveyWaypointLocation.haversineDistance(routeSpecifications.route[missionState.targetRouteLocationIndex]) < 3.0)
            {
                firstSurveyWaypointLocation = MMELocation(routeSpecifications.route[missionState.targetRouteLocationIndex], altitude = routeSpecifications.userSurveyParameters.surveyAltitude)
            }
        }

     // Survey altitude is applied again because the intersection or the raw abandonment location
     // may carry a different altitude.
     return MMELocation(firstSurveyWaypointLocation, altitude = routeSpecifications.userSurveyParameters.surveyAltitude)
    }


    // an extra waypoint where the drone goes to in order to resume the mission
    fun makeRestartWaypoint(abandonmentPoint: MMELocation): List<MMEWaypoint>
    {
        return if(!routeSpecifications.userSurveyParameters.isActiveConnect)
            // Outside active connect, the restart waypoint carries the pass-to-pass distance; with
            // active connect it carries 0, as the survey waypoints do.
            listOf(MMEWaypoint(abandonmentPoint, routeSpecifications.userSurveyParameters.userMaximumSpeed, false, false, routeSpecifications.cornerRadius,
                emptyList(), routeSpecifications.passToPassDistance.toInt(), missionState.targetRouteLocationIndex))
        else
            listOf(MMEWaypoint(abandonmentPoint, routeSpecifications.userSurveyParameters.userMaximumSpeed, false, false, routeSpecifications.cornerRadius,
                    emptyList(), 0, missionState.targetRouteLocationIndex))
    }

    fun isNewLocWithinLimitsRet(newLoc: MMELocation) : Boolean
    {
        return true
    }

    open fun makeSurveyWaypoints() : List<MMEWaypoint>
    {
            var surveyingWaypoints: List<MMEWaypoint> = emptyList()
            for (i in missionState.targetRouteLocationIndex until routeSpecifications.route.size)  {
                var location = routeSpecifications.route[i]
                var surveyWPModel = MMELocation(location, routeSpecifications.userSurveyParameters.surveyAltitude)

                if (i < routeSpecifications.route.size - 1)
                {
                    // Distance to the next route location and corner radius, currently unused
                    val distanceToNext = routeSpecifications.route[i + 1].distance(location)
                    val cornerRadius = routeSpecifications.cornerRadius
                }

                // The first rejected location ends the survey list, so no later route points are
                // added.
                if (!isNewLocWithinLimitsRet(surveyWPModel))
                    break

                var currSpeed = routeSpecifications.surveySpeed
                // Only a mission starting at route index 0 flies to its first survey point at user
                // maximum speed instead of survey speed.
                if (i == missionState.targetRouteLocationIndex && i == 0)
                    currSpeed = routeSpecifications.userSurveyParameters.userMaximumSpeed

                // The last route point and active-connect missions get a pass-to-pass distance of
                // 0.
                val passToPassDistance = if (!routeSpecifications.userSurveyParameters.isActiveConnect && i != routeSpecifications.route.size - 1)
                    routeSpecifications.passToPassDistance.toInt()
                else
                    0

                // Each survey waypoint records i + 1, the route index that follows it.
                surveyingWaypoints =
                    surveyingWaypoints + listOf(MMEWaypoint(
                        surveyWPModel, currSpeed, false, false,
                        routeSpecifications.cornerRadius,
                        emptyList(), passToPassDistance, i + 1
                    ))
            }
        return surveyingWaypoints

    }


    /**
     * The return leg starts at the last survey or victory-lap waypoint and ends at home, at survey
     * altitude and user maximum speed.
     */
    open fun makeReturnWaypoints(lastWaypoint: MMEWaypoint) : List<MMEWaypoint>
    {
        var waypointsOutside = emptyList<MMEWaypoint>()

        // route.size is one past the last route index, and makeApproachWaypoints returns nothing
        // for that target index.
        waypointsOutside = waypointsOutside + makeWPsBetweenLocs(lastWaypoint.location, homeLoc, routeSpecifications.route.size, routeSpecifications.userSurveyParameters.surveyAltitude, routeSpecifications.userSurveyParameters.userMaximumSpeed)

        val waypointHome = MMELocation(homeLoc, altitude = routeSpecifications.userSurveyParameters.surveyAltitude)
        // The home waypoint keeps the target index of the last flown waypoint.
        return waypointsOutside + listOf(MMEWaypoint(waypointHome, routeSpecifications.userSurveyParameters.userMaximumSpeed, false, false, routeSpecifications.cornerRadius, emptyList(), 0, lastWaypoint.routeLocationTargetIndex))
    }

    // Flies the boundary starting at the boundary location closest to the given location and back around to it
    private fun addVictoryLap(lastRouteLocation: MMELocation): List<MMEWaypoint>
    {
        var victoryLapWaypoints = emptyList<MMEWaypoint>()
        // The boundary must not be empty, because the second loop always reads index closestIndex.
        // If no distance is below 1.0E7, the lap starts at index 0.
        var closestDistance = 1.0E7
        var closestIndex = 0
        for (i in 0 until routeSpecifications.boundaryLocations.size)
        {
            val distance = routeSpecifications.boundaryLocations[i].distance(lastRouteLocation)
            if (distance < closestDistance)
            {
                closestIndex = i
                closestDistance = distance
            }
        }
        Timber.tag("VictoryLap").d("BasicFlightGenerator: closest index is $closestIndex")

        // With 5 boundary points and closestIndex 2, the lap visits 2, 3, 4, then 0, 1, 2.
        for (i in closestIndex until routeSpecifications.boundaryLocations.size)
        {
            Timber.tag("VictoryLap").d("BasicFlightGenerator: first addVictoryLap: boundaryLoc index i = $i")
            val boundaryLoc = routeSpecifications.boundaryLocations[i]
            val waypoint = MMEWaypoint(MMELocation(boundaryLoc, routeSpecifications.userSurveyParameters.surveyAltitude),
                routeSpecifications.userSurveyParameters.surveySpeed, false, false, routeSpecifications.cornerRadius,
                emptyList(), routeSpecifications.passToPassDistance.toInt(), routeSpecifications.route.size)
            victoryLapWaypoints = victoryLapWaypoints + listOf(waypoint)
        }

        for (i in 0..closestIndex)
        {
            Timber.tag("VictoryLap").d("BasicFlightGenerator: second addVictoryLap: boundaryLoc index i = $i")
            val boundaryLoc = routeSpecifications.boundaryLocations[i]
            if (i != closestIndex)
            {
                val waypoint = MMEWaypoint(MMELocation(boundaryLoc, routeSpecifications.userSurveyParameters.surveyAltitude),
                    routeSpecifications.userSurveyParameters.surveySpeed, false, false, routeSpecifications.cornerRadius,
                    emptyList(), routeSpecifications.passToPassDistance.toInt(), routeSpecifications.route.size)
                victoryLapWaypoints = victoryLapWaypoints + listOf(waypoint)
            }
            else
            {
                // The lap ends where it started, without a pass to pass distance
                val waypoint = MMEWaypoint(MMELocation(boundaryLoc, routeSpecifications.userSurveyParameters.surveyAltitude),
                    routeSpecifications.userSurveyParameters.surveySpeed, false, false, routeSpecifications.cornerRadius,
                    emptyList(), 0, routeSpecifications.route.size)
                victoryLapWaypoints = victoryLapWaypoints + listOf(waypoint)
            }
        }
        return victoryLapWaypoints
    }

    private fun addSecondVictoryPath(firstIndex: Int, secondIndex: Int, thirdIndex: Int, fourthIndex: Int)
    {
        TODO()
    }

    // Waypoints at the points that split a long leg from locA to locB, none for a short leg
    fun makeWPsBetweenLocs(locA: MMELocation, locB: MMELocation, routeLocationTargetIndex: Int, altitude: Double, speed: Double): List<MMEWaypoint>
    {
        return findWPsBetweenWP(locA, locB, altitude).map {
            MMEWaypoint(it, speed, false, false, routeSpecifications.cornerRadius, emptyList(), 0, routeLocationTargetIndex)
        }
    }

    // Splits a long leg into equal parts no longer than the maximum leg distance
    private fun findWPsBetweenWP(fromLocation: MMELocation, toLocation: MMELocation, altitude: Double): List<MMELocation>
    {
        val distance = fromLocation.distance(toLocation)
        val maximumLegDistance = 1990.0
        if (distance > maximumLegDistance)
        {
            val azimuth = fromLocation.getDegreeAzimuth(toLocation)
            // The leg count is one more than the whole number of maximum legs, so every leg is
            // shorter than 1990.0. For example, a distance of 5000.0 gives 5000 / 1990 + 1 = 3.51,
            // so 3 legs of about 1666.7 each.
            val legCount = (distance / maximumLegDistance + 1).toInt()
            val legDistance = distance / legCount
            val intermediateLocations = ArrayList<MMELocation>()
            // Only the legCount - 1 inner points are returned, so neither end location appears in
            // the list.
            for (i in 1 until legCount)
            {
                val remoteLocation = fromLocation.remoteLoc(i * legDistance, azimuth)
                intermediateLocations.add(MMELocation(remoteLocation, altitude))
            }
            return intermediateLocations
        }
        return ArrayList()
    }

}
