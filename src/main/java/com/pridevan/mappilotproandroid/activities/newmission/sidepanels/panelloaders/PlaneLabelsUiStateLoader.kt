/*
 * Connects the activity's plane labels state flow to a rendering collector. The call suspends for
 * as long as collection lasts.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

class PlaneLabelsUiStateLoader(private val activity: NewMissionActivity) {
    suspend operator fun invoke() {
        activity.viewModel.planeLabelsUiState.collect(PlaneLabelsUiStateCollector(activity))
    }
}
