/*
 * Exposes build identifiers as companion properties: a fixed build number and build-date string,
 * plus the version name read from the installed package.
 */
package com.pridevan.mappilotproandroid

import com.pridevan.dronekitlibrary.MMEApplication

class MapPilotBuildDate {

    companion object {

        val appBuildNumber: String
            get() = "090720261"


        /**
         * Falls back to "MapPilot" when the package's versionName is null.
         */
        val appVersion: String
            get() = MMEApplication.getInstance().packageManager.getPackageInfo(
                MMEApplication.getInstance().packageName,
                0).versionName ?: "MapPilot"

        val appBuildDateStr: String
            get() = "20260907"

    }
}
