/*
 * Renders each UI state emitted by the activity view model's distance-between-orbits flow onto the
 * given view, collecting inside the caller's scope.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.distancebetweenorbits.DistanceBetweenOrbitsSatelliteView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DistanceBetweenOrbitsSatelliteViewLauncher(
    private val activity: NewMissionActivity,
    private val view: DistanceBetweenOrbitsSatelliteView
) {

    fun start(scope: CoroutineScope) {
        // Collection lasts until the flow completes or the scope is cancelled; a second start call
        // launches another collector, so each state is rendered twice.
        scope.launch {
            activity.viewModel.distanceBetweenOrbitsSatelliteViewUIState.collect { uiState ->
                view.renderUi(uiState)
            }
        }
    }
}
