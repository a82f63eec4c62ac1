/*
 * Feeds the ViewModel's vertical orientation state flow into a VerticalOrientationUiCollector,
 * which hands each emitted state to the given satellite view in order.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalorientation.VerticalOrientationSatelliteView

/** Suspends indefinitely collecting [com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalorientation.viewmodel.VerticalOrientationSatelliteViewUIState] from the ViewModel. */
internal suspend fun collectVerticalOrientationSatelliteViewUiState(activity: NewMissionActivity, view: VerticalOrientationSatelliteView) {
    // Returns only when the flow completes or the caller is cancelled; viewModel is read once,
    // here.
    activity.viewModel.verticalOrientationSatelliteViewUIState.collect(VerticalOrientationUiCollector(view))
}
