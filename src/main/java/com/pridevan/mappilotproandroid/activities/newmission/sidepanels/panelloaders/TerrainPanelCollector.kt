/*
 * Passes each terrain panel UI state from the terrain panel controller's flow to the activity's
 * terrain panel, which renders it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.terrainpanel.TerrainPanelUIState
import kotlinx.coroutines.flow.FlowCollector

class TerrainPanelCollector(
    private val activity: NewMissionActivity
) : FlowCollector<TerrainPanelUIState> {
    override suspend fun emit(value: TerrainPanelUIState) {
        // Each value is rendered in order, and the next one is not delivered until this call
        // returns.
        activity.terrainPanel.renderUi(value)
    }
}
