/*
 * Flies a path as straight two-point segments and waits at each target until the aircraft is
 * within 1.0 of it. It then either advances or, for an STI target, turns to stiHeadingDeg and
 * takes a photo before advancing. isSTIRotating links the target logic to
 * findForwardFlyingOutputs: while it is true, the emitted heading is the goal's stiHeadingDeg
 * instead of the segment bearing. Advancing resets currentDistanceFlown and moves both
 * currentTarget and inputIndex in one state update.
 */
package com.pridevan.dronekitlibrary.operation.virtual.pathfollower

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraController
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber
import kotlin.math.abs

class OrbitPathFollower(
    telemetryStateFlow: StateFlow<MMEFlightControllerState>,
    controller: MMECameraController?,
    pathLocsFlow: StateFlow<List<PathLoc>>
) : NormalSTIPathFollower(telemetryStateFlow, controller, pathLocsFlow)
{

    override suspend fun targetLogic(
        location: MMELocation,
        loc: PathLoc,
        nextLoc: PathLoc,
        heading: Double,
        distance: Double)
    {


        // Outside this radius the method does nothing, so the target stays current until a later
        // call finds the aircraft close enough.
        if(location.haversineDistance(loc.originLoc)<1.0)
        {
            if(loc.isSTI)
            {
                // Set before the STI logic so later output calls hold stiHeadingDeg while the
                // aircraft turns. targetLogicSTI clears it only once a photo is taken.
                isSTIRotating = true
                targetLogicSTI(location, loc, nextLoc, heading, distance)
                return
            }
            else
            {
                currentDistanceFlown = 0.0

                // advance to the next target, keeping the current following flag
                _pathFollowerStateFlow.update{
                    // Both named arguments read the old state, so inputIndex comes from the target
                    // being left. A null state stays null, and currentTarget must be within
                    // pathLocsFlow.value or the lookup throws.
                    it?.copy(
                        inputIndex =  pathLocsFlow.value[it.currentTarget].targetVirtualWaypointIndex,
                        currentTarget = it.currentTarget+1
                    )
                }

                isSTIRotating = false
                return
            }
        }

    }

    override suspend fun targetLogicSTI( location: MMELocation,
                                         loc: PathLoc,
                                         nextLoc: PathLoc,
                                         heading: Double,
                                         distance: Double)
    {


        //print something about the current heading
        val virtHeading = GeoUtilities.fixDegreeToZeroTo360(heading)

        Timber.tag("TestingOrbit").d("orbitpathfollower: target "
                + _pathFollowerStateFlow.value?.currentTarget
                + " target STI logic: acloc within 1 acheading = "
                + virtHeading
                + " target heading = "
                + loc.stiHeadingDeg)


        // A photo is taken only when the heading is within 1 degree of stiHeadingDeg and distance
        // is at most 0.2. Both headings are taken into 0–360 and the difference is measured the
        // short way round the circle.
        val headingDiff = abs(virtHeading - GeoUtilities.fixDegreeToZeroTo360(loc.stiHeadingDeg))
        // Worked example: a heading of 359.5 against stiHeadingDeg 0.3 gives a raw difference of
        // 359.2, and the short way is 0.8, so a photo is taken. Any difference below 1.0 still
        // needs distance at or below 0.2.
        if(minOf(headingDiff, 360.0 - headingDiff)<1.0
            && distance <= 0.2)
        {


            Timber.tag("TestingOrbit").d("orbitpathfollower: take phot becuase headings are the same")
            // Each delay suspends this call, 2 s before the photo and 1 s after it, so a
            // photo-taking pass lasts at least 3 s.
            delay(2000)

            // With no camera controller the photo is skipped, but the target still advances below.
            cameraController?.takePhoto(true)

            Timber.tag("TestingOrbit").d("orbitpathfollower: target STI logic: took photo and now continuining")
            delay(1000)

            currentDistanceFlown = 0.0

            // This is the same advance as the non-STI branch of targetLogic, and it runs only
            // after the photo.
            _pathFollowerStateFlow.update{
                it?.copy(
                    inputIndex =  pathLocsFlow.value[it.currentTarget].targetVirtualWaypointIndex,
                    currentTarget = it.currentTarget+1
                )
            }

            isSTIRotating = false
        }

    }



    override fun findForwardFlyingOutputs(forward: Boolean,
                                          acLoc: MMELocation,
                                          distance: Double,
                                          currentPath: List<PathLoc>
    )
    {
        // currentPath needs at least two entries; index 0 is the segment start and index 1 is the
        // goal.
        val fromLoc = currentPath[0]
        val goalLoc = currentPath[1]

        // The speed is taken from the start point, so each segment is flown at its origin's speed.
        val finalSpeed = fromLoc.speed

        val splineLocs: MutableList<MMELocation> = mutableListOf(
            fromLoc.originLoc,
            goalLoc.originLoc
        )

        val bearing = fromLoc.originLoc.getDegreeAzimuth(goalLoc.originLoc)

        val rollOutput = findRollOutput(acLoc, splineLocs)
        // Going forward uses the plain segment pitch. Otherwise the stop-at-target variant is
        // given the aircraft position so it can slow toward the goal.
        val vPitchOutput =
            if(forward)
                findVPitchOutput(path = mutableListOf(
                fromLoc.originLoc, goalLoc.originLoc),
                    distance,
                    speed = finalSpeed)
                else
                findVPitchOutputToStopAtTarget(
                    acLoc, distance, splineLocs, speed = finalSpeed)


        val altitudeOutput = findAltitudeOutput(acLoc, currentPath)

        // For example, a bearing of 90 with stiHeadingDeg 180 emits 180 while rotating and 90
        // otherwise.
        val headingInDeg =
            if(isSTIRotating)
            {
                goalLoc.stiHeadingDeg
            }
            else
            {
                bearing
            }


        _virtualCommandFlow.tryEmit(
            VirtualCommandState(
        //                pitch in degrees
                vPitchOutput,
                0.0,
                rollOutput,
                altitudeOutput,
                0.0,
                0.0,
        //                ensure that the heading turns to the bearing here...
      //            this is in degrees aslo
                headingInDeg,
                true,
                true,
                false
            )
        )

        // Records the altitude output that was just emitted.
        lastAltitudeValue = altitudeOutput

    }

    //never moving through a target for the Orbit Path Follower
    override fun shouldMoveThroughTarget(targetIndex: Int): Boolean
    {
        // This replaces NormalSTIPathFollower's isSTI check, so every index, STI or not, must go
        // through targetLogic's arrival test.
        return false
    }



}
