/*
 * Routes flight stats panel UI states from the activity's view model to a new
 * FlightStatsPanelCollector, suspending the caller while collection continues.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

class FlightStatsPanelCollection(
    private val activity : NewMissionActivity
){

    suspend operator fun invoke(){

        activity.viewModel.flightStatsPanelUiState.collect(
            FlightStatsPanelCollector(activity)
        )
    }

}
