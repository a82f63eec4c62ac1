/*
 * Logout step that uploads pending flight data before moving on to SettingsLogOutState. The upload
 * is skipped when the flight sync setting is off or no account token is stored. If the sync
 * reports an error, the user is asked through the machine's alert gateway whether to keep logging
 * out or stop.
 */
package com.pridevan.mappilotproandroid.activities.settings.logoutmachine

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightsync.FlightSyncDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.R

/**
 * Synchronizes pending flight synchronization data, IF NECESSARY.
 */
class FlightSyncLogOutState(override var machine: LogOutStateMachine) : LogOutState,
    FlightSyncDelegate {
    override suspend fun go(): LogOutState? {
        // Either condition alone skips syncing; for example, sync enabled but a null token still
        // goes straight to the next state.
        if (!MMEUserDefaults.instance.getBoolValue("settingFlightSync") ||
            MMEAccountManager.instance.getStoredToken() == null
        ) {
            return goToNext()
        } else {
            // Set before syncFlightData so progress callbacks during the sync reach
            // flightSyncUpdate.
            MMEApplication.instance.flightSync.delegate = this
            // A null result means success; any non-null error leads to the prompt, and the error's
            // contents are not shown to the user.
            return when (val e = MMEApplication.instance.flightSync.syncFlightData()) {
                null -> goToNext()
                else -> goToErrorState()
            }
        }
    }

    private suspend fun goToErrorState(): LogOutState? {
        val title =
            machine.context.resources.getString(R.string.flight_sync_error_alert_title)
        val messageText =
            machine.context.resources.getString(R.string.flight_sync_error_alert_message)
        val positiveButtonTitle =
            machine.context.resources.getString(R.string.continueToLogOutButtonTitle)
        // The custom "logout" button comes first, then a standard OK button; only the "logout" id
        // is matched below.
        val buttons = arrayOf(AlertButtonSpec("logout", positiveButtonTitle),
            AlertButtonSpec().makeOkButton()
        )
        val logOutError = AlertMessageSpec(
            title = title,
            message = messageText,
            buttons = buttons.toList())
        // "logout" continues despite the error; "ok" or any other id returns null, which ends the
        // machine loop and stops logging out.
        val result = machine.alertGateway.prompt(logOutError)
        return if (result is DialogAlertResult.Button && result.id == "logout") goToNext() else null
    }

    private fun goToNext(): LogOutState? {
        return SettingsLogOutState(machine)
    }

    /**
     * Progress reports are ignored; the override exists only to satisfy FlightSyncDelegate.
     */
    override fun flightSyncUpdate(total: Int, completed: Int, status: String?) {
        return
    }
}
