/*
 * Renders each emitted aircraft error state on the activity's aircraftErrorPanel.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.aircrafterrorpanel.viewmodel.AircraftErrorPanelUIState
import kotlinx.coroutines.flow.FlowCollector

class AircraftErrorPanelCollector(
    private val activity : NewMissionActivity
) : FlowCollector<AircraftErrorPanelUIState> {

    /**
     * Runs on the collecting coroutine, so renderUi is called in emission order, one state at a
     * time.
     */
    override suspend fun emit(value: AircraftErrorPanelUIState) {
        activity.aircraftErrorPanel.renderUi(value)
    }
}
