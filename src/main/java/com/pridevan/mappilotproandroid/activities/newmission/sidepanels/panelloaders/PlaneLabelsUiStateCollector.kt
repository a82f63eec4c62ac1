/*
 * Passes each plane labels UI state from a flow to the labels container in the orbit panel's info
 * view, which draws it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.viewmodel.PlaneLabelsUIState
import kotlinx.coroutines.flow.FlowCollector

class PlaneLabelsUiStateCollector(private val activity: NewMissionActivity) : FlowCollector<PlaneLabelsUIState> {
    override suspend fun emit(value: PlaneLabelsUIState) {
        // Reads the view chain again on each emission, so it uses whichever orbit panel the
        // activity holds at that moment.
        activity.orbitPanel.infoView.planeLabelsContainer.renderUi(value)
    }
}
