/*
 * Suspends while it collects the view model's pull view state and renders each value through
 * PullViewCollector.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

suspend fun loadPullView(activity: NewMissionActivity) {

    activity.viewModel.optionsMenuPullViewUIState.collect(PullViewCollector(activity))
}
