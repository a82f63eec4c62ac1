/*
 * Forwards each ground-offset UI state emitted by the activity's view model to the ground-offset
 * satellite view to render.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.groundoffset.GroundOffsetSatelliteView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GroundOffsetSatelliteViewLauncher(
    private val activity: NewMissionActivity,
    private val view: GroundOffsetSatelliteView
) {
    fun start(scope: CoroutineScope) {
        scope.launch {
            // renderUi runs in the launched coroutine, once per emitted state and in emission
            // order.
            activity.viewModel.groundOffsetSatelliteViewUIState.collect { uiState ->
                view.renderUi(uiState)
            }
        }
    }
}
