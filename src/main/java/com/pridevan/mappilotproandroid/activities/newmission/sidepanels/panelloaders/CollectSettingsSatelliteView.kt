package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

/**
 * Renders the settings satellite ui state emitted by the shared
 * view model.
 */
internal suspend fun NewMissionActivity.collectSettingsSatelliteView() {
    // Suspends the caller until the flow completes or the calling coroutine is cancelled.
    viewModel.settingsSatelliteViewUiState.collect(SettingsSatelliteViewCollector(this))
}
