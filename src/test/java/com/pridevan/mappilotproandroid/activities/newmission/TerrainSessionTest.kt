/*
 * Checks that a terrain session begins from the phone's GPS fix once the app holds location
 * permission. The companion sets Host.LOCATION_GRANTED before the class runs and clears it
 * afterwards, so other test classes run without the grant. The test feeds a fix through the shadow
 * LocationManager and waits for the session's list of sources. It then checks the session ID, the
 * stored phone location and that the list includes a source covering only the position that was
 * fed.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import android.location.Location
import android.location.LocationManager
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.login
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.waitFor
import com.pridevan.mappilotproandroid.host.AppHost
import com.pridevan.mappilotproandroid.host.Host
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The elevation session starts from the phone's position, on a phone that gave the app its location. */
@RunWith(AppHost::class)
class TerrainSessionTest {
    companion object {
        @JvmStatic @BeforeClass fun locationGranted() { System.setProperty(Host.LOCATION_GRANTED, "true") }
        @JvmStatic @AfterClass fun done() { System.clearProperty(Host.LOCATION_GRANTED) }
    }

    @Test
    fun `the terrain session starts from the phone's position`() {
        login()
        val phone = Location(LocationManager.GPS_PROVIDER).apply { latitude = 45.228; longitude = -122.41; time = System.currentTimeMillis() }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).simulateLocation(phone)
        val session = MMEApplication.instance.terrainSessionCoordinator
        // A non-empty source list is the sign that the session has started, so the ID and the
        // location are checked only after it appears.
        waitFor { session.globalTerrainSessionSourcesFlow.value.isNotEmpty() }
        assertTrue(session.currentAccessSessionIDFlow.value != "")
        val at = MMEApplication.instance.locManager.locationManagerStateFlow.value.phoneLocation!!
        assertEquals(45.228 to -122.41, at.latitude to at.longitude)
        // the server lists the sources about the session's start: the seed's lidar covers only that area
        assertTrue(session.globalTerrainSessionSourcesFlow.value.map { it.name }.toString(),
            session.globalTerrainSessionSourcesFlow.value.any { it.name == "Lidar 1 m" })
    }
}
