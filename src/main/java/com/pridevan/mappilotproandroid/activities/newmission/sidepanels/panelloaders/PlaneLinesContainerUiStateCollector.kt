/*
 * Passes each plane lines container UI state from a flow to the lines container in the orbit
 * panel's info view for drawing.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.viewmodel.PlaneLinesContainerUiState
import kotlinx.coroutines.flow.FlowCollector

class PlaneLinesContainerUiStateCollector(private val activity: NewMissionActivity) : FlowCollector<PlaneLinesContainerUiState> {
    override suspend fun emit(value: PlaneLinesContainerUiState) {
        // Rendering runs inside the collecting coroutine, so a slow render holds back the next
        // state from this flow.
        activity.orbitPanel.infoView.planeLinesContainer.renderUi(value)
    }
}
