/*
 * Feeds the ViewModel's vertical altitude range state flow into a
 * VerticalAltitudeRangeUiCollector, so each emitted state reaches the given satellite view.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalaltituderange.VerticalAltitudeRangeSatelliteView

/** Suspends indefinitely collecting [VerticalAltitudeRangeSatelliteViewUIState] from the ViewModel. */
internal suspend fun collectVerticalAltitudeRangeUiState(activity: NewMissionActivity, view: VerticalAltitudeRangeSatelliteView) {
    // viewModel and its flow are read once, when this call starts.
    activity.viewModel.verticalAltitudeRangeSatelliteViewUIState.collect(VerticalAltitudeRangeUiCollector(view))
}
