package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

/**
 * Closes only the vertical altitude range satellite; other satellites stay untouched.
 */
internal suspend fun OptionsMenuPanel.animateClosedVerticalAltitudeRange() {
    verticalAltitudeRangeSatelliteView.animateClosed()
}
