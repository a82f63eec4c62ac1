/*
 * Gives the TPS variant of MMERemote: it reports MMERemoteSwitchType.TPS and returns prompt
 * strings for flight-mode switch errors, manual landing, the switched-app tip and each switch
 * position. Every string is read from MMEApplication.instance.resources at call time, so that
 * instance must exist before any method here runs.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.remote.types

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemoteSwitchType

class TPSRemote : MMERemote() {

    override val type: MMERemoteSwitchType
        get() = MMERemoteSwitchType.TPS

    /**
     * Each message is looked up again on every read, so it follows the current resources
     * instead of caching one value.
     */
    override fun getFlightModeSwitchErrorMessage(): String =
        MMEApplication.instance.resources.getString(R.string.remote_please_make_sure_TPS_P_uploading_message)

    override fun getLandManuallyMessage(): String =
        MMEApplication.instance.resources.getString(R.string.remote_land_manually_reminder_P_message)

    override fun getSwitchedAppTipMessage(): String =
        MMEApplication.instance.resources.getString(R.string.remote_exited_programmed_TPS)

    override fun getStringForSwitchIndex(switchIndex: Int): String {
        // Only indexes 1 and 2 map to a message; any other index, such as 0, 3 or a negative one,
        // returns an empty string.
        return when(switchIndex){
            1-> MMEApplication.instance.resources.getString(R.string.remote_please_make_sure_TPS_P_T_proceeding)
            2-> MMEApplication.instance.resources.getString(R.string.remote_please_make_sure_TPS_P_S_proceeding)
            else-> ""
        }
    }

}
