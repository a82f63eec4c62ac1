package com.pridevan.mappilotproandroid.droneadapters

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.droneadapters.FlyingScreen.answer
import com.pridevan.mappilotproandroid.droneadapters.FlyingScreen.waitFor
import com.pridevan.mappilotproandroid.host.AppHost
import com.pridevan.mappilotproandroid.host.Host
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File

/** What the app does with a flight once the aircraft has landed: the KML of its log, the mission data log, flight sync, log uploads. */
@RunWith(AppHost::class)
class AfterFlightTest {
    private val app get() = MMEApplication.getInstance()
    private val bucket = "mappilotuploads-temp"
    private val userUUID = "6f1c2a4e-0b7d-4c1e-9a51-3d2f8e7b6a10"

    /** Flies the uploaded mission and brings it home; returns the screen and the flight's (mission, flight) UUIDs. */
    private fun flyAndReturnHome(): Triple<NewMissionActivity, String, String> = takeOff().also { (activity) ->
        waitFor { (activity.viewModel.productAdapter.fcTelemetry.value.acLocation?.longitude ?: -75.0) > -74.999 } // on its way
        activity.flightControlPanel.infoView.returnHomeButton.performClick()
        activity.answer("Return", "OK")
        waitFor { !activity.viewModel.productAdapter.fcTelemetry.value.isFlying }
    }

    /** Takes off with the uploaded mission; returns the screen and the flight's (mission, flight) UUIDs once its log is written. */
    private fun takeOff(): Triple<NewMissionActivity, String, String> {
        val activity = FlyingScreen.uploaded()
        activity.flightControlPanel.infoView.takeOffButton.performClick()
        waitFor { activity.viewModel.productAdapter.fcTelemetry.value.isFlying && activity.logFile() != null }
        val state = activity.viewModel.missionController.missionStateFlow.value
        return Triple(activity, state.missionUUID!!, state.flightUUID!!)
    }

    private fun NewMissionActivity.logFile() = filesDir.listFiles()!!.singleOrNull { it.name.matches(Regex("MapPilot-.*\\.csv")) }

    /** The (longitude, latitude) pairs of a KML's flight path. */
    private fun pathOf(kml: String) = Regex("<LineString>.*?<coordinates>(.*?)</coordinates>").find(kml)!!.groupValues[1]
        .trim().split(" ").map { it.split(",").let { (lon, lat) -> lon.toDouble() to lat.toDouble() } }

    @Test
    fun `a landed flight's log becomes a KML, goes into the mission data log, and flight sync sends both with the flight`() {
        MMEUserDefaults.getInstance().run {
            setBoolValue(false, "deleteSyncedFlightLogs") // the pilot keeps synced logs
            setIntegerValue(80, "alongTrackOverlapSurveyParameter"); setIntegerValue(70, "acrossTrackOverlapSurveyParameter")
        }
        val (activity, missionUUID, flightUUID) = flyAndReturnHome()
        val csv = activity.logFile()!!
        val kml = File(csv.path.replace(".csv", ".kml"))
        val keys = listOf("csv", "kml").map { "$userUUID/$missionUUID/$flightUUID.$it" }
        waitFor(60) { Host.services.objectKeys(bucket).containsAll(keys) && app.flightSync.isSyncing.not() }

        // the KML's path: the positions of the CSV's rows (every fifth, after the header)
        val rows = csv.readLines()
        val positions = rows.filterIndexed { i, row -> i % 5 == 1 && row != "" }
            .map { it.split(",").let { c -> c[1].trim().toDouble() to c[0].trim().toDouble() } }
        assertTrue(positions.size > 2)
        assertEquals(positions, pathOf(kml.readText()))
        assertTrue(positions.any { (lon, lat) -> lat > 45.0005 || lon > -74.9995 }) // flown away from home

        // the mission data log: the mission, this flight from its home point, and its CSV
        val mission = runBlocking { app.missionDataLogger.getMissionDataLogs(false) }.single { it.missionUUID == missionUUID }
        val flight = mission.flights.single()
        assertEquals(flightUUID, flight.uuid)
        assertEquals(45.0, flight.startLat, 1e-6)
        assertEquals(-75.0, flight.startLon, 1e-6)
        assertTrue(flight.endInterval > flight.startInterval)
        assertEquals(listOf(listOf(45.001, -75.0), listOf(45.001, -74.998), listOf(45.0, -74.998)), mission.surveyArea)
        assertEquals(Triple("Mini 4 Pro", 80, 70), Triple(mission.droneName, mission.alongTrackOverlap, mission.acrossTrackOverlap))
        assertTrue(flight.photos.isNotEmpty() && flight.photos.all { it.matches(Regex("DJI_\\d{14}_\\d{4}_V\\.JPG")) }) // the photos it took
        val csvInfo = runBlocking { app.missionDataLogger.getCSVInfos(missionUUID) }.single()
        assertEquals(csv.name to flightUUID, csvInfo.csvName to csvInfo.flightUUID)

        // flight sync: the CSV and KML in the S3 bucket under the pilot's mission and flight, and the flight posted
        assertEquals(csv.readText(), String(Host.services.objectData(bucket, keys[0])!!))
        assertEquals(kml.readText(), String(Host.services.objectData(bucket, keys[1])!!))
        val posted = Host.services.postedFlights(FlyingScreen.USER).single { it.contains(flightUUID) }
        assertTrue(posted.contains("\"MISSION_UUID\":\"$missionUUID\"") && posted.contains("\"POLYGON\":[[\"45.00100\",\"-75.00000\"]"))
        // the mission's first flight: posted as first, with the mission's waypoints
        val waypoints = activity.viewModel.missionController.flightFlow.value!!.waypoints
            .joinToString(",", "[", "]") { "[\"%.5f\",\"%.5f\"]".format(it.location.latitude, it.location.longitude) }
        assertTrue(posted.contains("\"IS_FIRST\":\"1\"") && posted.contains("\"MISSION_WAYPOINTS\":$waypoints"))
        assertTrue(csv.exists())
        // no AirData or DroneLogBook account is connected: the log goes to neither
        assertTrue((Host.services.airDataUploads() + Host.services.droneLogBookUploads()).none { it.second.trimEnd() == csv.readText().trimEnd() })
    }

