/*
 * Lets the user choose which lens of a multi-lens camera the survey uses. The single suspend step
 * reads the connected camera, awaits the view model's prompt asking for visual or thermal, builds
 * a camera from the matching settings number and writes it into the user survey parameters. Every
 * path returns null, so this step never names a next state.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.connectionsus

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionViewModel
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpState
import java.util.UUID

class CameraMultiLensSUState(val viewModel: NewMissionViewModel) : StartUpState {
    override suspend fun go(): StartUpState? {

        // The connected camera is read once here, and its settings numbers feed whichever lens is
        // chosen below.
        val multiLensCamera = viewModel.productAdapter.connectedCameraFlow.value as MMECamera?
        if (multiLensCamera == null) {
            viewModel.prompt(
                AlertMessageSpec(
                    requestId = UUID.randomUUID().toString(),
                    title = "Missing Connected Camera",
                    message = "Unable to determine connected camera type."
                )
            )
            // With no connected camera there is nothing to split into lenses, so the step ends
            // after the notice and leaves the survey camera unchanged.
            return null
        }
        // The prompt is awaited, and the two button ids, visual and thermal, are the only values
        // matched below.
        val result = viewModel.prompt(
            AlertMessageSpec(
                requestId = UUID.randomUUID().toString(),
                title = MMEApplication.getInstance().resources.getString(R.string.visual_or_thermal_title),
                message = MMEApplication.getInstance().resources.getString(
                    R.string.visual_or_thermal_message, (viewModel.droneFlow.value as MMEDrone).droneName),
                buttons = listOf(
                    AlertButtonSpec("visual", MMEApplication.getInstance().resources.getString(R.string.visualButtonTitle)),
                    AlertButtonSpec("thermal", MMEApplication.getInstance().resources.getString(R.string.thermalButtonTitle)),
                )
            )
        )
        // A result that is not a button press, or a button with any other id, falls through to the
        // final return and changes nothing.
        when (result) {
            is DialogAlertResult.Button -> {
                if (result.id == "visual") {
                    // The chosen lens is built as a new camera from the visual settings number,
                    // together with a qualifier made from the user defaults.
                    val visualCamera = CameraSettingsNumberController.makeCameraFromSettingsNumber(
                        multiLensCamera.associatedVisualCameraSettingNumber,
                        MMECameraUtilities.makeCameraSettingsQualifier(MMEUserDefaults.getInstance())
                    )
                    // Only the camera field is replaced, and copy keeps every other survey
                    // parameter as it was.
                    viewModel.updateUserSurveyParameters {
                        currentUserSurveyParameters ->
                            currentUserSurveyParameters.copy(camera = visualCamera)
                    }

                    return null
                }
                if (result.id == "thermal") {
                    // This is the same build as the visual branch, but it uses the thermal
                    // settings number.
                    val thermalCamera = CameraSettingsNumberController.makeCameraFromSettingsNumber(
                        multiLensCamera.associatedThermalCameraSettingNumber,
                        MMECameraUtilities.makeCameraSettingsQualifier(MMEUserDefaults.getInstance())
                    )
                    viewModel.updateUserSurveyParameters {
                        currentUserSurveyParameters ->
                            currentUserSurveyParameters.copy(camera = thermalCamera)
                    }
                    return null
                }
            }
        }
        return null
    }
}
