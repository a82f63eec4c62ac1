package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

/**
 * Closes only the distance between orbits satellite; others stay untouched.
 */
internal suspend fun OptionsMenuPanel.animateClosedDistanceBetweenOrbits() {
    distanceBetweenOrbitsSatelliteView.animateClosed()
}
