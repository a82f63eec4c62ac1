package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

/**
 * Closes only the vertical orientation satellite; the rest of the panel stays untouched.
 */
internal suspend fun OptionsMenuPanel.animateClosedVerticalOrientation() {
    verticalOrientationSatelliteView.animateClosed()
}
