/*
 * Passes each value of the view model's stopToImageShowFlow to the options menu panel's STI toggle
 * view, suspending the caller while collecting.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

internal suspend fun collectStopToImageShow(activity: NewMissionActivity) {
    activity.viewModel.stopToImageShowFlow.collect {
        activity.optionsMenuPanel.renderSTIToggleView(it)
    }
}
