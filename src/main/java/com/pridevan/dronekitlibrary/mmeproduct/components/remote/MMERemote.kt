/*
 * Defines the text each remote-control variant supplies: a warning per switch index, a
 * flight-mode-switch error, a manual-landing reminder and an app-switch tip. Subclasses override
 * the plain English defaults with string resources.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.remote

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R

abstract class MMERemote {

    abstract val type: MMERemoteSwitchType

    abstract fun getStringForSwitchIndex(switchIndex: Int): String

    open fun getFlightModeSwitchErrorMessage(): String {
        return "Common Remote Control has switched flight mode."
    }

    open fun getLandManuallyMessage(): String {
        return "If you land manually be sure to switch the aircraft back into F mode (P on P4) for landing to avoid waypoint sync issues."
    }

    open fun getSwitchedAppTipMessage(): String {
        return "Common Remote Switch App tip Message."
    }

    open fun getExitedProgrammedFlightMessage(): String {
        // Fills the shared resource with whatever getLandManuallyMessage returns, so a subclass
        // that overrides only that method changes this message too.
        val resources = MMEApplication.instance.resources
        return resources.getString(R.string.remote_exited_programmed_flight_general_message, getLandManuallyMessage())
    }

}
