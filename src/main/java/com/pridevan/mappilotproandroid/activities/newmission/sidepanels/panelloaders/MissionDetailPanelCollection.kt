/*
 * Collects mission detail panel states from the activity's view model into a
 * MissionDetailPanelCollector; the suspend invoke returns only once collection stops.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

class MissionDetailPanelCollection(
    private val activity : NewMissionActivity
){
    suspend operator fun invoke(){

        activity.viewModel.missionDetailPanelUiState.collect(
            MissionDetailPanelCollector(activity)
        )

    }

}
