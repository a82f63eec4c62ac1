package com.pridevan.dronekitlibrary.operation.generators.flat

import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypoint
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypointAction
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications

/**
 * An operation generator is what MME calls an object which, when running in an asynchronous
 * coroutine, generates the flights needed for an operation.
 *
 * In this case we use this generator to convert a basic survey into a series of stop to image locations
 * and associated actions at each one
 *
 * @param missionState                      This holds information about the overall state of a mission.
 * @param startingDroneLoc                  Location of the drone when the flight is generated
 * @param homeLocInit                       Location of drone home
 * @param stopToImageLayout                 Layout used to work out the stop to image locations
 * @param routeSpecifications               Specifications of the route being surveyed
 */
class StopToImageFlightGenerator(
    missionState: MMEMissionState,
    startingDroneLoc: MMELocation,
    homeLocInit: MMELocation,
    val stopToImageLayout: StopToImageLayout,
    routeSpecifications: RouteSpecifications
) : BasicFlightGenerator(
    missionState,
    startingDroneLoc,
    homeLocInit,
    routeSpecifications,
) {

    override suspend fun generateFlight(): MMEFlight {
        // The basic coverage pattern is built first, and its waypoints and survey indices drive
        // the stop-to-image layout.
        val basicFlight = super.generateFlight()
        return convertToStopToImage(basicFlight)

     }

    private fun convertToStopToImage(theBasicCoveragePattern: MMEFlight): MMEFlight {
        val stopToImageWaypoints = mutableListOf<MMEWaypoint>()
        /**
         * Workout the STI locations
         */
        stopToImageLayout.inputSurveyCornerTargets = mutableListOf<Int>().also{ vertexIndices ->
            vertexIndices.addAll(theBasicCoveragePattern.waypoints.map { it.routeLocationTargetIndex })
        }
        // Linear missions pass the boundary count and the mission's current target index. Other
        // missions pass the boundary itself and the pass-to-pass distance.
        val stiLocationsData = if(routeSpecifications.userSurveyParameters.missionType == MMEMissionType.LINEAR){
            stopToImageLayout.findLinearSTILocations(
                theBasicCoveragePattern.waypoints.map{ it.location }.toMutableList(),
                theBasicCoveragePattern.surveyingStartsIndex,
                theBasicCoveragePattern.surveyingEndsIndex,
                 routeSpecifications.boundaryLocations.size,
                missionState.targetRouteLocationIndex,
                routeSpecifications.userSurveyParameters,
                routeSpecifications.spotSizeLength,
            )
        } else {
            stopToImageLayout.findSTILocations(
                theBasicCoveragePattern.waypoints.map{ it.location }.toMutableList(),
                theBasicCoveragePattern.surveyingStartsIndex,
                theBasicCoveragePattern.surveyingEndsIndex,
                routeSpecifications.userSurveyParameters,
                routeSpecifications.boundaryLocations,
                routeSpecifications.spotSizeLength,
                routeSpecifications.passToPassDistance,
            )
        }

        /**
         * New endIndex
         */
        var endsIndex =  theBasicCoveragePattern.surveyingEndsIndex


        // Tracks the previous location's active state so the first inactive location after an
        // active run can become the new surveying end.
        var lastWasActive = false
        for ((i, theSTILoc) in stiLocationsData.withIndex()) {
            // Stop at the first location outside the limits
            if (!isNewLocWithinLimitsRet(theSTILoc.location)) {
                break
            }

            // leadingFlightIndex is treated as 1-based into the basic flight's waypoints, so a
            // value of 0 would be out of range here.
            val routeLocationTargetIndex = stopToImageLayout.inputSurveyCornerTargets[theSTILoc.leadingFlightIndex-1]
            val waypointActions = if(theSTILoc.isActive){
                val subListOfActions = listOf(
                        MMEWaypointAction.Pause(wait = 2),
                        MMEWaypointAction.TakePhoto,
                        MMEWaypointAction.Pause(wait = 2)
                    )
                // At a lead location the drone first rotates to the location's course and settles,
                // then pauses, photographs and pauses again.
                val tempList = if (theSTILoc.isLeadLocation) {
                   listOf(
                       MMEWaypointAction.RotateAtThisWaypoint(theSTILoc.course),
                       MMEWaypointAction.Pause(wait = 2)
                   ) + subListOfActions
                } else {
                    subListOfActions
                }
                tempList
            } else {
                // Inactive locations are flown through with no actions.
                listOf()
            }
            val stopToImageWaypoint = if (theSTILoc.isActive) {
                MMEWaypoint(
                    location = theSTILoc.location,
                    velocityToThisWaypoint = routeSpecifications.userSurveyParameters.userMaximumSpeed,
                    flySidewaysToThisWaypoint = false,
                    flyUpToThisWaypoint = false,
                    cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
                    actions = waypointActions,
                    0,
                    routeLocationTargetIndex = routeLocationTargetIndex,
                    isSTI = true,
                    stiCourseDeg = theSTILoc.course
                )
            } else {
                // Inactive waypoints keep the constructor defaults for isSTI and stiCourseDeg.
                MMEWaypoint(
                    location = theSTILoc.location,
                    velocityToThisWaypoint = routeSpecifications.userSurveyParameters.userMaximumSpeed,
                    flySidewaysToThisWaypoint = false,
                    flyUpToThisWaypoint = false,
                    cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
                    actions = waypointActions,
                    0,
                    routeLocationTargetIndex = routeLocationTargetIndex
                )
            }
            /**
             *   Workout the new endIndex
             */
            if(lastWasActive != theSTILoc.isActive){
                if(lastWasActive) {
                    endsIndex = i
                }
            }
            lastWasActive = theSTILoc.isActive

            stopToImageWaypoints.add(stopToImageWaypoint)
        }
        // If the list ends during an active run, the surveying end is the last location kept.
        if (lastWasActive) {
            endsIndex = stopToImageWaypoints.lastIndex
        }
        


        // All other fields, including surveyingStartsIndex, come from the basic flight unchanged,
        // although its waypoints are replaced.
        return theBasicCoveragePattern

            .copy(
                waypoints = stopToImageWaypoints,
                surveyingEndsIndex = endsIndex,

            )
    }

    }
