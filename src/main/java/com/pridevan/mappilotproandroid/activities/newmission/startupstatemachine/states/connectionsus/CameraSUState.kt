/*
 * Decides at start-up how the survey camera is chosen, based on what is connected and whether a
 * mission plan is loaded. An export-only camera ends the step at once. Otherwise a subscription
 * mismatch alert may be shown first. Without a plan, a multi-lens camera leads to the lens-choice
 * state, while any other connected camera becomes the survey camera directly. With a plan,
 * selection moves to the plan-aware states.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.connectionsus

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionViewModel
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpState
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import timber.log.Timber

// If there is an actual camera plugged in, it will be selected.
class CameraSUState(val viewModel: NewMissionViewModel) : StartUpState {
    override suspend fun go(): StartUpState? {

        // If the camera is export only then there is nothing to update.
        if ((viewModel.cameraFlow.value as MMECamera).exportOnly) {
            Timber.tag("chord").d("CameraSUState export only so, no need to update anything.")
            return null
        }

        // Logging to Crashlytics lets crash reports show that this step was reached.
        Firebase.crashlytics.log("Start camera SUS State")

        // Warn when the subscription tier doesn't allow the connected camera's feature.
        val connectedCamera = viewModel.productAdapter.connectedCameraFlow.value as MMECamera?
        connectedCamera?.let{
            val associatedFeature = it.associatedFeature
            if (associatedFeature != null) {
                // The alert is raised only when the camera declares a feature and the current tier
                // rejects that feature's type. It does not stop the step, which carries on below.
                if (!MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(associatedFeature.type)) {
                    val serviceLevelMismatchAlertManager = ServiceLevelMismatchAlertManager(
                        viewModel.context,
                        associatedFeature.type,
                        MapPilotBuildDate.appVersion)
                    serviceLevelMismatchAlertManager.showServiceLevelMismatchAlert(false, viewModel)
                }
            }
        }

        Timber.tag("chord").d("CameraSUState")

        val missionPlan = (viewModel.missionController.missionStateFlow.value as MMEMissionState).loadedMissionPlan

        return if (missionPlan == null) {

            // If the connected camera is a multiple-lens type
            if ((viewModel.productAdapter.connectedCameraFlow.value as MMECamera?)?.isMultipleLens == true) {
                // This state is handed back as the next state rather than run here.
                CameraMultiLensSUState(viewModel)
            }
            else {
                val usableCamera = viewModel.productAdapter.connectedCameraFlow.value as MMECamera?
                if (usableCamera != null) {
                    Timber.tag("chord")
                        .d("CameraSUS: connected camera is now the usable camera: " + usableCamera.cameraName)

                    viewModel.updateUserSurveyParameters {
                            currentUserSurveyParameters ->
                        currentUserSurveyParameters.copy(camera = usableCamera)
                    }

                }
                // With no connected camera nothing is updated, and, as in the update case, no next
                // state is returned.
                null
            }
        } else {
            // If the connected camera is a multiple-lens type
            if ((viewModel.productAdapter.connectedCameraFlow.value as MMECamera?)?.isMultipleLens == true) {
                // Unlike the no-plan branch, this state is run and awaited here, and whatever its
                // go returns becomes this step's result.
                CameraMultiLensMissionPlanSUState(viewModel, missionPlan).go()
            }
            else {
                // This state is handed back as the next state, carrying the loaded plan.
                CameraMissionPlanSUState(viewModel, missionPlan)
            }
        }

    }
}
