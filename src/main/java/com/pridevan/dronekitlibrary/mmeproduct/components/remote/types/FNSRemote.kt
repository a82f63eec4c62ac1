/*
 * Supplies the FNS remote type's messages from string resources on each call. The class is open,
 * so a subclass can override any message and still report type FNS.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.remote.types

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemoteSwitchType

open class FNSRemote : MMERemote() {

    override val type = MMERemoteSwitchType.FNS

    override fun getStringForSwitchIndex(switchIndex: Int): String {
        val resources = MMEApplication.instance.resources
        // Index 3 maps to the N_F message and index 1 to the N_S message. Any other index,
        // including 2, returns an empty string.
        return when (switchIndex) {
            3 -> resources.getString(R.string.remote_please_make_sure_FNS_N_F_proceeding_message)
            1 -> resources.getString(R.string.remote_please_make_sure_FNS_N_S_proceeding_message)
            else -> ""
        }
    }

    override fun getFlightModeSwitchErrorMessage(): String {
        val resources = MMEApplication.instance.resources
        return resources.getString(R.string.remote_please_make_sure_FNS_N_uploading_message)
    }

    /**
     * Returning the N reminder here also sets the land-manually part of the inherited
     * exited-programmed-flight message.
     */
    override fun getLandManuallyMessage(): String {
        val resources = MMEApplication.instance.resources
        return resources.getString(R.string.remote_land_manually_reminder_N_message)
    }
    override fun getSwitchedAppTipMessage(): String {
        val resources = MMEApplication.instance.resources
        return resources.getString(R.string.remote_exited_programmed_FNS)
    }
}
