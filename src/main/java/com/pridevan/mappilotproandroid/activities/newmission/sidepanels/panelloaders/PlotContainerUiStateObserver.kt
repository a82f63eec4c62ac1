/*
 * Collects the plot container controller's UI state flow into a PlotContainerCollector, suspending
 * until the flow completes or the coroutine is cancelled.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

suspend fun observePlotContainerUiState(activity: NewMissionActivity) {
    activity.viewModel.getPlotContainerController().uiState.collect(
        PlotContainerCollector(activity)
    )
}
