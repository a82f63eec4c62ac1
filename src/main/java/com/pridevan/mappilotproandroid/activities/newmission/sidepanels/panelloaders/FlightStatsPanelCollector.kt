/*
 * Draws each flight stats state on the activity's flightStatsPanel as the flow emits it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats.viewmodel.FlightStatsPanelUIState
import kotlinx.coroutines.flow.FlowCollector

class FlightStatsPanelCollector(
    private val activity : NewMissionActivity
) : FlowCollector<FlightStatsPanelUIState> {

    /**
     * Runs in the collecting coroutine, so its context decides which thread renderUI uses.
     */
    override suspend fun emit(value: FlightStatsPanelUIState) {
        activity.flightStatsPanel.renderUI(value)
    }
}
