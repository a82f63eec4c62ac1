/*
 * Runs the camera stage of the pre-flight sequence for a mission upload: it loads settings onto
 * the connected camera, checks third-party cameras against the subscription tier, and checks the
 * camera's storage card before handing off to GimbalReminderPFState. go is the entry point; it
 * either jumps to goToNextState for export-only cameras or loads settings and calls continueOn,
 * which sends non-third-party cameras into checkCamera. Each failed check shows a prompt through
 * the processor's event gateway and suspends until the user answers. An answer leads to the next
 * state, to missionUploadProcessor.reset(), or, for formatting, to a confirmation and then a fresh
 * run of checkCamera. Route, mission and camera values are read from the processor's flows at the
 * moment of use, so nothing is cached between steps.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraController
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.CameraSettingsLoader
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionUploadProcessor
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.PreFlightState

import java.util.UUID

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Each method returns the PreFlightState to run next: either a new GimbalReminderPFState or
 * whatever missionUploadProcessor.reset() returns.
 */
class CameraPFState(val missionUploadProcessor: MissionUploadProcessor): PreFlightState {



    override suspend fun go(): PreFlightState? {

        // Export-only cameras skip settings loading and every card check, but they still pass
        // through goToNextState, so the exposure compensation reset still applies to them.
        if (missionUploadProcessor.routeSpecificationsFlow.value.usedCamera.exportOnly) {

            return goToNextState()

        }

        // Settings are inherited only when the stored preference is true and the subscription tier
        // allows camera modes; if either is false, loadSettings receives false.
        val inheritBool = MMEUserDefaults.getInstance().getBoolValue("inheritCameraSettingsSetting") &&
                MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(
                    SubscriptionFeatureType.CAMERA_MODES_FEATURE_TYPE)

        // The loader is given the camera controller flow itself, not its current value.
        val cameraSettingsLoader = CameraSettingsLoader(missionUploadProcessor.routeSpecificationsFlow.value.usedCamera,
                missionUploadProcessor.productAdapter.cameraControllerFlow, MMEApplication.getInstance())

        // This runs before continueOn, so the settings are applied ahead of the third-party and
        // card checks.
        cameraSettingsLoader.loadSettings(inheritBool)

        return continueOn()


    }

    private suspend fun continueOn(): PreFlightState? {

        // Cameras that are not third-party go straight to the card checks; third-party cameras
        // never reach checkCamera on this path.
        if (!missionUploadProcessor.routeSpecificationsFlow.value.usedCamera.isThirdParty) return checkCamera()

        if (missionUploadProcessor.routeSpecificationsFlow.value.usedCamera.usesNinja) {

            TODO("fill out ninja")

        } else {

            // A tier that already allows custom cameras moves on without showing any alert.
            if (MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(
                    SubscriptionFeatureType.CUSTOM_CAMERA_FEATURE_TYPE)) return goToNextState()

            val mismatchAlertManager = ServiceLevelMismatchAlertManager(MMEApplication.getInstance(),
                SubscriptionFeatureType.CUSTOM_CAMERA_FEATURE_TYPE,
                MapPilotBuildDate.appVersion)

            // Only a NewlyAvailable result lets the flight continue; any other result from the
            // mismatch alert resets the processor.
            val result = mismatchAlertManager.showServiceLevelMismatchAlert(overridingPreview = false, alerts = missionUploadProcessor.eventGateway)

            if (result is ServiceLevelMismatchResult.NewlyAvailable) {
                return goToNextState()
            } else {
                return missionUploadProcessor.reset()
            }

        }

    }

