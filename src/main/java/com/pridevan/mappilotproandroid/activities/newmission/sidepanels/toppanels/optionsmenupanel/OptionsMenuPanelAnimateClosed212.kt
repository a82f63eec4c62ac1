package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

/**
 * Closes only the safe altitude satellite; other satellites need separate calls.
 */
internal suspend fun OptionsMenuPanel.animateClosedSafeAltitude() {
    safeAltitudeSatelliteView.animateClosed()
}
