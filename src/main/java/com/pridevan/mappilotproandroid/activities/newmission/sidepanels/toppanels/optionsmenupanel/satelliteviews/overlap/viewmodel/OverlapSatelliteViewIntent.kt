/*
 * Models the user actions on the along and across overlap controls as one sealed set of intents,
 * so a `when` over them can be exhaustive.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.overlap.viewmodel

sealed interface OverlapSatelliteViewIntent {
    data object OnPlusAlongButton : OverlapSatelliteViewIntent
    data object OnMinusAlongButton : OverlapSatelliteViewIntent
    /**
     * Carries the progress value unchanged, with no range check made here.
     */
    data class OnAlongProgress(val progress: Int) : OverlapSatelliteViewIntent
    data object OnPlusAcrossButton : OverlapSatelliteViewIntent
    data object OnMinusAcrossButton : OverlapSatelliteViewIntent
    data class OnAcrossProgress(val progress: Int) : OverlapSatelliteViewIntent
}
