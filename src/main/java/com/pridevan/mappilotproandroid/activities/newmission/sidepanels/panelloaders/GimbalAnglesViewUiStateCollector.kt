/*
 * Forwards each gimbal angle UI state from a flow straight to the activity's gimbal angles view,
 * keeping nothing between emissions.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.orbitviewer.gimbalanglesview.viewmodel.GimbalAnglesViewUIState
import kotlinx.coroutines.flow.FlowCollector

class GimbalAnglesViewUiStateCollector(private val activity: NewMissionActivity) : FlowCollector<GimbalAnglesViewUIState> {
    override suspend fun emit(value: GimbalAnglesViewUIState) {
        // Runs inside the collecting coroutine, so rendering happens in whatever context the
        // loader was launched in.
        activity.gimbalAnglesView.renderGimbalAnglesUI(value)
    }
}
