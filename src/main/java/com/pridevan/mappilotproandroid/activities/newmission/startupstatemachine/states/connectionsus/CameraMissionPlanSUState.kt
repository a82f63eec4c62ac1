/*
 * Checks at start-up whether the camera recorded in a loaded mission plan matches the connected
 * camera, comparing by settings number. With no connected camera, it shows an informational
 * prompt. On a mismatch, it lets the user either skip or store the connected camera in the survey
 * parameters. Every path returns null, ending the phase this state runs in.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.connectionsus

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionViewModel
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpState
import java.util.UUID

class CameraMissionPlanSUState(val viewModel: NewMissionViewModel, val loadedMissionPlan: MissionPlan) :
    StartUpState {

    /**
     * A matching settings number shows no prompt and simply ends the phase.
     */
    override suspend fun go(): StartUpState? {
        val connectedCamera = viewModel.productAdapter.connectedCameraFlow.value
        if(connectedCamera == null){
            val id = UUID.randomUUID().toString()
            // Each prompt gets a fresh random UUID as its request id, and its result is ignored
            // here.
            viewModel.prompt(AlertMessageSpec(id, "Missing Connected Camera", "Unable to determine connected camera type."))
        }
        else {
            if(loadedMissionPlan.camera != connectedCamera.settingsNumber){
                return showMissionMismatch(connectedCamera)
            }
        }
        return null
    }


    private suspend fun showMissionMismatch(camera: MMECamera): StartUpState?{

        // Rebuilds a camera from the plan's settings number, qualified by user defaults, only to
        // obtain its friendly name for the message.
        val missionPlanCamera = CameraSettingsNumberController.makeCameraFromSettingsNumber(loadedMissionPlan.camera, MMECameraUtilities.makeCameraSettingsQualifier(MMEUserDefaults.instance))

        val id = UUID.randomUUID().toString()
        val title =  MMEApplication.instance.resources.getString(R.string.detected_camera_mismatch_title)
        val detectedCameraName = camera.friendlyCameraName
        val savedCameraName = missionPlanCamera.friendlyCameraName
        val message = MMEApplication.instance.resources.getString(R.string.detected_camera_mismatch_message, detectedCameraName, savedCameraName)
        val skipButton = AlertButtonSpec(id = "skip", title = MMEApplication.instance.resources.getString(R.string.skipButtonTitle)) /* skip - don't update the default value in the user settings */
        val updateButton = AlertButtonSpec(id = "update", title = MMEApplication.instance.resources.getString(R.string.updateButtonTitle)) /* update the default value to the current drone */
        val buttons = listOf(skipButton, updateButton)
        val messageSpec = AlertMessageSpec(requestId = id, title = title, message= message, buttons=buttons)

        // prompt suspends until the dialog resolves. Only a Button result with id "update" changes
        // anything; "skip", other ids and non-button results fall through unchanged.
        when(val result = viewModel.prompt(messageSpec)){
            is DialogAlertResult.Button -> when (result.id) {
                "skip" -> {}
                "update" -> {
                    // Copies the current survey parameters with the connected camera swapped in,
                    // leaving all other fields as they were.
                    viewModel.updateUserSurveyParameters { current ->
                        current.copy(camera = camera)
                    }
                }
            }
        }

        // Returns null whether or not the user updated, so the mismatch never blocks the sequence.
        return null
    }

}
