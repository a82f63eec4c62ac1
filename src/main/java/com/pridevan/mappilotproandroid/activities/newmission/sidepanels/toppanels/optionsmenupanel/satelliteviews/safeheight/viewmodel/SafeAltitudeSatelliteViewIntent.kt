/*
 * Closed set of user actions that the safe-altitude controller handles in onIntent.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.safeheight.viewmodel

sealed interface SafeAltitudeSatelliteViewIntent {
    /**
     * progress is the slider offset above the minimum safe altitude, not an absolute altitude.
     */
    data class OnProgress(val progress: Int) : SafeAltitudeSatelliteViewIntent
    data object OnMinusButton : SafeAltitudeSatelliteViewIntent
    data object OnPlusButton : SafeAltitudeSatelliteViewIntent
}
