package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerTelemetry
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionUploadProcessor
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.PreFlightState

/**
 * This state checks the home point before upload. Each path returns OverlapCheckPFState, the
 * result of missionUploadProcessor.reset(), or null when there is no flight controller.
 */
class HomePointCheckPFState(val missionUploadProcessor: MissionUploadProcessor):
    PreFlightState {

    // region go
    override suspend fun go(): PreFlightState? {
        // Check if export only
        val userSurveyParameters = missionUploadProcessor.routeSpecificationsFlow.value.userSurveyParameters
        // Export-only surveys skip every home point check, so no aircraft or home location is
        // needed.
        if (userSurveyParameters.camera.exportOnly) {
            return goToNextState()
        }

        // Make sure we have a valid aircraft location
        val acLocation = missionUploadProcessor.productAdapter.fcTelemetry.value.acLocation
        // A present but invalid fix is treated the same as a missing one. After the OK, whatever
        // reset() returns becomes the next state.
        if (acLocation == null || !acLocation.isValid) {
            val alertResult = missionUploadProcessor.eventGateway.prompt(
                AlertMessageSpec(
                    "homepointpfstate_error_alert",
                    MMEApplication.instance.resources.getString(R.string.homepointpfstate_error_alert_title),
                    MMEApplication.instance.resources.getString(R.string.homepointpfstate_error_alert_aircaft_loc_message),
                    listOf(AlertButtonSpec().makeOkButton())
                )
            )
            // A when expression must cover every case, so this compiles only while Button is the
            // sole DialogAlertResult kind. Adding another kind breaks every one of these prompts
            // until it is handled.
            return when (alertResult) {
                is DialogAlertResult.Button -> missionUploadProcessor.reset()
            }
        }

        // Make sure we have a home location
        val homeLocation: MMELocation = missionUploadProcessor.productAdapter.fcTelemetry.value.homeLocation ?: run {
            val alertResult = missionUploadProcessor.eventGateway.prompt(
                AlertMessageSpec(
                    "homepointpfstate_error_alert",
                    MMEApplication.instance.resources.getString(R.string.homepointpfstate_error_alert_title),
                    MMEApplication.instance.resources.getString(R.string.homepointpfstate_error_alert_homepoint_message),
                    listOf(AlertButtonSpec().makeOkButton())
                )
            )
            return when (alertResult) {
                is DialogAlertResult.Button -> missionUploadProcessor.reset()
            }
        }

        // This is a fresh read of the telemetry, so isFlying and groundSpeed may come from a newer
        // snapshot than acLocation and homeLocation.
        val fcTelemetry = missionUploadProcessor.productAdapter.fcTelemetry.value

        // acLocation is non-null here because of the early return above. 20.0 is the same
        // threshold the phone-to-aircraft check uses further down.
        if (acLocation.distance(homeLocation) > 20.0) {
            // The aircraft isn't at homepoint so is either on the ground or we need to update home point dynamically
            if (!fcTelemetry.isFlying) {
                // On the ground, the aircraft location is written as home through the flight
                // controller. In the air it is only read and confirmed.
                return setDroneHomePointToPurpleDot(acLocation)
            } else {
                return updateHomePointWhenFlying(fcTelemetry)
            }
        } else {
            // Home point is good and the aircraft is located there.  If movable home point is on, check the phone location
            if (!missionUploadProcessor.routeSpecificationsFlow.value.userSurveyParameters.movableHomePoint) {
                // With movable home point off, an aircraft within 20.0 of home passes without
                // checking the phone location.
                return goToNextState()
            } else {
                // Find out if the current phone location is close enough in case we're moving the home point
                return checkMovableHomePointPhoneLocation(fcTelemetry)
            }
        }

    }
    // endregion

    // region setDroneHomePointToPurpleDot
    // This function will set the drone home point to the location of the purple dot
    suspend fun setDroneHomePointToPurpleDot(location: MMELocation): PreFlightState? {
        // Without a flight controller there is nothing to set
        val flightController = missionUploadProcessor.productAdapter.flightControllerAdapter.flightControllerFlow
            .value ?: return null
        // A non-null result is an error and always ends in reset(). Only a null result reaches the
        // success prompt below.
        flightController.setHomeLocation(location)?.also {
            // It returned an error.  Display an error dialog and then reset
            val alertResult = missionUploadProcessor.eventGateway.prompt(
                AlertMessageSpec(
                    "homepointpfstate_error_alert",
                    MMEApplication.instance.resources.getString(R.string.homepointpfstate_error_alert_title),
                    it.message,
                    listOf(AlertButtonSpec().makeOkButton())
                )
            )
            return when (alertResult) {
                is DialogAlertResult.Button -> missionUploadProcessor.reset()
            }
        }
        // The success alert has a title but an empty message.
        val alertResult = missionUploadProcessor.eventGateway.prompt(
            AlertMessageSpec(
                "homepointpfstate_successful_alert",
                MMEApplication.instance.resources.getString(R.string.homepointpfstate_successful_alert_title),
                "",
                listOf(AlertButtonSpec().makeOkButton())
            )
        )
        return when (alertResult) {
            is DialogAlertResult.Button -> goToNextState()
        }
    }
    // endregion

    // region updateHomePointWhenFlying
    // This function checks the home point while in flight
    private suspend fun updateHomePointWhenFlying(fcTelemetry: MMEFlightControllerTelemetry): PreFlightState? {
        // First make sure we're not moving horizontally
        if (fcTelemetry.groundSpeed > 0.1) {
            val alertResult = missionUploadProcessor.eventGateway.prompt(
                AlertMessageSpec(
                    "homepointpfstate_error_alert",
                    MMEApplication.instance.resources.getString(R.string.homepointpfstate_error_alert_title),
                    MMEApplication.instance.resources.getString(R.string.homepointpfstate_inairrestart_unable_while_moving),
                    listOf(AlertButtonSpec().makeOkButton())
                )
            )
            return when (alertResult) {
                is DialogAlertResult.Button -> missionUploadProcessor.reset()
            }
        }

        // Now get the home point location
        val (homeLocation: MMELocation?, error: MMEError?) =
            missionUploadProcessor.productAdapter.flightControllerAdapter.flightControllerFlow.value?.getHomeLocation() ?: run {
                // Shouldn't get here.  There's no controller.
                return null
            }

        // Nothing is written to the aircraft here. A readable home location is accepted as it is.
        homeLocation?.also {
            val alertResult = missionUploadProcessor.eventGateway.prompt(
                AlertMessageSpec(
                    "homepointpfstate_error_alert",
                    MMEApplication.instance.resources.getString(R.string.homepointpfstate_successful_alert_title),
                    MMEApplication.instance.resources.getString(R.string.homepointpfstate_inairrestart_home_point_is_purple_dot),
                    listOf(AlertButtonSpec().makeOkButton())
                )
            )
            return when (alertResult) {
                is DialogAlertResult.Button -> goToNextState()
            }
        } ?: run {
            // No home location.  Let the user know
            val alertResult = missionUploadProcessor.eventGateway.prompt(
                AlertMessageSpec(
                    "homepointpfstate_error_alert",
                    MMEApplication.instance.resources.getString(R.string.homepointpfstate_error_alert_title),
                    MMEApplication.instance.resources.getString(R.string.homepointpfstate_inairrestart_unable_to_find_home_location),
                    listOf(AlertButtonSpec().makeOkButton())
                )
            )
            return when (alertResult) {
                is DialogAlertResult.Button -> missionUploadProcessor.reset()
            }
        }
    }
    // endregion

    // region checkMovableHomePointPhoneLocation
    // This function will check to make sure the user's phone isn't too far from the aircraft
    // and if it is, the user has the option to ignore and continue or reset/exit
    private suspend fun checkMovableHomePointPhoneLocation(fcTelemetry: MMEFlightControllerTelemetry): PreFlightState?
    {
        // Check that the aircraft location is current.
        // If we don't have a good aircraft location, return early and report this.
        val aircraftLoc: MMELocation = fcTelemetry.acLocation ?: run {
            val alertResult = missionUploadProcessor.eventGateway.prompt(
                AlertMessageSpec(
                    "homepointpfstate_error_alert",
                    MMEApplication.instance.resources.getString(R.string.homepointpfstate_movable_hp_error_alert_title),
                    MMEApplication.instance.resources.getString(R.string.homepointpfstate_warning_alert_loc_not_valid_for_movable_homepoint),
                    listOf(AlertButtonSpec().makeOkButton())
                )
            )
            return when (alertResult) {
                is DialogAlertResult.Button -> missionUploadProcessor.reset()
            }
        }

        // Get the phone location
        val phoneLocation = missionUploadProcessor.productAdapter.remoteTelemetry.value.location

        // If we don't have current phone data, prompt the user
        var locDistance = 1000000000.0
        // locDistance starts at 1000000000.0 so it can never pass the 20.0 check by accident.
        // nilPhoneLocError is what actually marks a missing phone location.
        var nilPhoneLocError = false
        phoneLocation?.also {
            locDistance = aircraftLoc.distance(it)
        } ?: run {
            nilPhoneLocError = true
        }

        // Both warnings offer Cancel and OK. OK continues despite the problem instead of
        // resetting.
        val alertResult = if (nilPhoneLocError) {
            missionUploadProcessor.eventGateway.prompt(
                AlertMessageSpec(
                    "homepointpfstate_error_alert",
                    MMEApplication.instance.resources.getString(R.string.homepointpfstate_movable_hp_error_alert_title),
                    MMEApplication.instance.resources.getString(R.string.homepointpfstate_movable_hp_error_alert_rc_no_gps), // GPS is not available for RC
                    listOf(
                        AlertButtonSpec(
                            "cancel",
                            MMEApplication.instance.resources.getString(
                                com.pridevan.dronekitlibrary.R.string.cancelButtonTitle
                            )
                        ), AlertButtonSpec().makeOkButton()
                    )
                )
            )
        } else {
            // If the phone is farther than 20 meters, prompt the user
            if (locDistance > 20.0) {
                missionUploadProcessor.eventGateway.prompt(
                    AlertMessageSpec(
                        "homepointpfstate_error_alert",
                        MMEApplication.instance.resources.getString(R.string.homepointpfstate_movable_hp_error_alert_title),
                        MMEApplication.instance.resources.getString(R.string.homepointpfstate_movable_hp_error_alert_rc_loc_not_valid_for_movable_homepoint), // Phone location and AC location are too far apart
                        listOf(
                            AlertButtonSpec(
                                "cancel",
                                MMEApplication.instance.resources.getString(
                                    com.pridevan.dronekitlibrary.R.string.cancelButtonTitle
                                )
                            ), AlertButtonSpec().makeOkButton()
                        )
                    )
                )
            } else {
                // A phone within 20.0 of the aircraft needs no prompt and no parameter change.
                return goToNextState()
            }
        }

        return when (alertResult) {
            is DialogAlertResult.Button -> {
                // Only the button built with id "cancel" resets. OK, and any other id, counts as
                // choosing to continue.
                if (alertResult.id == "cancel") {
                    return missionUploadProcessor.reset()
                }
                // The user chose to continue, so update the survey parameters
                missionUploadProcessor.userSurveyParametersStore.updateUserSurveyParameters { current ->
                    current.copy(
                        movableHomePoint = false
                    )
                }
                // Continuing clears movableHomePoint before moving on, so the movable home
                // point is not updated.
                goToNextState()
            }
        }
    }
    // endregion

    fun goToNextState(): PreFlightState? {
        // Every successful path in this state leads to the overlap check.
        return OverlapCheckPFState(missionUploadProcessor)
    }
}
