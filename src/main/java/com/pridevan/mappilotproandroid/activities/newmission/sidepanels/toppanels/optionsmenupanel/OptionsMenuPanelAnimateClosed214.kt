package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

/**
 * Closes only the surface distance satellite; other satellites need separate calls.
 */
internal suspend fun OptionsMenuPanel.animateClosedSurfaceDistance() {
    surfaceDistanceSatelliteView.animateClosed()
}
