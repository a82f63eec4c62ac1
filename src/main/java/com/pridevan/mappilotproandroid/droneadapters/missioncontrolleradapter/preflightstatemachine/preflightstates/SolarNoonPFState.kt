/*
 * Pre-flight step that warns when solar noon is near the aircraft's position and lets the user
 * either cancel the upload or proceed to the remote controller switch step. go() checks three
 * things in turn: the sunAngleWarningSetting preference, the aircraft location from flight
 * controller telemetry, and SunAngle.isSolarNoonWithin(2.0). If any check fails, it skips straight
 * to RCSwitchPFState. Cancelling hands control to missionUploadProcessor.reset(), and whatever
 * that returns becomes the next state.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.SunAngle
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionUploadProcessor
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.PreFlightState
import java.util.UUID

class SolarNoonPFState(
    val missionUploadProcessor: MissionUploadProcessor
): PreFlightState {

    override suspend fun go(): PreFlightState? {
        if (!MMEUserDefaults.instance.getBoolValue("sunAngleWarningSetting")) return goToNextState()
        // Without a telemetry location there is no position to compute the sun angle from, so the
        // check is passed over instead of blocking the flight.
        val aircraftLocation = missionUploadProcessor.productAdapter.fcTelemetry.value.acLocation ?: return goToNextState()
        val sunAngle = SunAngle(aircraftLocation)
        // The same 2.0 is also passed into the dialog message below, so change both together or
        // the text will no longer match the test.
        if (!sunAngle.isSolarNoonWithin(2.0)) return goToNextState()

        // we only reach this point if the sun angle warning is enabled, we have a location for the product, and solar noon is within 2.0,
        // so it's time to ask the user if they want to proceed
        val result = missionUploadProcessor.eventGateway.prompt(
            AlertMessageSpec(
                requestId = UUID.randomUUID().toString(),
                title = MMEApplication.instance.resources.getString(R.string.solarnoonpfstate_title),
                message = MMEApplication.instance.resources.getString(R.string.solarnoonpfstate_message, 2.0, sunAngle.solarNoonString),
                buttons = listOf(
                    AlertButtonSpec("cancel",
                        MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)),
                    AlertButtonSpec("proceed",
                        MMEApplication.instance.resources.getString(R.string.proceedButtonTitle))
                )
            )
        )

        // Only the cancel id stops the sequence. Any other button id, including proceed, continues
        // to the next step.
        return when (result) {
            is DialogAlertResult.Button ->
                if (result.id == "cancel") missionUploadProcessor.reset()
                else goToNextState()
        }
    }

    fun goToNextState(): PreFlightState? = RCSwitchPFState(missionUploadProcessor)

}
