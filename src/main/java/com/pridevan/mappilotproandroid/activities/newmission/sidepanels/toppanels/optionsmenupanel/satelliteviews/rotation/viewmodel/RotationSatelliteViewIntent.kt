/*
 * User actions on the rotation satellite view: a new seek bar progress value, or a plus or minus
 * button press.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.rotation.viewmodel

interface RotationSatelliteViewIntent {
    data class OnProgress(val progress: Int) : RotationSatelliteViewIntent
    data object OnPlusButton : RotationSatelliteViewIntent
    data object OnMinusButton : RotationSatelliteViewIntent
}
