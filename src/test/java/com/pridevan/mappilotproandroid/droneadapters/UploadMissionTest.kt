package com.pridevan.mappilotproandroid.droneadapters

import com.pridevan.mappilotproandroid.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppHost::class)
class UploadMissionTest {
    @Test
    fun `the planned mission passes the preflight checks and its KMZ wayline is pushed to the aircraft`() {
        val activity = FlyingScreen.uploaded()
        val route = activity.viewModel.routeSpecificationsFlow.value.route
        val flight = activity.viewModel.missionController.flightFlow.value
        assertNotNull(flight)
        // the wayline the aircraft keeps: the route's image points and the approach and return legs the flight adds
        val waypoints = FlyingScreen.waylines().values.single()
        assert(waypoints >= route.size) { "$waypoints waypoints for a route of ${route.size}" }
        assertEquals(false, activity.viewModel.productAdapter.fcTelemetry.value.isFlying)
    }
}
