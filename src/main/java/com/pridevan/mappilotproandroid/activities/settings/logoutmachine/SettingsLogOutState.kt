/*
 * A logging-out step that logs out of the subscription tier manager and resets stored settings to
 * fixed values. It turns flight sync on and mission plan and boundary sync off, then hands over to
 * the files state.
 */
package com.pridevan.mappilotproandroid.activities.settings.logoutmachine

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults

class SettingsLogOutState(
    override var machine: LogOutStateMachine
): LogOutState{
    override suspend fun go(): LogOutState? {
        MMEApplication.instance.subscriptionTierManager.logout()
        // These setters take the value first and the key second.
        MMEUserDefaults.instance.setStringValue("images", "dataCaptureFormat")
        MMEUserDefaults.instance.setBoolValue(false, "settingMovableHomePoint")
        MMEUserDefaults.instance.setBoolValue(false, "victoryLapSetting")
        MMEUserDefaults.instance.setBoolValue(true, "settingFlightSync")
        MMEUserDefaults.instance.setBoolValue(false, "MissionPlanSyncSetting")
        MMEUserDefaults.instance.setBoolValue(false, "MMEBoundarySyncSetting")
        MMEUserDefaults.instance.setIntegerValue(6, "settingCamera")
        return FilesLogOutState(machine)
    }
}
