/*
 * Relays each RTK panel UI state from the view model's flow to the activity's RTK panel for
 * rendering; observeRtkPanelUiState supplies the values.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.RTKPanelUIState
import kotlinx.coroutines.flow.FlowCollector

class RtkPanelCollector(
    private val activity: NewMissionActivity
) : FlowCollector<RTKPanelUIState> {
    override suspend fun emit(value: RTKPanelUIState) {
        // Unlike the other panel renderers here, this one also receives the activity itself.
        activity.rtkPanel.renderRTKUi(value, activity)
    }
}
