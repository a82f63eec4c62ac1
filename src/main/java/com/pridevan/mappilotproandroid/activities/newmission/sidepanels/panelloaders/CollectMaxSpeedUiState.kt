package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxspeed.MaxSpeedSatelliteView

/** Suspends indefinitely collecting [MaxSpeedSatelliteViewUIState] from the ViewModel. */
internal suspend fun collectMaxSpeedUiState(activity: NewMissionActivity, view: MaxSpeedSatelliteView) {
    // This returns only when the flow completes or the caller is cancelled. viewModel is read
    // once, at this call.
    activity.viewModel.maxSpeedSatelliteViewUIState.collect(MaxSpeedUiCollector(view))
}
