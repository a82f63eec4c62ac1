/*
 * Keeps the mission type satellite view and two options menu toggles in step with the view model:
 * invoking the launcher starts a coroutine that hands each emitted state to all three.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.MissionTypeSatelliteView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MissionTypeSatelliteViewLauncher(
    private val activity: NewMissionActivity,
    private val view: MissionTypeSatelliteView
) {

    operator fun invoke(scope: CoroutineScope) {
        scope.launch {
            activity.viewModel.missionTypeSatelliteViewUIState.collect { state ->
                view.renderUi(state)
                // The toggles read the same mission type state, so they redraw together with the
                // satellite view.
                activity.optionsMenuPanel.activeConnectToggleView.renderConnectToggleView(state)
                activity.optionsMenuPanel.stopToImageToggleView.renderUi(state)
            }
        }
    }
}
