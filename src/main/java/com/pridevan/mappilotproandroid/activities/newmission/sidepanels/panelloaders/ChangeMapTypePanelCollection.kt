/*
 * Collects the view model's change-map-type panel states into a ChangeMapTypePanelCollector;
 * ChangeMapTypePanelLauncher starts this inside a coroutine it launches on its given scope.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

class ChangeMapTypePanelCollection(
    private val activity : NewMissionActivity
){
    suspend operator fun invoke(){

        activity.viewModel.changeMapTypePanelUiState.collect(
            ChangeMapTypePanelCollector(activity)
        )

    }
}
