/*
 * Forwards each options menu UI state that a flow emits to the activity's options menu panel,
 * which renders it; loadOptionsMenu is what starts this collection.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuUIState
import kotlinx.coroutines.flow.FlowCollector

class OptionsMenuCollector(private val activity: NewMissionActivity): FlowCollector<OptionsMenuUIState> {

    override suspend fun emit(uiState: OptionsMenuUIState) {
        activity.optionsMenuPanel.renderUI(uiState)
    }
}
