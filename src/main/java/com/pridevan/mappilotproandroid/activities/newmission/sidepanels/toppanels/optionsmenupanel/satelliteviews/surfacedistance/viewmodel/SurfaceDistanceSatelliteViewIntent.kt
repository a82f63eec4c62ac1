/*
 * The three user actions the surface distance controller handles; each one updates surfaceDistance
 * in the survey parameters store.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.surfacedistance.viewmodel

sealed interface SurfaceDistanceSatelliteViewIntent {
    /**
     * progress is an offset above the minimum surface distance, so a progress of 0 selects the
     * minimum.
     */
    data class OnProgress(val progress: Int) : SurfaceDistanceSatelliteViewIntent
    data object OnPlusButton : SurfaceDistanceSatelliteViewIntent
    data object OnMinusButton : SurfaceDistanceSatelliteViewIntent
}
