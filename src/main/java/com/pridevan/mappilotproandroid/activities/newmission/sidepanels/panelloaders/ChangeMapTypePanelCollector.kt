/*
 * Passes each change-map-type panel state to the activity's changeMapTypePanel for drawing.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.viewmodel.ChangeMapTypePanelUIState
import kotlinx.coroutines.flow.FlowCollector

class ChangeMapTypePanelCollector(
    private val activity : NewMissionActivity
) : FlowCollector<ChangeMapTypePanelUIState> {
    /**
     * A slow renderUIState call delays delivery of the next state, since collection waits for emit
     * to return.
     */
    override suspend fun emit(value: ChangeMapTypePanelUIState) {
        activity.changeMapTypePanel.renderUIState(value)
    }


}
