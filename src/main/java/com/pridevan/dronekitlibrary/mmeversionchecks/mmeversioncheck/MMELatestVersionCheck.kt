/*
 * Decides whether a newer build should be offered by fetching the latest version info and
 * comparing its build number with the current one. Stored user-default flags suppress the offer,
 * but a fetched build higher than the stored interacted-with build clears them, so a dismissal
 * only lasts until a newer build appears.
 */
package com.pridevan.dronekitlibrary.mmeversionchecks.mmeversioncheck

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults

class MMELatestVersionCheck {

    suspend fun checkLatestVersion(currentBuild: String, appVersionStr: String): MMELatestVersionInfo? {
        val latestVersionInfo = MMELatestVersionFetch().getLatestVersionInformation(appVersionStr) ?: return null

        // Builds are compared as numbers, e.g. "12" against "11" gives 12.0 > 11.0, and a
        // non-numeric string throws NumberFormatException.
        if (latestVersionInfo.latest_build.toDouble() > currentBuild.toDouble()) {
            val userInteractedWith = MMEUserDefaults.instance.getStringValue("MMEVersionCheckUserInteractedWith")
            if (userInteractedWith != null) {
                if (latestVersionInfo.latest_build.toDouble() > userInteractedWith.toDouble()) {
                    // The build number has grown since the user last interacted, so reset the stored flags
                    MMEUserDefaults.instance.setStringValue(null, "MMEVersionCheckUserInteractedWith")
                    MMEUserDefaults.instance.setBoolValue(false, "MMEVersionCheckKey")
                }
            }

            // An unset flag reads as false here, so the info is returned; once set, the result is
            // null.
            if (!MMEUserDefaults.instance.getBoolValue("MMEVersionCheckKey")) {
                return latestVersionInfo
            }
        }

        return null
    }
}