    private suspend fun checkCamera(): PreFlightState? {

        // The controller can be null; the safe calls below then make cameraState null as well.
        val cameraController = missionUploadProcessor.productAdapter.cameraControllerFlow.value

        val cameraState = cameraController?.sdCardState?.value

        if (cameraState == null) {

            // This prompt has a single continue button, and pressing it moves to the next state
            // without running any card check.
            val resultPrompt = missionUploadProcessor.eventGateway.prompt(AlertMessageSpec(
                requestId = UUID.randomUUID().toString(),
                title = MMEApplication.getInstance().resources.getString(R.string.camerapfstate_sd_card_error_title),
                message = MMEApplication.getInstance().resources.getString(R.string.camerapfstate_sd_card_state_not_read),
                buttons = listOf(
                        AlertButtonSpec("continue", MMEApplication.getInstance().resources.getString(R.string.continueButtonTitle))
                )
            ))

            when (resultPrompt) {
                is DialogAlertResult.Button -> {
                    return goToNextState()
                }
            }

        }

        // A missing card is checked first, so the later checks on storage type, free space, errors
        // and read-only state only run for an inserted card.
        if (!cameraState.isInserted) {

            return showErrorAlertWith(
                MMEApplication.getInstance().resources.getString(R.string.camerapfstate_sd_card_error_title),
                MMEApplication.getInstance().resources.getString(R.string.camerapfstate_sd_card_not_found_message))

        }

        // Cameras whose settings number equals CameraSettingsNumberController.mini3() are exempt
        // from this storage-type check, as they are from the error and read-only checks below.
        if (!cameraState.storageIsSDCard && missionUploadProcessor.routeSpecificationsFlow.value.usedCamera.settingsNumber != CameraSettingsNumberController.mini3()) {

            return showErrorAlertWith(
                MMEApplication.getInstance().resources.getString(R.string.camerapfstate_sd_card_error_title),
                MMEApplication.getInstance().resources.getString(R.string.camerapfstate_sd_card_state_not_sd_card))

        }

        // The space needed is the estimated image count for a partial flight multiplied by
        // imageFileSize, compared directly with the remaining megabytes. For example, 120 images
        // at 8 each need 960, so a card reporting 500 triggers this branch. When the company check
        // below fails, the low-space case raises no prompt and the checks continue.
        if (cameraState.remainingSpaceInMB < missionUploadProcessor.missionEstimatesFlow.value.estimatedNumberOfImagesForPartialFlight * missionUploadProcessor.routeSpecificationsFlow.value.usedCamera.imageFileSize) {

            // this requires a special command to get around unlike other errors
            // so we will check and see if its DJI and offer that

            if (MMEApplication.getInstance().productHandler.companyName.contains("DJI") &&
                missionUploadProcessor.routeSpecificationsFlow.value.usedCamera.settingsNumber != CameraSettingsNumberController.mini3()
            ) {

                // The remaining megabytes are formatted into the message, and the user can either
                // continue or format the card.
                val resultPrompt = missionUploadProcessor.eventGateway.prompt(AlertMessageSpec(
                    requestId = UUID.randomUUID().toString(),
                    title = MMEApplication.getInstance().resources.getString(R.string.camerapfstate_sd_card_error_title),
                    message = MMEApplication.getInstance().resources.getString(R.string.camerapfstate_you_need_more_space, cameraState.remainingSpaceInMB),
                    buttons = listOf(
                        AlertButtonSpec("continue", MMEApplication.getInstance().resources.getString(R.string.continueButtonTitle)),
                        AlertButtonSpec("format", MMEApplication.getInstance().resources.getString(R.string.camerapfstate_format_sd_card_button))
                    )
                ))

                when (resultPrompt) {
                    is DialogAlertResult.Button -> {

                        // Any button id other than "continue" goes to the format confirmation.
                        when (resultPrompt.id) {
                            "continue" -> {
                                // The "continue" button goes on with the card checks below.
                                // Formatting needs a second confirmation first.
                            }
                            else -> {
                                return showAreYouSureAlert()
                            }
                        }

                    }
                }

            }

        }

        if (cameraState.hasError && missionUploadProcessor.routeSpecificationsFlow.value.usedCamera.settingsNumber != CameraSettingsNumberController.mini3()) {

                return showErrorAlertWith(
                    MMEApplication.getInstance().resources.getString(R.string.camerapfstate_sd_card_error_title),
                    MMEApplication.getInstance().resources.getString(R.string.camerapfstate_sd_card_has_error))

        }

        if (cameraState.isReadOnly && missionUploadProcessor.routeSpecificationsFlow.value.usedCamera.settingsNumber != CameraSettingsNumberController.mini3()) {

            return showErrorAlertWith(
                MMEApplication.getInstance().resources.getString(R.string.camerapfstate_sd_card_error_title),
                MMEApplication.getInstance().resources.getString(R.string.camerapfstate_sd_card_is_read_only))

        }

        // connected third party camera on an aircraft that requires timed images
        val userSettings = missionUploadProcessor.userSurveyParametersStore.userSurveyParametersFlow.value

        // The connected aircraft is read only when active connect is set and the camera is
        // third-party; a null aircraft falls through to the final return.
        if (userSettings.isActiveConnect && missionUploadProcessor.routeSpecificationsFlow.value.usedCamera.isThirdParty) {

            val aircraft = missionUploadProcessor.productAdapter.connectedAircraftFlow.value
            if (aircraft != null && aircraft.requiresTimedImages) {
                return goToNextState()
            }

        }

        // This is reached when every check has passed or the user chose to continue despite low
        // space.
        return goToNextState()

    }

