/*
 * Forwards each plot container UI state from a collected flow to the activity's plot container,
 * which renders it; observePlotContainerUiState creates one per collection.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.plotcontainer.PlotContainerUIState
import kotlinx.coroutines.flow.FlowCollector

class PlotContainerCollector(
    private val activity: NewMissionActivity
) : FlowCollector<PlotContainerUIState> {
    override suspend fun emit(value: PlotContainerUIState) {
        // This runs in the collecting coroutine's context, so rendering uses the launching scope's
        // dispatcher.
        activity.plotContainer.renderUI(value)
    }
}
