/*
 * Pushes every gimbal-angle UI state from the activity's view model into the gimbal-angle
 * satellite view for rendering.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.gimbalangle.GimbalAngleSatelliteView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GimbalAngleSatelliteViewLauncher(
    private val activity: NewMissionActivity,
    private val view: GimbalAngleSatelliteView
) {
    fun start(scope: CoroutineScope) {
        // The scope bounds the collector's lifetime: it keeps rendering into the view until the
        // flow completes or the scope is cancelled.
        scope.launch {
            activity.viewModel.gimbalAngleSatelliteViewUIState.collect { uiState ->
                view.renderUi(uiState)
            }
        }
    }
}
