/*
 * Supplies the PAF remote type's messages, each read from string resources on every call. The
 * class is open, so a subclass can override individual messages while keeping type PAF.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.remote.types

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemoteSwitchType

open class PAFRemote : MMERemote() {

    override val type = MMERemoteSwitchType.PAF

    override fun getStringForSwitchIndex(switchIndex: Int): String {
        val resources = MMEApplication.instance.resources
        // Index 3 gives the F_P message and index 2 the F_A message. Index 1, or any other value,
        // gives an empty string.
        return when (switchIndex) {
            3 -> resources.getString(R.string.remote_please_make_sure_PAF_F_P_proceeding_message)
            2 -> resources.getString(R.string.remote_please_make_sure_PAF_F_A_proceeding_message)
            else -> ""
        }
    }

    override fun getFlightModeSwitchErrorMessage(): String {
        val resources = MMEApplication.instance.resources
        return resources.getString(R.string.remote_please_make_sure_PAF_F_uploading_message)
    }

    /**
     * Uses the P reminder rather than the N one, and the inherited exited-programmed-flight
     * message embeds whatever this returns.
     */
    override fun getLandManuallyMessage(): String {
        val resources = MMEApplication.instance.resources
        return resources.getString(R.string.remote_land_manually_reminder_P_message)
    }
    override fun getSwitchedAppTipMessage(): String {
        val resources = MMEApplication.instance.resources
        return resources.getString(R.string.remote_exited_programmed_PAF)
    }

}
