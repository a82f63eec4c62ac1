/*
 * Feeds every aircraft error panel UI state from the activity's view model into an
 * AircraftErrorPanelCollector, suspending while collection runs.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

class AircraftErrorPanelCollection(
    private val activity : NewMissionActivity
){

    suspend operator fun invoke(){

        activity.viewModel.aircraftErrorPanelUiState.collect(
            AircraftErrorPanelCollector(activity)
        )

    }

}
