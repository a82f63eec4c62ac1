/*
 * Feeds three view-model streams to the vertical panel, collecting each in its own coroutine of
 * the receiver scope and passing every value to the matching render method.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.loadVerticalPanelTask(activity: NewMissionActivity) {

    // Each collect suspends, so placing them in one coroutine would hold back the later streams.
    launch {
        activity.viewModel.verticalPanelUiState.collect { state ->
            activity.verticalPanel.renderUi(state)
        }
    }

    launch {
        activity.viewModel.verticalPanelLabelsUIState.collect { state ->
            activity.verticalPanel.renderLabelsUi(state)
        }
    }

    launch {
        activity.viewModel.verticalPanelLinesUIState.collect { state ->
            activity.verticalPanel.renderLinesUi(state)
        }
    }
}
