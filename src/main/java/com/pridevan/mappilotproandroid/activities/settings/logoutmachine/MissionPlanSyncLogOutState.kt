/*
 * A logging-out step that syncs local mission plans with the account before moving on. If the
 * mission plan sync setting is off or no token is stored, it goes straight to the flight sync
 * state. Otherwise it reads the mission plans file, syncs it, and on an error asks the user
 * whether to continue or stop.
 */
package com.pridevan.mappilotproandroid.activities.settings.logoutmachine

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R

class MissionPlanSyncLogOutState(
    override var machine: LogOutStateMachine
)  : LogOutState {
    override suspend fun go(): LogOutState? {

        // This check also covers a user with no token, so the !! on storedToken below follows a
        // non-null check.
        if(!MMEUserDefaults.instance.getBoolValue("MissionPlanSyncSetting") ||
            (MMEAccountManager.instance.storedToken == null)) return goToNext()

        val missionPlans = MMEFileUtilities.readFromMissionPlansFile()
        val error = MMEApplication.instance.missionPlanSync.syncWithLocalMissionPlans(missionPlans,
            MMEAccountManager.instance.storedToken!!){ str, _ ->
        }

        return when(error){
            null -> goToNext()
            else -> goToErrorState()
        }
    }

    private fun goToNext(): LogOutState {
        return FlightSyncLogOutState(machine)
    }

    private suspend fun goToErrorState(): LogOutState? {
        val title = machine.context.resources.getString(R.string.mission_plans_sync_error_alert_title)
        val message = machine.context.resources.getString(R.string.mission_plans_sync_log_out_error_message)
        val logOutButtonTitle = machine.context.resources.getString(R.string.continueToLogOutButtonTitle)
        val spec = AlertMessageSpec(title = title,
            message = message,
            buttons = listOf(AlertButtonSpec("logout", logOutButtonTitle),
                AlertButtonSpec().makeOkButton())
        )
        // Returning null ends the machine's loop. Choosing OK, or any unknown button id, stops
        // logging out, and only the logout button carries on to flight sync.
        return when(val result = machine.alertGateway.prompt(spec)){
            is DialogAlertResult.Button -> {
                when(result.id){
                    "ok" -> null
                    "logout" -> goToNext()
                    else -> null
                }
            }
        }
    }

}
