package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

/**
 * Closes only the direction indicator satellite; other satellites need their own calls.
 */
internal suspend fun OptionsMenuPanel.animateClosedDirectionIndicator() {
    directionIndicatorSatelliteView.animateClosed()
}
