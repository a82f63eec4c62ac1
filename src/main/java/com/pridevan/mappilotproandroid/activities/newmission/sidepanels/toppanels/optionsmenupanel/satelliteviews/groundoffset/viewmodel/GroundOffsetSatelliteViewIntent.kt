/*
 * Names the three user actions the ground offset panel sends to
 * GroundOffsetSatelliteViewController.onIntent.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.groundoffset.viewmodel

sealed interface GroundOffsetSatelliteViewIntent {
    data class OnProgress(val progress: Int) : GroundOffsetSatelliteViewIntent
    data object PlusButton : GroundOffsetSatelliteViewIntent
    data object MinusButton : GroundOffsetSatelliteViewIntent
}
