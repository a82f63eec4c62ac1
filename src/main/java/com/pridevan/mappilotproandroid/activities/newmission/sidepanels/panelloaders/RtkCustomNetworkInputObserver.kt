/*
 * Collects the view model's RTK custom network input UI state flow with a collector built from the
 * activity, suspending until cancelled or completed.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

suspend fun observeRtkCustomNetworkInput(activity: NewMissionActivity) {
    activity.viewModel.rtkCustomNetworkInputViewUIState.collect(
        RTKCustomNetworkInputViewUiStateCollector(
            activity
        )
    )
}
