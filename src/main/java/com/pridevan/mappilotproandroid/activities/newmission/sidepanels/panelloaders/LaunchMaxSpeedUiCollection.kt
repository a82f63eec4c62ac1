/*
 * Runs the max speed state collection in a child coroutine of the receiver scope, so the caller
 * returns at once.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxspeed.MaxSpeedSatelliteView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Launches a new coroutine in this scope that collects [MaxSpeedSatelliteViewUIState]. */
internal fun CoroutineScope.launchMaxSpeedUiCollection(activity: NewMissionActivity, view: MaxSpeedSatelliteView) {
    // The Job is discarded, so collection ends only when this scope is cancelled or the flow
    // completes.
    this.launch { collectMaxSpeedUiState(activity, view) }
}
