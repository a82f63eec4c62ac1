/*
 * Lays out a back-and-forth survey route over a boundary polygon. findRoute takes a center line at
 * the survey rotation and steps parallel lines out to one side, then the other. It clips each line
 * against the boundary, optionally extends it with extendAPass and orients it with orderPass. The
 * passes are then joined into one sweep from the far right to the far left, every second pass is
 * reversed, long legs are split by addAdditionalPoints and addLoc, and the survey altitude is
 * applied. findEndPoints and the home-location add overload are helpers outside that path.
 */
package com.pridevan.dronekitlibrary.routecreators

import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.findCenterLine
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters

import kotlin.math.abs

import timber.log.Timber

open class NormalRouteCreator {
    /**
     * Returns an empty list when no center line is found. Each side stops at the first offset line
     * that gives no usable pass, so a boundary whose interior breaks into separate strips along
     * the sweep is covered only up to the first gap.
     */
    open fun findRoute(
        userSurveyParameters: UserSurveyParameters,
        boundaryLocations: List<MMELocation>,
        passDistance: Double,
        extensionDistance: Double,
        spacing2: Double,
        spacing3: Double,
        camera: MMECamera,
        originLocation: MMELocation
    ): List<MMELocation>
    {
        var altitude = userSurveyParameters.surveyAltitude
        val targetHeight = userSurveyParameters.targetGroundLevelOffset
        val dSetNewPassLocA = mutableListOf<MMELocation>()
        val dSetNewPassLocB = mutableListOf<MMELocation>()
        val dSetNewPassLoc = mutableListOf<MMELocation>()

        val centerOfMassTheta = GeoUtilities.fixDegreeToZeroTo360(GeoUtilities.degreeFrom(userSurveyParameters.rotationRadians))

        val centerLine = boundaryLocations.findCenterLine(centerOfMassTheta)
        if (centerLine == null) {
            Timber.tag("TESTING").d("NormalLayoutCreato: Unable to find center of mass!")
            return mutableListOf()
        }

        var dSetPass = mutableListOf<MMELocation>()

        var dPointPassA = centerLine[0]
        var dPointPassB = centerLine[1]
        var dPointShortPassA = centerLine[0]
        var dPointShortPassB = centerLine[1]
        // Pass 0 offsets toward rotation+90° and pass 1 toward rotation−90°. The right side must
        // run first because its passes are copied into dSetNewPassLocB before the left ones are
        // appended.
        for (nI in 0..1) {

            var dTheta = 90.0
            if (nI==1) {
                dTheta = -90.0
                Timber.tag("TESTING").d("NormalWaypointCreator: GOING LEFT")
            } else {
                Timber.tag("TESTING").d("NormalWaypointCreator: GOING RIGHT")
            }
            var bContinue = true

            var numPasses = 0
            // The offset line moves on from its last position each time, so offsets run 0.5, 1.5,
            // 2.5 … times passDistance. For example, 40 m gives 20, 60, 100 m, keeping 40 m
            // between the first right and first left pass. The cap of 150 bounds each side.
            while (bContinue && numPasses < 150) {
                var dPassToPassDistMeters = passDistance

                //the first pass is offset by only half the spacing from the center line
                if (numPasses==0) dPassToPassDistMeters /= 2
                Timber.tag("TESTING").d("NormalWaypointCreator: passToPassDistnace = ")

                val dNewPassLocA = dPointPassA.remoteLoc(dPassToPassDistMeters, GeoUtilities.fixDegreeToZeroTo360(centerOfMassTheta + dTheta))
                val dNewPassLocB = dPointPassB.remoteLoc(dPassToPassDistMeters, GeoUtilities.fixDegreeToZeroTo360(centerOfMassTheta + dTheta))
                dPointPassA = dNewPassLocA
                dPointPassB = dNewPassLocB

                val dLine = listOf(dNewPassLocA, dNewPassLocB)
                var intersectPoints = MMEIntersectionHandler.intersections(boundaryLocations, dLine, false)
                if (intersectPoints == null) {
                    intersectPoints = mutableListOf()
                }
                var intersectedPass: List<MMELocation> = intersectPoints
                // A null intersection counts as none and ends this side. Without active connect, a
                // line crossing the boundary more than twice fails the two-point check below; with
                // it, extendAPass keeps only the first two crossings.
                if (userSurveyParameters.isActiveConnect && intersectPoints.size >= 2)
                {
                    intersectedPass = extendAPass(intersectPoints, extensionDistance, userSurveyParameters)
                }
                var bpassContainsBadIntersectAngle = false
                var bPassLongerThanOneMeter = false

                if (intersectedPass.size == 2) {
                    val x1 = intersectPoints[0]
                    val x2 = intersectPoints[1]
                    //just checking to make sure it is positive!
                    val rawAngle = abs(x1.getDegreeAzimuth(x2) - intersectedPass[0].getDegreeAzimuth(intersectedPass[1]))
                    // Folds the bearing difference into 0..180, e.g. 350° vs 10° gives raw 340 and
                    // then 20. Above 170 means the extended pair runs roughly opposite to the raw
                    // crossings.
                    val resultingAngle = if (rawAngle > 180.0) 360.0 - rawAngle else rawAngle

                    // 170 degrees is too far away from parallel
                    if (resultingAngle > 170.0) {
                        bpassContainsBadIntersectAngle = true
                    }
                    // Measured on the raw crossings, so a line clipping a corner by 1 m or less
                    // ends the sweep even when extension would lengthen it.
                    val legDistance = x1.distance(x2)

                    if(legDistance>1) {
                        bPassLongerThanOneMeter=true
                    }
                }

                bContinue = false
                // A pass is kept only with exactly two endpoints, no reversal and a length over 1
                // m. The first pass failing any check stops this side.
                if (bpassContainsBadIntersectAngle==false && bPassLongerThanOneMeter==true) {
                    bContinue=true

                    dSetPass = orderPass(intersectedPass, centerOfMassTheta, userSurveyParameters).toMutableList()

                    if (nI==0) { //going right
                        dSetNewPassLocA.addAll(dSetPass)
                    } else {        // going left
                        dSetNewPassLocB.addAll(dSetPass)
                    }
                }
                numPasses += 1
            } // end of left or right while loop

            // Resets the start line so the left side is offset from the center line, not from the
            // last right-hand pass.
            dPointPassA = centerLine[0]
            dPointPassB = centerLine[1]

            if (nI==0) { //going right

                // Copies the right-hand passes into dSetNewPassLocB outermost first, keeping each
                // pair's point order, e.g. six points give indices 4,5 then 2,3 then 0,1. The left
                // passes appended next continue outward on the other side. An empty A gives the
                // empty range 0..-2.
                val dSetPassSizeIndex = dSetNewPassLocA.size-2
                for (nX in 0..dSetPassSizeIndex step 2) {
                    val nLen = dSetNewPassLocA.size - nX - 2
                    val nLen2 = dSetNewPassLocA.size - nX - 1
                    dSetNewPassLocB.add(dSetNewPassLocA[nLen])
                    dSetNewPassLocB.add(dSetNewPassLocA[nLen2])
                }
            }
        } //end of left/right for loop


        var bForward = true
        //reverse every other pair so that we can fly lawnmower pattern
        for (nI in 0..dSetNewPassLocB.size - 2 step 2) {
            if(bForward) {
                dSetNewPassLoc.add(dSetNewPassLocB[nI])
                dSetNewPassLoc +=(dSetNewPassLocB[nI + 1])
            }
            else {
                dSetNewPassLoc +=(dSetNewPassLocB[nI + 1])
                dSetNewPassLoc.add(dSetNewPassLocB[nI])
            }
            bForward = !bForward
        }

        val dSetPassPlusAdditionalCornerPoints = addAdditionalPoints(dSetNewPassLoc)
        return add(altitude, dSetPassPlusAdditionalCornerPoints)
    }

