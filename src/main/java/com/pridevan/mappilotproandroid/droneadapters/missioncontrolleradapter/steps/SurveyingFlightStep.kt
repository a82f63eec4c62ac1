/*
 * Runs the surveying phase of a mission as a flight step. run emits the surveying transition
 * event, marks the mission state as surveying, then suspends while two coroutines on the shared
 * scope act on the mission controller's flows. One polls telemetry about ten times a second and
 * triggers in-flight photos, keeping isInBoundary, prevIsInBoundary and prevImageLoc in the
 * mission state between ticks. The other watches the target waypoint index; once it passes the
 * flight's surveyingEndsIndex, it starts go-home or marks the mission completed, stops the photo
 * loop and resumes run with an OnReturnFlightStep.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.steps

import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.containsLocation
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerTelemetry
import com.pridevan.dronekitlibrary.operation.MMEMissionStepEvent
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.FlightStep
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import timber.log.Timber

class SurveyingFlightStep(
    val scope: CoroutineScope,
    val missionController: MissionController
) : FlightStep {

    /**
     * Photo polling loop started by run; null until run has been called.
     */
    var surveyingJob: Job? = null

    /**
     * Collector of target index changes that ends the step; null until run has been called.
     */
    var indexingJob: Job? = null

    /**
     * Stops both coroutines started by run. run's continuation is resumed only from the indexing
     * job, so it is not resumed here.
     */
    override suspend fun cancel() {
        surveyingJob?.cancel()
        indexingJob?.cancel()
    }

    override suspend fun run(): FlightStep? {
        // Always resumes with an OnReturnFlightStep, never null.
        return suspendCancellableCoroutine<FlightStep> { continuation ->
                Timber.tag("victorylap").d("SurveyingFlightStep: go!")
                missionController.tryEmitMissionStepEvent(MMEMissionStepEvent.TransitionedToSurveyingStep)
                // Odd route location indexes mark an image pass: index 3 gives verticalImagePass
                // true, index 4 gives false.
                missionController.updateMissionStateFlow { missionState ->
                    missionState.copy(
                        verticalImagePass = (missionState.targetRouteLocationIndex % 2 != 0),
                        isSurveying = true
                    )
                }
                surveyingJob = scope.launch {
                    // The loop ends once the continuation is resumed or cancelled; the 100 ms
                    // delay makes it a roughly 10 Hz poll.
                    while (continuation.isActive) {
                        // Parameters are re-read on each tick. Only active-connect missions that
                        // are not video, not orbit and not stop-to-image get boundary- and
                        // distance-triggered photos.
                        if (missionController.routeSpecificationsFlow.value.userSurveyParameters.isActiveConnect &&
                            !missionController.routeSpecificationsFlow.value.userSurveyParameters.isVideoMission &&
                            missionController.routeSpecificationsFlow.value.userSurveyParameters.missionType != MMEMissionType.ORBIT &&
                            !missionController.routeSpecificationsFlow.value.userSurveyParameters.stopToImage
                        ) {
                            //take active photos
                            val flightControllerTelemetry =
                                missionController.productAdapter.fcTelemetry.value
                            handleActivePhotoSurveyingState(flightControllerTelemetry)
                        }
                        delay(100)
                    }
                }

                indexingJob = scope.launch {
                    // distinctUntilChanged means the update runs only when the index changes, not
                    // on other mission state updates.
                    missionController.missionStateFlow.map { missionState ->
                       missionState.targetWaypointIndex
                    }.distinctUntilChanged()
                        .collect { updatedNewTargetIndex ->
                            Timber.tag("victorylap").d("SurveyingFlightStep: updatedNeTargetIndex $updatedNewTargetIndex collected! surveyingEndsIndex = ${missionController.flightFlow.value?.surveyingEndsIndex.toString()}")
                            val returningToLaunch =
                                updateWithNewTargetWaypointIndex(updatedNewTargetIndex)
                            // The isActive check keeps a continuation that is already resumed or
                            // cancelled from being resumed again.
                            if (returningToLaunch && continuation.isActive) {
                                Timber.tag("victorylap")
                                    .d("SurveyingFlightStep: updatedNeTargetIndex $updatedNewTargetIndex and should move to onReturn.")
                                // Photo polling stops before the handover, so no more photos are
                                // triggered during the return.
                                surveyingJob?.cancel()
                                continuation.resumeWith(
                                    Result.success(
                                        OnReturnFlightStep(scope, missionController)
                                    )
                                )
                                // Ends this collector, so later index changes are not handled
                                // after the step has finished.
                                this@launch.cancel()
                            }
                        }
                }
                // If run's caller is cancelled, both coroutines are stopped so they do not outlive
                // the step.
                continuation.invokeOnCancellation { e ->
                    indexingJob?.cancel()
                    surveyingJob?.cancel()
                }
            }
    }

    /**
     * Returns true once the given index is past surveyingEndsIndex, after either starting go-home
     * or marking the mission completed. It also refreshes the image-pass flag and sets the gimbal
     * for orbit missions.
     */
    private suspend fun updateWithNewTargetWaypointIndex(targetRouteLocationIndex: Int): Boolean {
        // Derived from the state's targetRouteLocationIndex, as in run, not from the parameter.
        missionController.updateMissionStateFlow { missionState ->
            missionState.copy(
                verticalImagePass = (missionState.targetRouteLocationIndex % 2 != 0)
            )
        }
        if (missionController.routeSpecificationsFlow.value.userSurveyParameters.missionType == MMEMissionType.ORBIT) {
            // Each orbit spans imagesPerOrbit route locations. With 8 per orbit, indexes 1 to 8
            // give orbit 0 and 9 to 16 give orbit 1. Because this is integer division,
            // imagesPerOrbit must be non-zero for orbit missions.
            val orbitIndex =
                (missionController.missionStateFlow.value.targetRouteLocationIndex - 1) / missionController.routeSpecificationsFlow.value.userSurveyParameters.imagesPerOrbit
            // Orbits beyond the configured angle list leave the gimbal as it is.
            if (orbitIndex < missionController.routeSpecificationsFlow.value.userSurveyParameters.gimbalAngleDegrees.size) {
                val orbitAngle =
                    missionController.routeSpecificationsFlow.value.userSurveyParameters.gimbalAngleDegrees[orbitIndex].toInt()
                Timber.tag("chord")
                    .d("CommonSurveyingState: updateWithNewTargetIndex: orbit mission, set angle to $orbitAngle")
                missionController.productAdapter.gimbalFlow.value?.setDown(orbitAngle)
            }
        }
        Timber.tag("victorylap").d("SurveyingFlightStep: updatedNeTargetIndex $targetRouteLocationIndex collected! surveyingEndsIndex = ${missionController.flightFlow.value?.surveyingEndsIndex.toString()}")
        // A missing flight counts surveyingEndsIndex as 0. Indexes up to and including the end
        // keep surveying: with end 40, index 40 gives false and 41 gives true. Every later index
        // returns true through one of the two branches below.
        val returningToLaunch = if (targetRouteLocationIndex <= (missionController.flightFlow.value?.surveyingEndsIndex ?: 0)) {
            false
        } else {
            // Vertical missions flown without stopping get one last photo when surveying ends,
            // passed false like the boundary-exit photo.
            if(!missionController.routeSpecificationsFlow.value.userSurveyParameters.stopToImage && missionController.routeSpecificationsFlow.value.userSurveyParameters.missionType == MMEMissionType.VERTICAL
                && !missionController.routeSpecificationsFlow.value.userSurveyParameters.isVideoMission){
                Timber.tag("victorylap").d("SurveyingFlightStep: updateWithNewTargetIndex vertial take photo")
                missionController.productAdapter.cameraControllerFlow.value?.takePhoto(false)
            }
            // A cut-off mission flies home at once. Otherwise only missionCompleted is set, and
            // the return step takes over.
            if (missionController.flightFlow.value?.isMissionCutOff == true){
                Timber.tag("chord").d("CommonSurveyingState: mission is cutoff start go home")
                missionController.productAdapter.flightControllerAdapter.startGoHome()
                true
            } else {
                missionController.updateMissionStateFlow { missionState ->
                    missionState.copy(
                        missionCompleted = true
                    )
                }
                Timber.tag("chord").d("CommonSurveyingState: reddot reached")
                true
            }
        }

        return returningToLaunch
    }

    /**
     * Runs one polling tick. It updates the boundary flags for the mission type, takes a photo on
     * leaving the boundary and, while inside, takes one whenever the drone has moved nearly one
     * pass spacing since the last image.
     */
    private suspend fun handleActivePhotoSurveyingState(fcTelemetry: MMEFlightControllerTelemetry) {

        // Without a position fix the tick is skipped and no state changes.
        val droneLocation = fcTelemetry.acLocation ?: run {
            return
        }
        // Each branch shifts the old isInBoundary into prevIsInBoundary so that exits can be
        // detected below. Linear missions always count as inside.
        if (missionController.routeSpecificationsFlow.value.userSurveyParameters.missionType == MMEMissionType.LINEAR) {
            missionController.updateMissionStateFlow { missionState ->
                missionState.copy(
                    prevIsInBoundary = missionState.isInBoundary,
                    isInBoundary = true
                )
            }
        } else if (missionController.routeSpecificationsFlow.value.userSurveyParameters.missionType == MMEMissionType.VERTICAL) {
            // In range means start < index <= end: with start 2 and end 10, indexes 3 to 10
            // qualify. verticalImagePass then limits this to odd indexes.
            val currentImagePass =
                missionController.missionStateFlow.value.targetRouteLocationIndex > (missionController.flightFlow.value?.surveyingStartsIndex
                    ?: 0) && missionController.missionStateFlow.value.targetRouteLocationIndex <= (missionController.flightFlow.value?.surveyingEndsIndex
                    ?: 0)
            // Only inside the surveyed range and on an image pass
            val inImagePass =
                if (missionController.missionStateFlow.value.verticalImagePass) currentImagePass else false
            missionController.updateMissionStateFlow { missionState ->
                missionState.copy(
                    prevIsInBoundary = missionState.isInBoundary,
                    isInBoundary = inImagePass
                )
            }
        } else if (missionController.routeSpecificationsFlow.value.userSurveyParameters.missionType == MMEMissionType.SPOT) {
            // Spot missions never count as inside, so they take no distance photos.
            missionController.updateMissionStateFlow { missionState ->
                missionState.copy(
                    prevIsInBoundary = missionState.isInBoundary,
                    isInBoundary = false
                )
            }
        } else if (missionController.routeSpecificationsFlow.value.userSurveyParameters.isVictoryLap &&
            missionController.missionStateFlow.value.targetRouteLocationIndex > (missionController.flightFlow.value?.surveyingEndsIndex
                ?: 0) - missionController.routeSpecificationsFlow.value.boundaryLocations.size - 1
        ) {
            // The victory lap covers indexes above end minus boundary size minus 1: with end 40
            // and 5 boundary points, that is 35 and above. Clearing prevIsInBoundary as well keeps
            // the exit photo below from firing here.
            Timber.tag("victorylap").d("SurveyingFlightStep: we are in the victory lap, so  in boundary is false")
            missionController.updateMissionStateFlow { missionState ->
                missionState.copy(
                    prevIsInBoundary = false,
                    isInBoundary = false
                )
            }
        } else {
            // Remaining cases test the drone position against the boundary polygon.
            missionController.updateMissionStateFlow { missionState ->
                missionState.copy(
                    prevIsInBoundary = missionState.isInBoundary,
                    isInBoundary = missionController.routeSpecificationsFlow.value.boundaryLocations.containsLocation(
                        droneLocation
                    )
                )
            }
        }

        // Take a picture because the drone has exited the boundary
        if (!(missionController.missionStateFlow.value.isInBoundary || !missionController.missionStateFlow.value.prevIsInBoundary)) {
            // The test reduces to prevIsInBoundary and not isInBoundary, so it fires once per
            // exit. Clearing prevImageLoc makes the first tick after re-entry take a photo at
            // once.
            Timber.tag("victorylap").d("SurveyingFlightStep: left boundary - take photo")
            missionController.productAdapter.cameraControllerFlow.value?.takePhoto(false)
            missionController.updateMissionStateFlow { missionState ->
                missionState.copy(
                    prevImageLoc = null
                )
            }
        }

        // Outside the boundary no distance-based photos are taken.
        if (!missionController.missionStateFlow.value.isInBoundary) {
            return
        }

        // With no previous image, the 100000 m fallback makes a photo due on this tick for any
        // pass spacing up to about 105 km.
        val distFromPrevImageMeters = missionController.missionStateFlow.value.prevImageLoc?.let { prevImageLoc ->
            prevImageLoc.haversineDistance(
                droneLocation
            )
        } ?: 100000.0


        // Check if distance from last imageLoc is at least 95% of passToPassDistance
        if (distFromPrevImageMeters >= (missionController.routeSpecificationsFlow.value.passToPassDistance - (missionController.routeSpecificationsFlow.value.passToPassDistance * 0.05))) {
            Timber.tag("victorylap")
                .d("SurveyingFlightStep: take photo!! dist to last image > passToPass....")

            // Threshold example: passToPassDistance 20 m gives 19 m. These photos pass true, unlike
            // the boundary-exit and final vertical photos.
            val photoError = missionController.productAdapter.cameraControllerFlow.value?.takePhoto(
                true
            )
            // On a photo error prevImageLoc is cleared, so if the drone is still inside, the next
            // tick about 100 ms later tries again instead of waiting for another pass spacing.
            if (photoError != null) {
                missionController.updateMissionStateFlow { missionState ->
                    missionState.copy(
                        prevImageLoc = null
                    )
                }
                return
            }
            // A successful photo anchors the next distance check at this position.
            missionController.updateMissionStateFlow { missionState ->
                missionState.copy(
                    prevImageLoc = droneLocation
                )
            }
        }
    }
    
}
