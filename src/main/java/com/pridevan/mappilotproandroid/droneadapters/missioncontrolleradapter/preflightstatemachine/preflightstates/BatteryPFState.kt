/*
 * A pre-flight step that checks the current battery before moving on to the camera step. With no
 * battery reported it passes straight through. Otherwise it requests the battery's serial number
 * and reads the charge percentage. A low charge shows an alert with only an OK button, and the
 * next state is whatever reset() returns.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionUploadProcessor
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.PreFlightState
import java.util.UUID

class BatteryPFState(val missionUploadProcessor: MissionUploadProcessor) : PreFlightState {
    override suspend fun go(): PreFlightState? {
        val battery = missionUploadProcessor.productAdapter.batteryAdapter.batteryFlow.value
        // A missing battery is not treated as a failure: the check is skipped and the camera step
        // runs next.
        if (battery == null) return CameraPFState(missionUploadProcessor)
        battery.fetchSerialNumber()
        // Uses the flow's current value. For example, 19 triggers the alert and 20 passes.
        val chargeRemaining = battery.batteryStateFlow.value.chargeRemainingInPercent
        // Below 20% charge the user is warned and the upload is reset
        if (chargeRemaining < 20) {
            val alertMessageSpec = AlertMessageSpec(
                requestId = UUID.randomUUID().toString(),
                title = MMEApplication.instance.resources.getString(R.string.batterypfstate_not_enough_battery_alert_title),
                message = MMEApplication.instance.resources.getString(R.string.batterypfstate_not_enough_battery_alert_message),
                buttons = listOf<AlertButtonSpec>(AlertButtonSpec().makeOkButton())
            )
            // The prompt's result is not used because OK is the only button.
            missionUploadProcessor.eventGateway.prompt(alertMessageSpec)
            return missionUploadProcessor.reset()
        } else {
            return CameraPFState(missionUploadProcessor)
        }
    }
}
