/*
 * Starts collecting the surface distance UI state flow in the receiver scope, rendering every
 * value into the given view through a fresh renderer.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.surfacedistance.SurfaceDistanceSatelliteView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchSurfaceDistanceSatelliteCollector(
    activity: NewMissionActivity,
    view: SurfaceDistanceSatelliteView
) {
    // The job ends when the scope is cancelled or the flow completes, not when the view goes away.
    launch {
        activity.viewModel.surfaceDistanceSatelliteViewUIState.collect(SurfaceDistanceSatelliteRenderer(view))
    }
}
