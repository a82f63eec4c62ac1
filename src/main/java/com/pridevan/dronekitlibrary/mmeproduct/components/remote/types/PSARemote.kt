/*
 * Supplies the PSA remote type's messages, each read from string resources on every call. The
 * class is open, so a subclass can replace individual messages while keeping type PSA.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.remote.types

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemoteSwitchType

open class PSARemote : MMERemote() {

    override val type = MMERemoteSwitchType.PSA

    override fun getStringForSwitchIndex(switchIndex: Int): String {
        val resources = MMEApplication.instance.resources
        // Indices 2 and 1 both return the same P_A message, so the text alone does not show which
        // index was passed. Any other index returns an empty string.
        return when (switchIndex) {
            2 -> resources.getString(R.string.remote_please_make_sure_PSA_P_A)
            1 -> resources.getString(R.string.remote_please_make_sure_PSA_P_A)
            else -> ""
        }
    }

    override fun getFlightModeSwitchErrorMessage(): String {
        val resources = MMEApplication.instance.resources
        return resources.getString(R.string.remote_please_make_sure_PSA_P_uploading_message)
    }

    /**
     * This P reminder is also what the inherited exited-programmed-flight message embeds.
     */
    override fun getLandManuallyMessage(): String {
        val resources = MMEApplication.instance.resources
        return resources.getString(R.string.remote_land_manually_reminder_P_message)
    }

    override fun getSwitchedAppTipMessage(): String {
        val resources = MMEApplication.instance.resources
        return resources.getString(R.string.remote_exited_programmed_PSA)
    }
}
