/*
 * Sends each pull view UI state that a flow emits to the pull view of the activity's options menu
 * panel.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuPullViewUIState
import kotlinx.coroutines.flow.FlowCollector

class PullViewCollector(private val activity: NewMissionActivity): FlowCollector<OptionsMenuPullViewUIState> {

    override suspend fun emit(uiState: OptionsMenuPullViewUIState) {
        // The panel and its pull view are read from the activity on each emission, not cached.
        activity.optionsMenuPanel.pullView.renderUI(uiState)
    }
}
