/*
 * Actions the orbit-spacing view sends to the controller's onIntent: a slider offset from the
 * minimum, or a one-step increase or decrease.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.distancebetweenorbits.viewmodel

sealed interface DistanceBetweenOrbitsSatelliteViewIntent {
    data class OnProgress(val progress: Int) : DistanceBetweenOrbitsSatelliteViewIntent
    data object PlusButton : DistanceBetweenOrbitsSatelliteViewIntent
    data object MinusButton : DistanceBetweenOrbitsSatelliteViewIntent
}
