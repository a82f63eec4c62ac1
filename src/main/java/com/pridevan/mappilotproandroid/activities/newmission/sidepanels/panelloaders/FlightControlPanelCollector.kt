/*
 * Hands each flight control panel state to the activity's flightControlPanel to render.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.viewmodel.FlightControlPanelUIState
import kotlinx.coroutines.flow.FlowCollector

class FlightControlPanelCollector(
    private val activity : NewMissionActivity
) : FlowCollector<FlightControlPanelUIState> {

    /**
     * States arrive one at a time; renderUI finishes before the next state is delivered.
     */
    override suspend fun emit(value: FlightControlPanelUIState) {
        activity.flightControlPanel.renderUI(value)
    }
}
