/*
 * Asks for a fixed white balance when a low-overlap mapping mission would fly with auto white
 * balance, as one pre-flight check. go() skips export-only cameras and spot or sampling missions,
 * then looks at both overlaps and the camera's current white balance, and only then prompts
 * through setWBWithAlert. The prompt can cancel the upload through missionUploadProcessor.reset()
 * or set sunny or cloudy white balance. Every other outcome continues to GoHomeHeightCheckPFState
 * via goToNextState.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEWhiteBalance
import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraController
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionUploadProcessor
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.PreFlightState

import timber.log.Timber

class FlatMapCheckPFState(val missionUploadProcessor: MissionUploadProcessor) : PreFlightState {
    override suspend fun go(): PreFlightState? {
        // Non-null cast: the route specifications must already be set, or this throws.
        val routeSpecifications = missionUploadProcessor.routeSpecificationsFlow.value as RouteSpecifications
        if(routeSpecifications.usedCamera.exportOnly)return goToNextState()

        // The same non-null cast rule applies to the user survey parameters.
        val userSurveyParameters = missionUploadProcessor.userSurveyParametersStore.userSurveyParametersFlow.value as UserSurveyParameters
        if(userSurveyParameters.missionType == MMEMissionType.SPOT ||
            userSurveyParameters.missionType == MMEMissionType.SAMPLING){
            // Spot and sampling missions skip the white balance check.

        } else if(userSurveyParameters.alongTrackOverlap < 30 || userSurveyParameters.acrossTrackOverlap < 30){
            // Either overlap below 30 triggers the check: along 25 with across 70 qualifies, while
            // 30 with 30 does not because the test is strict. A missing camera controller or
            // exposure settings makes the comparison false, so the prompt is skipped.
            if((missionUploadProcessor.productAdapter.cameraControllerFlow.value as MMECameraController?)?.exposureSettingsFlow?.value?.whiteBalance ==
                MMEWhiteBalance.AUTO
            ){
                return setWBWithAlert()
            }
        }
        return goToNextState()
    }

    private suspend fun setWBWithAlert():PreFlightState?{
        val alertSpecTitle = MMEApplication.getInstance().resources.getString(R.string.flatmappfstate_white_balance_alert_title)
        val alertSpecBody = MMEApplication.getInstance().resources.getString(R.string.flatmappfstate_white_balance_alert_message)

        // This prompt uses a fixed request id, and the three button ids are matched as strings in
        // the when below, so renaming one here means renaming it there too.
        val alertSpec = AlertMessageSpec(
            requestId = "flatmappfstate_alert",
            title = alertSpecTitle,
            message = alertSpecBody,
            buttons = listOf(
                AlertButtonSpec(
                    id = "cancel",
                    title = MMEApplication.getInstance().resources.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)
                ),
                AlertButtonSpec(
                    id = "sunny",
                    title = MMEApplication.getInstance().resources.getString(R.string.flatmappfstate_sunny)
                ),
                AlertButtonSpec(
                    id = "cloudy",
                    title = MMEApplication.getInstance().resources.getString(R.string.flatmappfstate_cloudy)
                )
            )
        )

        val result = missionUploadProcessor.eventGateway.prompt(alertSpec)

        // Only "cancel" resets and returns reset()'s result. Sunny and cloudy set that white
        // balance on the camera and proceed; any other id just proceeds.
        return when(result){
            is DialogAlertResult.Button -> when(result.id){
                "cancel" -> missionUploadProcessor.reset()
                "sunny", "cloudy" -> {
                    // The callback is empty and not awaited, so the state moves on without knowing
                    // whether the camera accepted the setting; a null camera controller skips the
                    // call entirely.
                    missionUploadProcessor.productAdapter.cameraControllerFlow.value?.setTheWhiteBalance(
                        if (result.id == "sunny") MMEWhiteBalance.SUNNY else MMEWhiteBalance.CLOUDY) {}
                    goToNextState()
                }
                else -> goToNextState()
            }
        }
    }

    fun goToNextState():PreFlightState?{
        Timber.tag("TESTINGV5").d("FlatMapCheckPFSTate: GoHomeHeightCheckPFState go! $this")
        // Each call builds a new next-state object bound to the same processor.
        return GoHomeHeightCheckPFState(missionUploadProcessor)
    }
}