    /**
     * Rebuilds each location through MMELocation(loc, altitude) into a new list; an empty input
     * gives an empty list.
     */
    fun add(altitude: Double, locs: List<MMELocation>) : MutableList<MMELocation>
    {
        val newPacer = mutableListOf<MMELocation>()
        for (loc in locs) {
            newPacer += MMELocation(loc, altitude)
        } //end of newPacer add loop

        return newPacer

    }

    /**
     * Keeps the first two points in order when their bearing is within 5° of heading and swaps
     * them otherwise. Further points are dropped, and fewer than two give an empty list. The
     * rotation is added to both bearings alike.
     */
    fun orderPass(locs: List<MMELocation>, heading: Double, userSurveyParameters: UserSurveyParameters): MutableList<MMELocation>
    {
        if (locs.size < 2) return mutableListOf()
        val orderedLocs = mutableListOf<MMELocation>()
        val passHeading = locs[0].getDegreeAzimuth(locs[1])

        if (areDegreeHeadings(GeoUtilities.fixDegreeToZeroTo360(heading +
                    GeoUtilities.degreeFrom(userSurveyParameters.rotationRadians)),
            GeoUtilities.fixDegreeToZeroTo360(passHeading +
                    GeoUtilities.degreeFrom(userSurveyParameters.rotationRadians)),
            5.0))
        {
            orderedLocs += locs[0]
            orderedLocs += locs[1]
        }
        else
        {
            orderedLocs += locs[1]
            orderedLocs += locs[0]
        } //end of verifying pass is in the correct orientation loop

        return orderedLocs
    }


