package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

/**
 * Closes only the orbit images satellite; other satellites need separate calls.
 */
internal suspend fun OptionsMenuPanel.animateClosedOrbitImages() {
    orbitImagesSatelliteView.animateClosed()
}
