/*
 * Keeps the max time satellite view in step with the view model: invoking the launcher starts a
 * coroutine that renders each emitted UI state.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxtime.MaxTimeSatelliteView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MaxTimeSatelliteViewLauncher(
    private val activity: NewMissionActivity,
    private val view: MaxTimeSatelliteView
) {

    operator fun invoke(scope: CoroutineScope) {
        scope.launch {
            // Collection suspends within the launched coroutine, ending only when the scope is
            // cancelled or the flow completes.
            activity.viewModel.maxTimeSatelliteViewUIState.collect { state ->
                view.renderUi(state)
            }
        }
    }
}