    /**
     * The confirmation title comes from the resources, and the message is left empty. Cancel
     * resets the processor, and any other button id starts the format.
     */
    private suspend fun showAreYouSureAlert(): PreFlightState? {

        val resultPrompt = missionUploadProcessor.eventGateway.prompt(AlertMessageSpec(
            requestId = UUID.randomUUID().toString(),
            title = MMEApplication.getInstance().resources.getString(R.string.format_sd_card_are_you_sure),
            message = "",
            buttons = listOf(
                AlertButtonSpec("cancel", MMEApplication.getInstance().resources.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)),
                AlertButtonSpec("ok", MMEApplication.getInstance().resources.getString(com.pridevan.dronekitlibrary.R.string.okButtonTitle))
            )
        ))

        when (resultPrompt) {
            is DialogAlertResult.Button -> {

                when (resultPrompt.id) {
                    "cancel" -> {
                        return missionUploadProcessor.reset()
                    }
                    else -> {
                        return startFormatting()
                    }
                }

            }
        }

    }

    private suspend fun startFormatting(): PreFlightState? {

        // The controller is read again here rather than passed in, so it reflects the flow at the
        // moment formatting starts.
        val cameraController = missionUploadProcessor.productAdapter.cameraControllerFlow.value

        // With no camera controller no format is attempted, and an error is reported instead of
        // the success path.
        val optionalError: MMEError? = if (cameraController != null) awaitFormatSDCard(cameraController) else
            MMEError(MMEErrorCode.BUILD_ERROR, MMEApplication.getInstance().resources.getString(R.string.camerapfstate_sd_card_state_not_read))

        // After a successful format, acknowledging the notice re-runs checkCamera. The card state
        // is then read fresh from the flow and goes through every check again, including the space
        // check.
        if (optionalError == null) {

                val resultPrompt = missionUploadProcessor.eventGateway.prompt(AlertMessageSpec(
                    requestId = UUID.randomUUID().toString(),
                    title = MMEApplication.getInstance().resources.getString(R.string.camerapfstate_currently_formatting_title),
                    message = MMEApplication.getInstance().resources.getString(R.string.camerapfstate_currently_formatting_message),
                    buttons = listOf(
                        AlertButtonSpec().makeOkButton()
                    )
                ))

                when (resultPrompt) {
                    is DialogAlertResult.Button -> {
                        return checkCamera()
                    }
                }

        } else {

                // On failure, the error's message is shown, and acknowledging it resets the
                // processor instead of retrying.
                val resultPrompt = missionUploadProcessor.eventGateway.prompt(AlertMessageSpec(
                    requestId = UUID.randomUUID().toString(),
                    title =  MMEApplication.getInstance().resources.getString(R.string.camerapfstate_currently_formatting_error_title),
                    message = optionalError.message,
                    buttons = listOf(
                        AlertButtonSpec().makeOkButton()
                    )
                ))

                when (resultPrompt) {
                    is DialogAlertResult.Button -> {
                        return missionUploadProcessor.reset()
                    }
                }

        }

    }

    /**
     * This turns the callback-based formatSDCard into a suspend call: a null callback message
     * means success and resumes with null, while a non-null message is wrapped as a BUILD_ERROR
     * MMEError. The isActive guard ignores callbacks that arrive after cancellation or after a
     * first resume, so the continuation is resumed at most once.
     */
    private suspend fun awaitFormatSDCard(cameraController: MMECameraController) = suspendCancellableCoroutine<MMEError?> { continuation ->

        cameraController.formatSDCard { message ->
            if (continuation.isActive) {
                if (message == null) {
                    continuation.resume(null)
                } else {
                    continuation.resume(MMEError(MMEErrorCode.BUILD_ERROR, message))
                }
            }
        }

    }

    /**
     * This is the shared handler for fatal card problems: it shows a single OK prompt, and
     * acknowledging it resets the processor.
     */
    private suspend fun showErrorAlertWith(title: String, message: String): PreFlightState? {

        val resultPrompt = missionUploadProcessor.eventGateway.prompt(AlertMessageSpec(
            requestId = UUID.randomUUID().toString(),
            title = title,
            message = message,
            buttons = listOf(
                AlertButtonSpec().makeOkButton()
            )
        ))

        when (resultPrompt) {
            is DialogAlertResult.Button -> {
                return missionUploadProcessor.reset()
            }
        }

    }


    /**
     * This is public, so it can also be called from outside this class. It always builds a new
     * GimbalReminderPFState around the same processor.
     */
    fun goToNextState(): PreFlightState? {

        // Exposure compensation is cleared only when the mission targets route location 0;
        // starting from a later location keeps the current value. A null controller is skipped by
        // the safe call.
        if (missionUploadProcessor.missionStateStore.missionStateFlow.value.targetRouteLocationIndex == 0) {
            // zero out exposure compensation when starting from the first route location
            missionUploadProcessor.productAdapter.cameraControllerFlow.value?.resetExposureCompensation()
        }

        return GimbalReminderPFState(missionUploadProcessor)

    }

}