    /**
     * Expects bearings in 0..360 and treats a difference above 355 as a wrap across north. For
     * example, 358 and 1 differ by 357, so 358−360−1 = −3 is tested and passes a 5° tolerance.
     * Other differences are compared directly.
     */
    fun areDegreeHeadings(heading1: Double, heading2: Double, tolerance: Double): Boolean
    {
        if (heading1 - heading2 > 355)
        {
            if (abs(heading1 - 360.0 - heading2) > tolerance) return false
        }
        else if (heading2 - heading1 > 355)
        {
            if (abs(heading2 - 360.0 - heading1) > tolerance) return false
        }
        else
        {
            if (abs(heading1 - heading2) > tolerance) return false
        }

        return true
    }

    /**
     * Clips one line against the boundary, and a null intersection gives an empty list. The
     * crossings are extended when active connect is on or when
     * shouldFlightExecutorBeVirtuallyController returns true for the survey camera.
     */
    fun findEndPoints(line: List<MMELocation>, userSurveyParameters: UserSurveyParameters, drone: MMEDrone,
                      boundaryLocations: List<MMELocation>, extensionDistance: Double): List<MMELocation>
    {
        val intersectedPass = MMEIntersectionHandler.intersections(boundaryLocations, line, false)
        if (intersectedPass == null)
        {
            Timber.tag("TESTING").d("NormalLayoutCreator: unable to find pass intersection")
            return mutableListOf()
        }
        var extendedIntersectedPass: List<MMELocation> = mutableListOf()
        if (userSurveyParameters.isActiveConnect ||
            MMECameraUtilities.shouldFlightExecutorBeVirtuallyController(userSurveyParameters.camera, MMEUserDefaults.instance))
        {
            extendedIntersectedPass = extendAPass(intersectedPass, extensionDistance, userSurveyParameters
            )
        }
        else
        {
            extendedIntersectedPass = intersectedPass
        } //end of extending pass for active connect loop

        return extendedIntersectedPass
    }

    /**
     * Moves the first point back and the second forward by distance along the survey rotation axis
     * and returns just those two. Fewer than two points give an empty list.
     */
    fun extendAPass(pass: List<MMELocation>, distance: Double, userSurveyParameters: UserSurveyParameters): MutableList<MMELocation>
    {
        if (pass.size <= 1) return mutableListOf()
        val extendedIntersectedPass = mutableListOf<MMELocation>()
        val mmePointA = pass[0]
        val mmePointB = pass[1]
        val mmePointBearingFromAtoB = mmePointA.getDegreeAzimuth(mmePointB)

        //flip the heading when the pass does not run along the survey rotation
        var dRightTurnInDirectionTowardCenterMass = GeoUtilities.fixDegreeToZeroTo360(GeoUtilities.degreeFrom(userSurveyParameters.rotationRadians))
        // Over 20° from the rotation, the heading is turned 180° to follow A→B. For example,
        // rotation 30° and pass bearing 212° give raw 182, folded 178, heading 210°, so A moves
        // toward 30° and B toward 210°, away from each other.
        val rawBearingDelta = abs(mmePointBearingFromAtoB - dRightTurnInDirectionTowardCenterMass)
        val bearingDelta = if (rawBearingDelta > 180.0) 360.0 - rawBearingDelta else rawBearingDelta

        if(bearingDelta>20)
        {
            dRightTurnInDirectionTowardCenterMass = GeoUtilities.fixDegreeToZeroTo360(dRightTurnInDirectionTowardCenterMass + 180.0)
        } //end of if legscrossing loop

        val extendedNewPassA = mmePointA.remoteLoc(distance, GeoUtilities.fixDegreeToZeroTo360(dRightTurnInDirectionTowardCenterMass+180))
        val extendedNewPassB = mmePointB.remoteLoc(distance, dRightTurnInDirectionTowardCenterMass)

        extendedIntersectedPass += extendedNewPassA
        extendedIntersectedPass += extendedNewPassB
        return extendedIntersectedPass
    }