    @Test
    fun `the log goes to the AirData and DroneLogBook accounts the pilot connected, before flight sync deletes it from the device`() {
        // one after the other, as the pilot signs in to each on its own screen (on this host the replies come on
        // OkHttp's threads, and the user defaults they write are not made for two at once)
        app.airData.validateToken("airdata-token-1") { _, _ -> }
        Host.waitUntil { app.airData.token != null }
        app.droneLogBook.login(FlyingScreen.USER, "logbook", null) { }
        Host.waitUntil { app.droneLogBook.DLBEmail != null }
        val (activity, missionUUID, flightUUID) = flyAndReturnHome()
        val csv = activity.logFile()!!
        val log = csv.readText().trimEnd()
        fun uploaded(uploads: List<Pair<String, String>>, account: String) = uploads.any { it.first == account && it.second.trimEnd() == log }
        waitFor(60) { uploaded(Host.services.airDataUploads(), "airdata-token-1") && uploaded(Host.services.droneLogBookUploads(), FlyingScreen.USER) }
        waitFor(60) { !csv.exists() } // deleting synced logs is the default
        assertEquals(log, String(Host.services.objectData(bucket, "$userUUID/$missionUUID/$flightUUID.csv")!!).trimEnd())
    }

    @Test
    fun `with flight sync off, the flight's log and KML stay on the device alone`() {
        MMEUserDefaults.getInstance().setBoolValue(false, "settingFlightSync")
        val (activity, _, flightUUID) = flyAndReturnHome()
        val missionState = activity.viewModel.missionController.missionStateFlow
        val flightNumber = missionState.value.flightNumber
        waitFor { missionState.value.flightNumber != flightNumber } // the flight's post-processing is done
        assertTrue(File(activity.logFile()!!.path.replace(".csv", ".kml")).exists())
        assertTrue(Host.services.objectKeys(bucket).none { it.contains(flightUUID) })
        assertTrue(Host.services.postedFlights(FlyingScreen.USER).none { it.contains(flightUUID) })
    }

    @Test
    fun `a mission flown to its end comes home by itself, and is synced as the mission's last flight`() {
        val (activity, _, flightUUID) = takeOff()
        activity.answer("Mission Completed", "OK", 40) // landed at home
        with(activity.flightControlPanel.infoView) { // unlocked, the panel offers Upload and Export, nothing of a flight
            waitFor { uploadButton.isShown && exportButton.isShown }
            assertTrue(listOf(takeOffButton, pauseButton, continueButton, returnHomeButton).none { it.isShown })
        }
        waitFor(60) { Host.services.postedFlights(FlyingScreen.USER).any { it.contains(flightUUID) } && !app.flightSync.isSyncing }
        assertTrue(Host.services.postedFlights(FlyingScreen.USER).single { it.contains(flightUUID) }.contains("\"IS_LAST\":\"1\""))
        // the next flight begins a new mission
        waitFor { activity.viewModel.missionController.missionStateFlow.value.missionUUID == null }
    }
}
