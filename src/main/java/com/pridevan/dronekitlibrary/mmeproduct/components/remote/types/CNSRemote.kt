/*
 * Supplies the messages for the CNS remote type. Each message is read from string resources on
 * every call rather than cached, so the text follows the app's current resources.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.remote.types

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemoteSwitchType

class CNSRemote : MMERemote() {

    override val type = MMERemoteSwitchType.CNS

    override fun getStringForSwitchIndex(switchIndex: Int): String {
        val resources = MMEApplication.instance.resources
        // Only switch indices 2 and 1 produce a message. Any other index, such as 0 or 3, yields
        // an empty string rather than null, so callers must test for emptiness.
        return when (switchIndex) {
            2 -> resources.getString(R.string.remote_please_make_sure_CNS_N_S_proceeding_message)
            1 -> resources.getString(R.string.remote_please_make_sure_CNS_N_C_proceeding_message)
            else -> ""
        }
    }

    override fun getFlightModeSwitchErrorMessage(): String {
        val resources = MMEApplication.instance.resources
        return resources.getString(R.string.remote_please_make_sure_CNS_N_uploading_message)
    }

    /**
     * The inherited getExitedProgrammedFlightMessage also embeds this N reminder, so changing it
     * alters that text as well.
     */
    override fun getLandManuallyMessage(): String {
        val resources = MMEApplication.instance.resources
        return resources.getString(R.string.remote_land_manually_reminder_N_message)
    }
    override fun getSwitchedAppTipMessage(): String {
        val resources = MMEApplication.instance.resources
        return resources.getString(R.string.remote_exited_programmed_CNS)
    }
}
