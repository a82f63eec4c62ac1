/*
 * Passes each overlap UI state from a flow to the overlap satellite view inside the activity's
 * options menu panel.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.overlap.viewmodel.OverlapSatelliteViewUIState
import kotlinx.coroutines.flow.FlowCollector

class OverlapCollector(private val activity: NewMissionActivity): FlowCollector<OverlapSatelliteViewUIState> {

    override suspend fun emit(uiState: OverlapSatelliteViewUIState) {
        // The view is looked up through the activity on every emission rather than stored, so
        // whatever view the panel holds at that moment renders the state.
        activity.optionsMenuPanel.overlapSatelliteView.renderUi(uiState)
    }
}
