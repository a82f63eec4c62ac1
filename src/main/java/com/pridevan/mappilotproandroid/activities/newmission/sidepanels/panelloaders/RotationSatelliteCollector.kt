/*
 * Starts a coroutine in the receiver scope that feeds every rotation UI state from the activity's
 * view model into the given view through a new renderer.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.rotation.RotationSatelliteView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchRotationSatelliteCollector(
    activity: NewMissionActivity,
    view: RotationSatelliteView
) {
    // Returns at once; the job ends when the scope is cancelled or the flow completes.
    launch {
        activity.viewModel.rotationSatelliteViewUIState.collect(RotationSatelliteRenderer(view))
    }
}
