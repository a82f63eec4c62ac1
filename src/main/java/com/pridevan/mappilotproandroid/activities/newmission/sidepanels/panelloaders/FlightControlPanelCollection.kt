/*
 * Collects flight control panel UI states from the activity's view model into a
 * FlightControlPanelCollector; invoke suspends until that collection ends.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

class FlightControlPanelCollection(
    private val activity : NewMissionActivity
){

    suspend operator fun invoke(){

        activity.viewModel.flightControlPanelUiState.collect(
            FlightControlPanelCollector(activity)
        )

    }

}
