/*
 * Supplies the SPORT remote type's messages from string resources, read on every call. Of the
 * layouts here, it is the only one with a warning for just a single switch index.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.remote.types

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemoteSwitchType

class SportRemote : MMERemote() {
    override val type = MMERemoteSwitchType.SPORT

    override fun getStringForSwitchIndex(switchIndex: Int): String {
        val resources = MMEApplication.instance.resources
        // Only index 2 returns the sport-off message. Every other index, including 0 and 1,
        // returns an empty string.
        return when (switchIndex) {
            2 -> resources.getString(R.string.remote_please_make_sure_sport_off_proceeding)
            else -> ""
        }
    }

    override fun getFlightModeSwitchErrorMessage(): String {
        val resources = MMEApplication.instance.resources
        return resources.getString(R.string.remote_please_make_sure_sport_off_uploading_message)
    }

    /**
     * The inherited exited-programmed-flight message embeds this Sport reminder, so changing it
     * alters that message too.
     */
    override fun getLandManuallyMessage(): String {
        val resources = MMEApplication.instance.resources
        return resources.getString(R.string.remote_land_manually_reminder_Sport_message)
    }

    override fun getSwitchedAppTipMessage(): String {
        val resources = MMEApplication.instance.resources
        return resources.getString(R.string.remote_exited_programmed_sport)
    }

}
