/*
 * Launches a coroutine in the receiver scope that collects the view model's safe altitude UI
 * states and hands each one to the given view through a renderer.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.safeheight.SafeAltitudeSatelliteView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchSafeAltitudeSatelliteCollector(
    activity: NewMissionActivity,
    view: SafeAltitudeSatelliteView
) {
    // Calling this again adds a second collector, so each state would be rendered twice.
    launch {
        activity.viewModel.safeAltitudeSatelliteViewUIState.collect(SafeAltitudeSatelliteRenderer(view))
    }
}
