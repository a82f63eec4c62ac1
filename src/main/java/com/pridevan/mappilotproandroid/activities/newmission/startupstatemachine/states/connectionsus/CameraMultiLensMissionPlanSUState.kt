/*
 * Checks, during the new-mission startup sequence, that the camera setting number saved in a
 * loaded mission plan matches one lens of the connected multi-lens camera, and sets the view
 * model's survey camera to suit. go reads the connected camera from the product adapter's flow. On
 * a match it rebuilds the survey camera from the matching lens's setting number; otherwise it
 * hands off to a mismatch prompt. Choosing update there leads to a visual-or-thermal choice that
 * rebuilds the survey camera from the camera in the view model's camera flow. Every path returns
 * null, so this state never supplies a follow-on state.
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

/**
 * Holds the view model whose prompts and survey parameters it drives, and the mission plan whose
 * camera setting number is compared against the connected camera's lenses.
 */
class CameraMultiLensMissionPlanSUState(val viewModel: NewMissionViewModel,
                                        var loadedMissionPlan: MissionPlan) : StartUpState {
    override suspend fun go() : StartUpState? {

        // Proceed if the camera matches what our mission says.
        val connectedCamera = viewModel.productAdapter.connectedCameraFlow.value
        // With no connected camera there is nothing to compare against, so the user is told and
        // the survey parameters are left unchanged.
        if (connectedCamera == null) {
            val spec = AlertMessageSpec(UUID.randomUUID().toString(), "Missing Connected Camera", "Unable to determine connected camera type.")
            viewModel.prompt(spec)

            // Break out of preflight here.  Don't navigate.
            return null
        }

        // If either matches the mission camera setting, we're good.  If not, show the mismatch prompt.
        if (loadedMissionPlan.camera == connectedCamera.associatedVisualCameraSettingNumber || loadedMissionPlan.camera == connectedCamera.associatedThermalCameraSettingNumber) {

            // A lens has been selected that matches with the connected product.
            if (loadedMissionPlan.camera == connectedCamera.associatedVisualCameraSettingNumber) {

                // Update the viewModel survey with fresh parameters for the new camera.
                val newCamera = CameraSettingsNumberController.makeCameraFromSettingsNumber(connectedCamera.associatedVisualCameraSettingNumber, MMECameraUtilities.makeCameraSettingsQualifier(MMEUserDefaults.instance))
                // Only the camera is set in the copy; the lambda receives the current survey
                // parameters and returns the replacement.
                viewModel.updateUserSurveyParameters { userSurveyParameters ->
                    userSurveyParameters.copy(camera = newCamera)
                }
            } else {

                // Update the viewModel survey with fresh parameters for the new camera.
                val newCamera = CameraSettingsNumberController.makeCameraFromSettingsNumber(connectedCamera.associatedThermalCameraSettingNumber, MMECameraUtilities.makeCameraSettingsQualifier(MMEUserDefaults.instance))
                // Reached only when the mission number equals the thermal number and not the
                // visual one, e.g. mission 7 with visual 3 and thermal 7. Visual is tested first,
                // so if both lens numbers equal the mission number, the visual lens wins.
                viewModel.updateUserSurveyParameters { userSurveyParameters ->
                    userSurveyParameters.copy(camera = newCamera)
                }
            }

            // Now let them continue on from here.  Allow pass-through.
            return null
        } else {
            // Neither lens number matches, so the answer to the mismatch dialog decides what
            // happens.
            return showSavedMissionMismatch()
        }
    }

    private suspend fun showSavedMissionMismatch() : StartUpState? {
        val savedSettingNumber = loadedMissionPlan.camera
        // The saved number is turned into a camera only to get a readable name for the message.
        // The qualifier comes from the stored user defaults, as in go.
        val cameraLoadedFromMission = CameraSettingsNumberController.makeCameraFromSettingsNumber(savedSettingNumber, MMECameraUtilities.makeCameraSettingsQualifier(MMEUserDefaults.instance))
        // The message names the camera from the view model's camera flow first and the mission's
        // camera second. The button ids are matched by string in the when below.
        val spec = AlertMessageSpec(
            UUID.randomUUID().toString(),
            MMEApplication.instance.resources.getString(R.string.detected_camera_mismatch_title),
            MMEApplication.instance.resources.getString(
                R.string.detected_camera_mismatch_message,
                (viewModel.cameraFlow.value as MMECamera).friendlyCameraName, cameraLoadedFromMission.friendlyCameraName),
            listOf(
                AlertButtonSpec("skip", MMEApplication.instance.resources.getString(R.string.skipButtonTitle)),
                AlertButtonSpec("update", MMEApplication.instance.resources.getString(R.string.updateButtonTitle))
            )
        )
        // The coroutine waits here for the dialog's result before choosing a branch.
        val result = viewModel.prompt(spec)
        when (result) {
            is DialogAlertResult.Button -> {
                when (result.id) {

                    "skip" -> {

                        // Preflight Closed. Continue on from here.
                        return null
                    }
                    "update" -> {
                        // The lens choice updates the survey itself and returns nothing, so update
                        // ends with null just as skip does.
                        showMultipleLensSelection()

                        // Preflight Closed. Continue on from here.
                        return null
                    }
                }
            }
        }

        // Reached when the result is not a button or its id is neither skip nor update. The survey
        // camera is left as it was.
        return null
    }

    /**
     * Lets the user pick which lens the survey should use. The lens setting numbers come from the
     * camera in the view model's camera flow, not from the mission plan.
     */
    private suspend fun showMultipleLensSelection() {
        val spec = AlertMessageSpec(
            UUID.randomUUID().toString(),
            MMEApplication.instance.resources.getString(R.string.visual_or_thermal_title),
            MMEApplication.instance.resources.getString(R.string.visual_or_thermal_message),
            listOf(
                AlertButtonSpec("visual", MMEApplication.instance.resources.getString(R.string.visualButtonTitle)),
                AlertButtonSpec("thermal", MMEApplication.instance.resources.getString(R.string.thermalButtonTitle))
            )
        )
        val result = viewModel.prompt(spec)
        when (result) {
            is DialogAlertResult.Button -> {
                // Any other id, or a result that is not a button, leaves the survey parameters
                // untouched.
                when (result.id) {
                    "visual" -> {

                        // Update the viewModel survey with fresh parameters for the new camera.
                        val newCamera = CameraSettingsNumberController.makeCameraFromSettingsNumber((viewModel.cameraFlow.value as MMECamera).associatedVisualCameraSettingNumber, MMECameraUtilities.makeCameraSettingsQualifier(MMEUserDefaults.instance))
                        viewModel.updateUserSurveyParameters { userSurveyParameters ->
                            userSurveyParameters.copy(camera = newCamera)
                        }
                    }
                    "thermal" -> {

                        // Update the viewModel survey with fresh parameters for the new camera.
                        val newCamera = CameraSettingsNumberController.makeCameraFromSettingsNumber((viewModel.cameraFlow.value as MMECamera).associatedThermalCameraSettingNumber, MMECameraUtilities.makeCameraSettingsQualifier(MMEUserDefaults.instance))
                        // Same rebuild as the visual branch, but from the thermal setting number.
                        viewModel.updateUserSurveyParameters { userSurveyParameters ->
                            userSurveyParameters.copy(camera = newCamera)
                        }
                    }
                }
            }
        }
    }
}
