/*
 * Checks the terrain panel from the listing of sources through to profiling, and also the terrain
 * database behind it. The first two tests draw an area, wait for the terrain list, then choose a
 * row and tap Profile. With a pro login, the plot's ground elevations must match WebServices
 * within 2, while the default login ends in the subscription refusal. The last two tests call
 * terrainDB directly: adding sources must still work after a cancelled batch insert and after
 * deleteAll.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import android.view.View
import android.widget.ListView
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.GlobalTerrainDataSource
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.answer
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.click
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.drawArea
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.login
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.open
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.waitFor
import com.pridevan.mappilotproandroid.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/** The terrain panel's sources and the terrain profile in the plot. */
@RunWith(AppHost::class)
class TerrainPanelTest {
    @Test
    fun `the area's terrain sources are listed from the server and user maps, and the chosen one is profiled in the plot`() {
        login("pro")
        val activity = open()
        activity.drawArea(45.228, -122.41) // inside the seed's lidar source and the pilot's Orchard map
        // An empty ID means no terrain session has started yet, so the panel is opened only once
        // the session has an ID.
        waitFor { MMEApplication.instance.terrainSessionCoordinator.currentAccessSessionIDFlow.value != "" }
        activity.findViewById<View>(R.id.terrainPullView).let { it.performClick() }
        val list = activity.findViewById<ListView>(R.id.terrainList)
        // At least four rows must be present before the names are read, since four expected titles
        // are checked.
        waitFor(40) { list.adapter != null && list.adapter.count >= 4 }
        // Titles come from the panel controller's row states, at the same indexes as the list's
        // rows.
        val names = (0 until list.adapter.count).map { activity.viewModel.getTerrainPanelController().uiState.value.rowUIs[it].titleStr }
        assertTrue(names.toString(), names.containsAll(listOf("SRTM", "Copernicus DEM", "Lidar 1 m", "Orchard")))
        val srtm = names.indexOf("SRTM")
        list.adapter.getView(srtm, null, list).performClick()
        // Profile is tapped only once the controller holds the chosen index.
        waitFor { activity.viewModel.getTerrainPanelController().uiState.value.selectedIndex == srtm }
        activity.click(R.id.profileButton)
        val plot = activity.viewModel.getPlotContainerController().uiState
        waitFor(60) { plot.value.showingPlotContainer && plot.value.groundElevations.isNotEmpty() }
        // Each plotted ground point is paired with its elevation by position in the two lists.
        val ground = plot.value.groundLocations.zip(plot.value.groundElevations)
        ground.forEach { (at, elevation) -> assertEquals(webservices.WebServices.elevation(at.latitude, at.longitude), elevation, 2.0) }
        waitFor { kotlinx.coroutines.runBlocking { MMEApplication.instance.appStoreReviewManager.getActions() }.contains("ta") } // counts toward the review question
    }

    @Test
    fun `profiling needs a flight path, and a terrain source above the account's tier ends in the refusal`() {
        login()
        val activity = open()
        activity.click(R.id.profileButton)
        // With no area drawn there is no flight path, so Profile is refused before any source
        // comes into play.
        activity.answer("More waypoints required", "OK")
        activity.drawArea(45.228, -122.41)
        val list = activity.findViewById<ListView>(R.id.terrainList)
        waitFor(40) { list.adapter != null && list.adapter.count >= 4 }
        // Row 0 is expected to be a source above the default login's tier, which is what leads to
        // the refusal below.
        list.adapter.getView(0, null, list).performClick()
        activity.click(R.id.profileButton)
        activity.answer("Subscription Needed", "OK")
        assertFalse(activity.viewModel.getPlotContainerController().uiState.value.showingPlotContainer)
    }

    @Test
    fun `sources are still stored after an earlier adding was cancelled`() = runBlocking {
        val db = MMEApplication.instance.terrainDB
        // The batch of 500 runs on the IO dispatcher so that it can be cancelled part-way through.
        val adding = launch(Dispatchers.IO) {
            db.addDataSources((1..500).map { GlobalTerrainDataSource("source-$it", "Source $it", 100.0, "2020", "USGS") }, true)
        }
        // Polls until the first source is stored, so that the cancellation lands after the batch
        // has started writing.
        while (db.getDataSource("source-1", false) == null) delay(1)
        adding.cancelAndJoin() // as when the screen that started it closes
        db.addDataSources(listOf(GlobalTerrainDataSource("source-after", "Source after", 100.0, "2020", "USGS")), true)
        // The source added after the cancellation must be readable.
        assertNotNull(db.getDataSource("source-after", false))
    }

    @Test
    fun `the terrain store keeps sources added after it was cleared`() = runBlocking {
        val db = MMEApplication.instance.terrainDB
        // Starts from an empty store, so the source read back can only be the one added here.
        db.deleteAll()
        db.addDataSource(GlobalTerrainDataSource("srtm-30m", "SRTM", 3000.0, "February 2000", "NASA"), true)
        assertEquals("SRTM", db.getDataSource("srtm-30m", false)?.name)
    }
}
