/*
 * Passes each custom network input UI state from a flow to the activity's custom network input
 * view, which renders it. The collector keeps no state of its own.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.customnetwork.RTKCustomNetworkInputViewUIState
import kotlinx.coroutines.flow.FlowCollector

class RTKCustomNetworkInputViewUiStateCollector(private val activity: NewMissionActivity) : FlowCollector<RTKCustomNetworkInputViewUIState> {
    override suspend fun emit(value: RTKCustomNetworkInputViewUIState) {
        // Looks up the view on the activity at every emission rather than storing it in the
        // collector.
        activity.customNetworkInputView.renderUi(value)
    }
}
