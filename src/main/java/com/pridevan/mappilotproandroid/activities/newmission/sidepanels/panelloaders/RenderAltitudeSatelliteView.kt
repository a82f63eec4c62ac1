/*
 * Launches a coroutine in the receiver scope that renders every altitude UI state from the view
 * model onto the altitude satellite view.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.altitude.AltitudeSatelliteView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.renderAltitudeSatelliteView(activity: NewMissionActivity, altitudeSatelliteView: AltitudeSatelliteView) {
    // The function returns at once instead of suspending, and collection stops when the scope is
    // cancelled or the flow completes.
    this.launch {
        activity.viewModel.altitudeSatelliteViewUIState.collect {
            altitudeSatelliteView.renderUI(it)
        }
    }
}
