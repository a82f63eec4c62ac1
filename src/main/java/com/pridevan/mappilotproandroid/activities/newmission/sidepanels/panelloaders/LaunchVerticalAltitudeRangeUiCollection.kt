/*
 * Runs the vertical altitude range state collection in a child coroutine of the receiver scope, so
 * the caller returns immediately.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalaltituderange.VerticalAltitudeRangeSatelliteView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Launches a new coroutine in this scope that collects [VerticalAltitudeRangeSatelliteViewUIState]. */
internal fun CoroutineScope.launchVerticalAltitudeRangeUiCollection(activity: NewMissionActivity, view: VerticalAltitudeRangeSatelliteView) {
    // Since no Job is returned, only cancelling the scope or completion of the flow stops this
    // collection.
    this.launch { collectVerticalAltitudeRangeUiState(activity, view) }
}
