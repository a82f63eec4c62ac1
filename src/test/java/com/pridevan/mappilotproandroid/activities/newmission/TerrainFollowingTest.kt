/*
 * Drives the New Mission screen through a simulated upload that asks for terrain following, then
 * checks each of the three ways the pilot can answer. askTerrainFollowing is the shared first
 * step: it logs in, draws an area, starts the simulator, waits for an aircraft position and taps
 * Upload until the plot shows its accept and reject buttons. Each test then picks one answer and
 * reads the resulting flight, the mission state and the waylines recorded by FlyingScreen.
 * Accepting must give altitudes that follow the ground, rejecting must give flat ones, and
 * declining the flat flight must leave no flight and no waylines.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import android.view.View
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.droneadapters.FlyingScreen
import com.pridevan.mappilotproandroid.droneadapters.FlyingScreen.alert
import com.pridevan.mappilotproandroid.droneadapters.FlyingScreen.answer
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.drawArea
import com.pridevan.mappilotproandroid.droneadapters.FlyingScreen.waitFor
import com.pridevan.mappilotproandroid.host.AppHost
import dji.sdk.keyvalue.value.product.ProductType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import webservices.WebServices

/** Terrain following, accepted or rejected in the terrain plot when the pilot uploads a mission asking for it. */
@RunWith(AppHost::class)
class TerrainFollowingTest {
    /** A mission drawn at 45.0, -75.0 uploaded to a Mini 4 Pro with "Terrain Following": the plot shows its profile and asks. */
    private fun askTerrainFollowing(): NewMissionActivity {
        // Marks the forced virtual stick question as already handled, with its setting off, before
        // the login and upload flow below runs.
        MMEUserDefaults.getInstance().run { setBoolValue(true, "HasInteractedWithForcedVirtualStick"); setBoolValue(false, "forcedVirtualControlSetting") }
        FlyingScreen.login()
        return FlyingScreen.ready(ProductType.DJI_MINI_4_PRO).apply {
            drawArea()
            flightControlPanel.infoView.simButton.performClick()
            answer("Start Simulator", "OK")
            // Upload is tapped only after the simulator reports an aircraft location, and the next
            // line fails the test if Upload is still disabled.
            waitFor { viewModel.productAdapter.fcTelemetry.value.acLocation != null }
            flightControlPanel.infoView.uploadButton.apply { assertTrue("Upload can't be tapped", isEnabled) }.performClick()
            answer("Terrain Following", "OK")
            // The failsafe notice comes after the terrain step and is given a longer wait of 40,
            // just as the accept and reject buttons are given 60.
            answer("Failsafe Set", "OK", 40)
            waitFor(60) { findViewById<View>(R.id.acceptButton).isShown && findViewById<View>(R.id.rejectButton).isShown }
        }
    }

    @Test
    fun `accepting terrain following flies each waypoint at the survey altitude above the ground under it`() {
        val activity = askTerrainFollowing()
        with(activity) {
            findViewById<View>(R.id.acceptButton).performClick()
            // alert() returns the alert's title paired with its buttons, and the next line presses
            // the last of those buttons.
            waitFor(40) { alert()?.first == "Return-to-Home Height" }
            alert()!!.second.last().performClick() // the highest
            answer("Path Verification", "OK", 60)
        }
        val flight = activity.viewModel.missionController.flightFlow.value!!
        assertTrue(activity.viewModel.missionController.missionStateFlow.value.isTerrainAdjusted)
        val altitude = activity.viewModel.routeSpecificationsFlow.value.userSurveyParameters.surveyAltitude
        val home = activity.viewModel.originLocationFlow.value!!
        // Waypoint altitudes are relative to home, so each expected altitude subtracts the ground
        // height at home.
        val homeGround = WebServices.elevation(home.latitude, home.longitude)
        flight.waypoints.map { it.location }.forEach {
            // For example, with a survey altitude of 100, ground at 260 under a waypoint and 240
            // at home, the waypoint must sit at 100 + 260 - 240 = 120, give or take 6.
            assertEquals(altitude + WebServices.elevation(it.latitude, it.longitude) - homeGround, it.altitude, 6.0)
        }
        // A spread of more than 20 between the highest and lowest waypoint shows that the path
        // really bends with the ground, rather than passing the check above by being flat.
        assertTrue(flight.waypoints.maxOf { it.location.altitude } - flight.waypoints.minOf { it.location.altitude } > 20.0)
        // The aircraft must have received exactly one wayline, whose value equals the flight's
        // number of waypoints.
        assertEquals(flight.waypoints.size, FlyingScreen.waylines().values.single())
        assertTrue(activity.plotContainer.isShown)
    }

    @Test
    fun `rejecting terrain following keeps the flight flat`() {
        val activity = askTerrainFollowing()
        with(activity) {
            findViewById<View>(R.id.rejectButton).performClick()
            answer("Continue Without Terrain?", "Continue")
            answer("Path Verification", "OK", 60)
        }
        val flight = activity.viewModel.missionController.flightFlow.value!!
        val altitude = activity.viewModel.routeSpecificationsFlow.value.userSurveyParameters.surveyAltitude
        // Without terrain, every waypoint keeps the survey altitude itself, so the tolerance only
        // covers rounding.
        flight.waypoints.forEach { assertEquals(altitude, it.location.altitude, 0.01) }
        assertFalse(activity.viewModel.missionController.missionStateFlow.value.isTerrainAdjusted)
        assertEquals(flight.waypoints.size, FlyingScreen.waylines().values.single())
        assertFalse(activity.plotContainer.isShown)
    }

    @Test
    fun `declining the flat flight after rejecting terrain following uploads nothing, and Upload can be tapped again`() {
        with(askTerrainFollowing()) {
            findViewById<View>(R.id.rejectButton).performClick()
            answer("Continue Without Terrain?", "No")
            // Upload becoming enabled again shows that the declined upload has finished unwinding.
            waitFor { flightControlPanel.infoView.uploadButton.isEnabled }
            assertEquals(null, viewModel.missionController.flightFlow.value)
        }
        // No wayline may reach the aircraft once the flat flight is declined.
        assertTrue(FlyingScreen.waylines().isEmpty())
    }
}
