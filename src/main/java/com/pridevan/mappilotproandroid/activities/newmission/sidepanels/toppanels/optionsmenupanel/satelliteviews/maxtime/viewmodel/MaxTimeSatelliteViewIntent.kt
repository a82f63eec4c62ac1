/*
 * Lists the three actions the max-time satellite view can send: a new slider progress value, a
 * plus press and a minus press.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxtime.viewmodel

sealed interface MaxTimeSatelliteViewIntent {

    data class OnProgress(
        val progress: Int
    ) : MaxTimeSatelliteViewIntent

    data object OnPlusButton : MaxTimeSatelliteViewIntent

    data object OnMinusButton : MaxTimeSatelliteViewIntent
}
