/*
 * Checks that the simulator started from the flight control panel places the aircraft at the
 * mission's home point, and that a second press stops it. An area is drawn at 45, -75 first so
 * that the view model has an origin to start from.
 */
package com.pridevan.mappilotproandroid.droneadapters

import com.pridevan.mappilotproandroid.droneadapters.FlyingScreen.answer
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.drawArea
import com.pridevan.mappilotproandroid.droneadapters.FlyingScreen.waitFor
import com.pridevan.mappilotproandroid.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppHost::class)
class SimulatorTest {
    @Test
    fun `the simulator starts at the mission's home point and stops`() {
        val activity = FlyingScreen.ready()
        activity.drawArea(45.0, -75.0)
        // Read before the simulator starts, so the comparison is against the origin the drawn area
        // set.
        val home = activity.viewModel.originLocationFlow.value!!
        val telemetry = activity.viewModel.productAdapter.fcTelemetry
        activity.flightControlPanel.infoView.simButton.performClick()
        activity.answer("Start Simulator", "OK")
        waitFor { telemetry.value.acLocation != null }
        // A tolerance of 1e-9 degrees means the start point must match the origin almost exactly.
        assertEquals(home.latitude, telemetry.value.acLocation!!.latitude, 1e-9)
        assertEquals(home.longitude, telemetry.value.acLocation!!.longitude, 1e-9)
        waitFor { activity.viewModel.productAdapter.simulatorTelemetry.value.simulating }
        // The same button toggles the simulator, so this second press stops it.
        activity.flightControlPanel.infoView.simButton.performClick()
        waitFor { !activity.viewModel.productAdapter.simulatorTelemetry.value.simulating }
    }
}
