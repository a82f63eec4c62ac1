/*
 * Checks, as one step of the preflight state sequence, that the flight controller's maximum flight
 * height clears the mission's highest waypoint. Export-only cameras skip straight to the next
 * state. A missing flight controller shows an alert and returns the upload processor's reset
 * result. A limit that is too low or can't be read prompts the user: cancel returns null, while
 * any other button raises the limit and moves on. If setting the new limit fails, an alert is
 * shown and the reset result is returned. go stores maxAltitude before showAlert reads it.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionUploadProcessor
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.PreFlightState

import java.util.UUID

class CheckMaxFlightAltitudeState(val missionUploadProcessor: MissionUploadProcessor): PreFlightState {

    /**
     * Highest waypoint altitude, written by go so that showAlert can derive the new ceiling from
     * it.
     */
    private var maxAltitude = 0.0

    override suspend fun go(): PreFlightState? {

        val value = missionUploadProcessor.routeSpecificationsFlow.value
        // Export-only missions are never flown by this controller, so the altitude check doesn't
        // apply.
        if (value.usedCamera.exportOnly) {
            return goToNextState()
        }

        maxAltitude = findMaxAltitude()
        val fcAdapter = missionUploadProcessor.productAdapter.flightControllerAdapter.flightControllerFlow.value
        if (fcAdapter == null) {
            val result = missionUploadProcessor.eventGateway.prompt(
                AlertMessageSpec(
                    requestId = UUID.randomUUID().toString(),
                    title = MMEApplication.instance.resources.getString(R.string.preflightstatemachine_missing_fc_error_alert_title),
                    message = MMEApplication.instance.resources.getString(R.string.preflightstatemachine_missing_fc_error_alert_message),
                    buttons = listOf(
                        AlertButtonSpec().makeOkButton()
                    )
                )
            )
            // Whichever button is pressed, the state returns the reset result.
            when (result) {
                is DialogAlertResult.Button ->  { }
            }
            return missionUploadProcessor.reset()
        }
        val (flightHeight, error) = fcAdapter.getMaxFlightHeight()
        // Needs a margin of more than 5 above the highest waypoint. With the highest waypoint at
        // 120, a limit of 124 gives 125 > 124 and alerts, while a limit of 125 passes. A read
        // error is handled the same way as a limit that is too low.
        if (error != null || maxAltitude+5 > flightHeight) {
            return showAlert()
        }
        return goToNextState()
    }

    private suspend fun showAlert(): PreFlightState? {
        val result = missionUploadProcessor.eventGateway.prompt(
            AlertMessageSpec(
                requestId = UUID.randomUUID().toString(),
                title = MMEApplication.instance.resources.getString(R.string.checkmaxflightheightpfstate_over_maxaltitude_title),
                message = MMEApplication.instance.resources.getString(R.string.checkmaxflightheightpfstate_over_maxaltitude_message),
                buttons = listOf(
                    AlertButtonSpec(
                        id = "cancel",
                        title = MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)
                    ),
                    AlertButtonSpec().makeOkButton()
                )
            )
        )
        when (result) {
            is DialogAlertResult.Button -> {
                // Only the button with id "cancel" stops here; OK or any other id falls through to
                // raising the limit.
                when (result.id) {
                    "cancel" -> return null
                    else ->  { }
                }
            }
        }
        //Increase max altitude in flight controller above the mission's highest waypoint.
        val fcAdapter = missionUploadProcessor.productAdapter.flightControllerAdapter.flightControllerFlow.value
        // The new limit sits 10 above the highest waypoint, e.g. 120 becomes 130, which also
        // satisfies the 5-margin test in go.
        val mmeError = fcAdapter?.setMaxFlightHeight(maxAltitude + 10.0)
        if (mmeError != null) {
            val result2 = missionUploadProcessor.eventGateway.prompt(
                AlertMessageSpec(
                    requestId = UUID.randomUUID().toString(),
                    title = MMEApplication.instance.resources.getString(R.string.checkmaxflightheightpfstate_over_maxaltitude_error_title),
                    message = MMEApplication.instance.resources.getString(R.string.checkmaxflightheightpfstate_over_maxaltitude_error_message, MMEApplication.instance.productHandler.companyName),
                    buttons = listOf(
                        AlertButtonSpec().makeOkButton()
                    )
                )
            )
            when (result2) {
                is DialogAlertResult.Button -> { }
            }
            // After a failed write, the state returns the reset result instead of continuing the
            // checks.
            return missionUploadProcessor.reset()
        }
        return goToNextState()
    }

    /**
     * The successor state is always CheckRadiusLimitPFState.
     */
    fun goToNextState(): PreFlightState? {
        return CheckRadiusLimitPFState(missionUploadProcessor)
    }

    private fun findMaxAltitude(): Double {
        // Starts from the sentinel -999, which is returned unchanged when there are no waypoints
        // or the flight flow is null.
        var altitude = -999.0
        val waypoints = missionUploadProcessor.flightFlowStore.flightFlow.value?.waypoints
            ?: emptyList()
        for (w in waypoints) {
            if (w.location.altitude > altitude) {
                altitude = w.location.altitude
            }
        }
        return altitude
    }
}
