/*
 * Suspends while it collects the view model's overlap state and renders each value through
 * OverlapCollector until the flow ends or is cancelled.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

suspend fun loadOverlapSatelliteView(activity: NewMissionActivity) {

    activity.viewModel.overlapSatelliteViewUIState.collect(OverlapCollector(activity))
}
