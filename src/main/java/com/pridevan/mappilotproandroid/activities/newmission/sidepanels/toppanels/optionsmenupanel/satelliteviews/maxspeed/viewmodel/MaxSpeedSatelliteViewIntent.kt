/*
 * Lists the user actions the controller accepts: a slider position in tenths above the minimum, or
 * a single step up or down.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxspeed.viewmodel

sealed interface MaxSpeedSatelliteViewIntent {
    data class OnProgress(val progress: Int) : MaxSpeedSatelliteViewIntent
    object PlusButton : MaxSpeedSatelliteViewIntent
    object MinusButton : MaxSpeedSatelliteViewIntent
}
