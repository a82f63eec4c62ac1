/*
 * Runs the approach leg of a mission. run() suspends until the mission's target waypoint index
 * passes the flight's surveying start index, then resumes with a SurveyingFlightStep. Meanwhile a
 * polling loop reads flight controller telemetry every 100 ms and compares the distance to the
 * green location with four times the ground speed. Inside that distance it makes a one-time speed
 * or video adjustment; otherwise it increments camera exposure time. Both jobs run in the supplied
 * scope and are stopped by cancel() or by cancelling run().
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.steps

import com.pridevan.dronekitlibrary.mmeproduct.SpeedController
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerTelemetry
import com.pridevan.dronekitlibrary.operation.MMEMissionEvent
import com.pridevan.dronekitlibrary.operation.MMEMissionStepEvent
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.FlightStep
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

class ApproachFlightStep(
    val scope: CoroutineScope,
    val missionController: MissionController
): FlightStep {

    /**
     * Kept so the index watcher, cancel() and the cancellation handler can stop the polling loop.
     */
    var approachJob: Job? = null
    var targetIndexJob: Job? = null

    override suspend fun cancel() {
        targetIndexJob?.cancel()
        approachJob?.cancel()
    }

    /**
     * Resetting the flag lets the survey speed adjustment fire once during this run.
     */
    override suspend fun run(): FlightStep = suspendCancellableCoroutine { cont ->

        missionController.updateMissionStateFlow { it.copy(
            shownGroundSmearAdjustmentMessage = false
        ) }

        Timber.tag("VERSION4").d("ApproachFlightStep: run()")

        approachJob = scope.launch {

            // share event
            missionController.tryEmitMissionStepEvent(MMEMissionStepEvent.TransitionedToApproachStep)
            missionController.updateMissionStateFlow { it.copy(isSurveying = false) }

            // Polls until the job is cancelled, either by the index watcher or by step
            // cancellation.
            while (isActive) {
                val fc = missionController.productAdapter.fcTelemetry.value

                checkApproach(fc)
                delay(100)
            }

        }

        // next step logic
        targetIndexJob = scope.launch {
            // distinctUntilChanged passes only index changes, so repeated state updates with the
            // same target index are not rechecked.
            missionController.missionStateFlow.filterNotNull().map { it.targetWaypointIndex }.distinctUntilChanged().collect { index ->

                Timber.tag("VERSION4").d("ApproachFlightStep: checking for surveying index of $index against surveyingStartIndex of ${missionController.flightFlow.value?.surveyingStartsIndex}")

                // With no flight, the bound falls to 0, so any index above 0 advances. Example:
                // with surveyingStartsIndex 3, index 3 stays in approach and index 4 moves to
                // surveying.
                if(index > missionController.flightFlow.value?.surveyingStartsIndex ?: 0) {
                    Timber.tag("VERSION4").d("ApproachFlightStep: target waypoint index greater the surveying index")
                    approachJob?.cancel()
                    this@launch.cancel()

                    // The guard keeps the continuation from being resumed after it was cancelled
                    // or already resumed.
                    if(cont.isActive) {
                        val nextStep = SurveyingFlightStep(scope, missionController)
                        cont.resume(nextStep)
                    }
                }
            }
        }


        // The jobs run in the external scope, not as children of this coroutine, so cancelling
        // run() must stop them here.
        cont.invokeOnCancellation {
            targetIndexJob?.cancel()
            approachJob?.cancel()
        }
    }

    private fun checkApproach(fc: MMEFlightControllerTelemetry) {

        // If the aircraft or green location is missing, this tick does nothing.
        val acLocation = fc.acLocation ?: return
        val greenLocation = missionController.flightFlow.value?.greenLocation ?: return

        val distToGreenDot = acLocation.distance(greenLocation)
        // At ground speed 10 the threshold is 40, so the adjustment triggers once the green
        // location is closer than 40.
        val slowDownThreshold = fc.groundSpeed * 4
        // After the flag is set, every later tick takes the else branch and increments exposure
        // time, even inside the threshold.
        if(distToGreenDot < slowDownThreshold && !missionController.missionStateFlow.value.shownGroundSmearAdjustmentMessage) {
            Timber.tag("VERSION4").d("ApproachFlightStep: checkApproach() distToGreenDot < slowDownThreshold")
            adjustToSurveySpeed()
        } else {
            missionController.productAdapter.cameraControllerFlow.value?.incrementExposureTime()
        }

        // check so we can start camera
        if(missionController.missionStateFlow.value.targetWaypointIndex == missionController.missionStateFlow.value.targetRouteLocationIndex && distToGreenDot < slowDownThreshold && missionController.missionStateFlow.value.haveNotTurnedOnImaging) {
            // Imaging is flagged only when the target waypoint equals the target route location,
            // the aircraft is inside the threshold and imaging was not flagged before.
            Timber.tag("VERSION4").d("ApproachClassicMissionState start camera imaging")
            missionController.updateMissionStateFlow {
                it.copy(
                    haveNotTurnedOnImaging = false
                )
            }
        }
    }

    private fun adjustToSurveySpeed() {
        missionController.updateMissionStateFlow { it.copy(shownGroundSmearAdjustmentMessage = true) }
        // Video missions start capture instead of recalculating speed.
        if(missionController.routeSpecificationsFlow.value.userSurveyParameters.isVideoMission) {
            missionController.tryEmitMissionEvent(MMEMissionEvent.StartedVideo("start camera video called from check approach"))
            missionController.productAdapter.cameraControllerFlow.value?.startVideoCapture { }
        } else {
            // If the drone or camera is null this returns, but the flag is already set, so no
            // later tick retries. A missing camera controller gives an average exposure of 0.0.
            val adjustedSpeed = SpeedController.getAdjustedSurveySpeed(
                missionController.droneFlow.value ?: return,
                missionController.cameraFlow.value ?: return,
                missionController.missionStateFlow.value,
                missionController.routeSpecificationsFlow.value.userSurveyParameters,
                missionController.routeSpecificationsFlow.value,
                missionController.productAdapter.cameraControllerFlow.value?.averageExposureTime ?: 0.0,
            )

            // Speed is only ever lowered. With survey speed 12, an adjusted 9 calls
            // changeSpeed(9), while an adjusted 14 leaves it unchanged.
            if(adjustedSpeed == missionController.routeSpecificationsFlow.value.userSurveyParameters.surveySpeed || adjustedSpeed > missionController.routeSpecificationsFlow.value.userSurveyParameters.surveySpeed) {
                Timber.tag("VERSION4").d("ApproachFlightStep: adjustedLight speed = $adjustedSpeed is the same as survey speed, don't need to changeSpeed..")
            } else {
                Timber.tag("VERSION4").d("ApproachFlightStep: adjustedLight speed = $adjustedSpeed != missionController.routeSpecificationsFlow.value.userSurveyParameters.surveySpeed")
                missionController.changeSpeed(adjustedSpeed)
            }
        }
    }
}
