/*
 * Suspends while collecting the view model's RTK panel UI state flow, handing every value to a new
 * RtkPanelCollector.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

suspend fun observeRtkPanelUiState(activity: NewMissionActivity) {
    activity.viewModel.rtkPanelUiState.collect(
        RtkPanelCollector(activity)
    )
}
