package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionUploadProcessor
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.PreFlightState
import java.util.Locale
import timber.log.Timber

/**
 * Pre-flight step that, on the first flight, compares the drone's go-home height with the
 * mission's base height plus the user's RTH offset. Every path ends in ComponentCheckPFState or a
 * reset of the upload.
 */
class GoHomeHeightCheckPFState(val missionUploadProcessor: MissionUploadProcessor) :
    PreFlightState {
    override suspend fun go(): PreFlightState? {
        //check to see if we are in export only mode.
        if ((missionUploadProcessor.routeSpecificationsFlow.value as RouteSpecifications).usedCamera.exportOnly) {
            // Export-only runs skip the check without logging or touching the flight controller.
            return goToNextState()
        }
        Timber.tag("TESTING").d("GoHomeHeightCheckPFState: Go   --- $this")
        // If the mission is terrain adjusted, there is no need to check
        if ((missionUploadProcessor.missionStateStore.missionStateFlow.value as MMEMissionState).isTerrainAdjusted) {
            Timber.tag("TESTING")
                .d("go home height check go doesn't occur because we are terrain adjusted")
            return goToNextState()
        }

        //the go home height is only checked on the first flight.
        if ((missionUploadProcessor.missionStateStore.missionStateFlow.value as MMEMissionState).flightNumber <= 1) {
            // first see if it is set.
            val flightController =
                missionUploadProcessor.productAdapter.flightControllerAdapter.flightControllerFlow.value
            //this should only happen if we lose the drone while the mission upload is running
            //in the background, so reset the upload.
            if (flightController == null) {
                // reset() supplies the returned state, so the upload restarts rather than moving
                // to the next check.
                return missionUploadProcessor.reset()
            }
            // The first value is the height currently on the drone, in metres. A non-null error
            // means the read failed.
            val (initialGoHomeHeight, error) = flightController.getGoHomeHeight()
            if (error != null) {
                // note that we don't reset here, the user may have a reason for this, so we will offer
                // to proceed anyway.
                val title =
                    MMEApplication.getInstance().resources.getString(R.string.gohomeheightpfstate_rth_offset_error_title)
                val message =
                    MMEApplication.getInstance().resources.getString(
                        R.string.gohomeheightpfstate_rth_offset_error_message,
                        "Unable to set go home height"
                    )
                val cancelButtonSpec = AlertButtonSpec(
                    "cancel",
                    MMEApplication.getInstance().resources.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)
                )
                val continueButtonSpec = AlertButtonSpec(
                    "continue",
                    MMEApplication.getInstance().resources.getString(R.string.continueButtonTitle)
                )

                val alertMessageSpec = AlertMessageSpec(
                    requestId = "gohomeheightpfstate_error_alert",
                    title = title,
                    message = message,
                    buttons = listOf(cancelButtonSpec, continueButtonSpec)
                )
                val result = missionUploadProcessor.eventGateway.prompt(alertMessageSpec)
                when (result) {
                    is DialogAlertResult.Button -> {
                        // Any button id other than "cancel" continues without the height being
                        // checked.
                        if (result.id == "cancel") {
                            return missionUploadProcessor.reset() // cancel button--cause retry.
                        } else {
                            missionUploadProcessor.flightLoggerFunnel.addAppTip("flatPrevRTH Error cont")
                            return goToNextState() // continue button--proceed.
                        }
                    }
                }
            } else {
                //all is well, proceed on.
                 return foundGoHomeHeight(initialGoHomeHeight)
            }
        } else {
            //not the first flight, no need to ask again. Log it, and then proceed.
            val goHomeHeightResult =
                missionUploadProcessor.productAdapter.flightControllerAdapter.flightControllerFlow.value?.getGoHomeHeight()
            // The height is only logged here, never compared or changed. With no flight controller
            // the value is null, and String.format writes "null" into the tip.
            missionUploadProcessor.flightLoggerFunnel.addAppTip("flatRTH ${String.format(Locale.US, "%.1f", goHomeHeightResult?.first)}")
            return goToNextState()
        }
    }

    /**
     * The offset is the stored integer times 10, so a stored 3 becomes 30. With a base height of
     * 60, the target go-home height is 90.
     */
    private suspend fun foundGoHomeHeight(initialGoHomeHeight: Double): PreFlightState? {
        //this is the setting that the user wants to use to have enough room to return to home each time. The measurement
        //is in metric.
        val rthOffsetSetting =
            MMEUserDefaults.getInstance().getIntegerValue("rthOffsetSetting") * 10
        // In this case safeAltitude will be the altitude that the APL is climbing up to you need the same height plus the rth offset.
        var baseHeight = missionUploadProcessor.userSurveyParametersStore.userSurveyParametersFlow.value.surveyAltitude

        // These mission types climb to safeAltitude rather than surveyAltitude, so that becomes
        // the base height.
        if (missionUploadProcessor.userSurveyParametersStore.userSurveyParametersFlow.value.missionType == MMEMissionType.SAMPLING ||
            missionUploadProcessor.userSurveyParametersStore.userSurveyParametersFlow.value.missionType == MMEMissionType.SPOT ||
            missionUploadProcessor.userSurveyParametersStore.userSurveyParametersFlow.value.missionType == MMEMissionType.VERTICAL
        ) {
            baseHeight =
                missionUploadProcessor.userSurveyParametersStore.userSurveyParametersFlow.value.safeAltitude
        }
        // Both sides are truncated to whole metres before comparing. A base of 60.7 plus 30 gives
        // 90, which matches a drone value of 90.4, so no prompt is shown.
        if (baseHeight.toInt() + rthOffsetSetting == initialGoHomeHeight.toInt()) {
            missionUploadProcessor.flightLoggerFunnel.addAppTip("flatPrevRTH ${String.format(Locale.US, "%.1f", initialGoHomeHeight)}")
            //we are good to go, don't ask the question, just proceed.
            return goToNextState()
        } else {
            //suggested and currently set RTH differ. Ask the user.
            val resources = MMEApplication.getInstance().resources
            var message = resources.getString(
                R.string.gohomeheightpfstate_rth_would_you_like_to_adjust_metric_message,
                initialGoHomeHeight.toInt(),
                (baseHeight + rthOffsetSetting).toInt()
            )
            // Imperial users get the same figures converted to feet. These are not truncated,
            // unlike the metric message.
            if (!MMEUserDefaults.getInstance().getBoolValue("isMetric")) {
                message = resources.getString(
                    R.string.gohomeheightpfstate_rth_would_you_like_to_adjust_imperial_message,
                    GeoUtilities.feetFrom(initialGoHomeHeight),
                    GeoUtilities.feetFrom(baseHeight + rthOffsetSetting)
                )
            }

            val title = resources.getString(
                R.string.gohomeheightpfstate_rth_alert_title
            )

            val cancelButtonSpec = AlertButtonSpec(
                "cancel",
                resources.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)
            )
            val keepButtonSpec = AlertButtonSpec(
                "keep",
                resources.getString(R.string.keepButtonTitle)
            )
            val overrideButtonSpec = AlertButtonSpec(
                "override",
                resources.getString(R.string.overrideButtonTitle)
            )

            val alertMessageSpec = AlertMessageSpec(
                requestId = "gohomeheightpfstate_alert",
                title = title,
                message = message,
                buttons = listOf(cancelButtonSpec, keepButtonSpec, overrideButtonSpec)
            )
            val result = missionUploadProcessor.eventGateway.prompt(alertMessageSpec)
            when (result) {

                is DialogAlertResult.Button -> {
                    // The ids must match the button specs built above. Any id other than "cancel"
                    // or "keep" is handled as override.
                    if (result.id == "cancel") {
                        return missionUploadProcessor.reset() //cancel: reset mission
                    } else if (result.id == "keep") {
                        missionUploadProcessor.flightLoggerFunnel.addAppTip("flatPrevRTH ${String.format(Locale.US, "%.1f", initialGoHomeHeight)} keep")
                        return goToNextState()  // keep: Proceed with current (initialGoHomeHeight) that is already set on the drone.
                    } else {
                        missionUploadProcessor.flightLoggerFunnel.addAppTip("flatPrevRTH ${String.format(Locale.US, "%.1f", initialGoHomeHeight)} adjust")
                        // This is the same untruncated target that was shown in the message.
                        return adjustRTHTo(rthOffsetSetting + baseHeight)
                    }
                }
            }
        }
    }

    private suspend fun adjustRTHTo(height: Double): PreFlightState? {
        //change the height to that suggested by this app, if it fails, offer the user the chance to cancel
        val flightController =
            missionUploadProcessor.productAdapter.flightControllerAdapter.flightControllerFlow.value
        //the drone was lost while the prompt was open, so reset the upload.
        if (flightController == null) {
            return missionUploadProcessor.reset()
        }
         val adjustError = flightController.setGoHomeHeightInMeters(height)
        return if (adjustError == null) {
            goToNextState()
        } else {
           // note that the function returns an error or resolves successfully if there is no error.
            val title =
                MMEApplication.getInstance().resources.getString(R.string.gohomeheightpfstate_rth_offset_error_title)
            val message =
                MMEApplication.getInstance().resources.getString(
                    R.string.gohomeheightpfstate_rth_offset_set_error_message,
                    adjustError.message
                )
            val cancelButtonSpec = AlertButtonSpec(
                "cancel",
                MMEApplication.getInstance().resources.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)
            )
            val okButtonSpec = AlertButtonSpec().makeOkButton()

            val alertMessageSpec = AlertMessageSpec(
                requestId = "gohomeheightpfstate_error_alert",
                title = title,
                message = message,
                buttons = listOf(cancelButtonSpec, okButtonSpec)
            )
            val result = missionUploadProcessor.eventGateway.prompt(alertMessageSpec)
            when (result) {
                is DialogAlertResult.Button -> {
                    // Only "cancel" resets. The OK button, or any other id, proceeds with whatever
                    // height is on the drone.
                    if (result.id == "cancel") {
                        return missionUploadProcessor.reset() // cancel button--cause retry.
                    } else {
                        return goToNextState() // ok button--proceed.
                    }
                }
            }
        }
    }



    /**
     * This is always a new ComponentCheckPFState sharing the same processor.
     */
    fun goToNextState(): PreFlightState? {
        return ComponentCheckPFState(missionUploadProcessor)

    }


}
