/*
 * Renders each value of the view model's options-menu active-toggle flow on the options menu panel
 * as it arrives, suspending the caller while collecting.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

internal suspend fun collectOptionsMenuActiveToggle(activity: NewMissionActivity) {
    activity.viewModel.optionsMenuActiveToggleShowing.collect {
        activity.optionsMenuPanel.renderActiveToggleFlow(it)
    }
}
