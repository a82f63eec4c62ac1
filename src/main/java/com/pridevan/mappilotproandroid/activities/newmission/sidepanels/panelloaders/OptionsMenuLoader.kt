/*
 * Suspends while it collects the view model's options menu state and renders each value through
 * OptionsMenuCollector.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

suspend fun loadOptionsMenu(activity: NewMissionActivity) {

    activity.viewModel.optionsMenuUiState.collect(OptionsMenuCollector(activity))
}
