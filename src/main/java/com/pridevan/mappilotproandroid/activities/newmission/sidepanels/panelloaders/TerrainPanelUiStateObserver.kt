/*
 * Collects the terrain panel controller's UI state flow into a TerrainPanelCollector, suspending
 * until the flow completes or is cancelled.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

suspend fun observeTerrainPanelUiState(activity: NewMissionActivity) {
    activity.viewModel.getTerrainPanelController().uiState.collect(
        TerrainPanelCollector(activity)
    )
}