    /**
     * Inserts addLoc's split points after the start of every leg, including the links between
     * passes. For example, p0, p1 4000 m away, p2 becomes p0, two split points, p1, p2. Zero or
     * one point is returned unchanged.
     */
    fun addAdditionalPoints(path: List<MMELocation>): List<MMELocation>
    {
        val longLegLoc = path

        if (longLegLoc.size > 1)
        {
            val sizeLegPlusOne = longLegLoc.size

            val dAllTheWaypointsManInit = mutableListOf<MMELocation>()

            for (nI in 1..sizeLegPlusOne - 1)
            {
                val secondPoint = longLegLoc[nI]
                val firstPoint = longLegLoc[nI - 1]

                val continuedFlight = addLoc(firstPoint, secondPoint)
                dAllTheWaypointsManInit += firstPoint

                for (nItem in 0..continuedFlight.size - 1) {
                    dAllTheWaypointsManInit += continuedFlight[nItem]
                } //end of adding all the points on the long leg loop
            } //end of adding long leg loop

            //since the first point on next leg is alredy loaded..
            dAllTheWaypointsManInit += longLegLoc[longLegLoc.size-1]
            return dAllTheWaypointsManInit
        } //end of verifying there is a path long enough loop

        return path
    }

    /**
     * Returns only the interior split points of A→B, never A or B. Legs of 1990 m or less give an
     * empty list.
     */
    fun addLoc(locA: MMELocation, locB: MMELocation): MutableList<MMELocation>
    {
        val dPassToPassDistMeters = locA.distance(locB)
        val dAllTheStepsMan = mutableListOf<MMELocation>()
        if (dPassToPassDistMeters > 1990)
        {
            val dTheta = locA.getDegreeAzimuth(locB)

            // Steps are at most 1990 m long: 4000 m gives 2.01, truncated to 2, plus 1, so 3 steps
            // of 1333.3 m and points at 1333.3 and 2666.7 m. Invalid points are dropped, widening
            // that gap.
            val nNumOfSteps = (dPassToPassDistMeters / 1990.0).toInt() + 1

            //should probably use rounding, here.
            val dEqDist = (dPassToPassDistMeters / nNumOfSteps)
            for (nS in 1..nNumOfSteps - 1)
            {
                val dNewLoc = locA.remoteLoc(nS * dEqDist, dTheta)
                if (dNewLoc.isValid) dAllTheStepsMan += dNewLoc
            } //end of mountain stepping loop
        }

        return dAllTheStepsMan
    }

    /**
     * Returns a copy with a home location at both ends, at safe altitude for sampling missions and
     * survey altitude otherwise. A home point already at an end is not repeated, and an empty list
     * stays empty.
     */
    fun add(homeLocInit: MMELocation, flatWaypoints: List<MMELocation>, userSurveyParameters: UserSurveyParameters): MutableList<MMELocation>
    {
        val override = mutableListOf<MMELocation>()
        override.addAll(flatWaypoints)

        var homeLoc: MMELocation
        if (userSurveyParameters.missionType === MMEMissionType.SAMPLING) {
            homeLoc = MMELocation(homeLocInit, userSurveyParameters.safeAltitude)
        }
        else {
            homeLoc = MMELocation(homeLocInit, userSurveyParameters.surveyAltitude)
        }

        if (override.size > 0) {
            // let's make sure the beginning of the mission has the HOME location
            if (override[0].isSameAs(homeLoc) == false) {
                override.add(0, homeLoc)
                Timber.tag("TESTING").d("LayoutManager: (STI:) adding home point at beginning. count is now: "+override.size)
            }

            // and all the back part, too
            if (override[override.size-1].isSameAs(homeLoc) == false) {
                override.add(homeLoc)
                Timber.tag("TESTING").d("LayoutManager: (STI:) adding home point at end. count is now: "+override.size)
            }
            else {
                Timber.tag("TESTING").d("LayoutManager: (STI:) repeat last home point, not adding. count is now: "+override.size)
            }

        }

        return override
    }

}
