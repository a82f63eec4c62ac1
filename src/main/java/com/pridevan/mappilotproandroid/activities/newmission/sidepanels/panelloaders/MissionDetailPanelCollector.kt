/*
 * Renders each mission detail state on the activity's missionDetailPanel.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.missiondetailpanel.viewmodel.MissionDetailPanelUIState
import kotlinx.coroutines.flow.FlowCollector

class MissionDetailPanelCollector(
    private val activity : NewMissionActivity
) : FlowCollector<MissionDetailPanelUIState> {

    /**
     * An exception thrown by renderUI propagates out of collect and ends this panel's collection
     * and its invoke call.
     */
    override suspend fun emit(value: MissionDetailPanelUIState) {
        activity.missionDetailPanel.renderUI(value)
    }
}
