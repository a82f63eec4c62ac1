/*
 * Tests MissionLogsActivity and FlightLogsActivity, reached from the file manager's first row, for
 * listing, map display, sharing, deletion, syncing and the login prompt. recordFlights seeds two
 * flights of one mission: for each it writes CSV and KML files into docsPath, then reports the
 * flight to flightSync.flightUploaded, missionDataLogger.flightStarted and csvStarted.
 * openMissionLogs opens the missions screen from the captured intent; openFlightLogs goes one
 * level further, through the first mission, and waits for one row per flight. sharedFiles unwraps
 * the chooser into its ACTION_SEND_MULTIPLE intent and returns the names of the streamed files.
 * Sync assertions read the requests recorded by Host.services.
 */
package com.pridevan.mappilotproandroid.activities.filemanager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.filemanager.flightlogsactivity.FlightLogsActivity
import com.pridevan.mappilotproandroid.activities.filemanager.missionlogsactivity.MissionLogsActivity
import com.pridevan.mappilotproandroid.host.AppHost
import com.pridevan.mappilotproandroid.host.Host
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Mission logs and flight logs, opened from the file manager's Mission Logs row. */
@RunWith(AppHost::class)
class LogsActivityTest {
    /**
     * The one mission UUID that every seeded flight shares. The flight logs screen must receive it
     * as MissionUUID.
     */
    private val mission = "mission-1"
    /**
     * Pairs of flight UUID and CSV name. Each KML name comes from its CSV by swapping the
     * extension, so MapPilot-a.csv goes with MapPilot-a.kml.
     */
    private val flights = listOf("flight-1" to "MapPilot-a.csv", "flight-2" to "MapPilot-b.csv")

    /** Records the mission's flights as the flight logger does after each take-off: CSV and KML, the log rows, the sync queue. */
    private fun recordFlights() = runBlocking {
        // The ShownAutoDeleteAlert flag is set before any flight is logged.
        MMEUserDefaults.instance.setBoolValue(true, "ShownAutoDeleteAlert")
        val start = MMELocation(45.23, -122.41, 0.0)
        // withIndex counts from 0, and flightUploaded receives number + 1, so the two flights are
        // numbered 1 and 2.
        for ((number, flight) in flights.withIndex()) {
            val (uuid, csv) = flight
            // Each CSV has a header and two points; the KML written next to it draws the same two
            // points as a line.
            File(MMEFileUtilities.docsPath + csv).writeText("latitude,longitude,altitude(m)\n45.23,-122.41,60\n45.22,-122.40,60\n")
            File(MMEFileUtilities.docsPath + csv.replace(".csv", ".kml")).writeText("""<?xml version="1.0" encoding="UTF-8"?>
                <kml xmlns="http://www.opengis.net/kml/2.2"><Document><Placemark><name>$csv</name><LineString><coordinates>
                -122.41,45.23,60 -122.40,45.22,60</coordinates></LineString></Placemark></Document></kml>""")
            // A two-point track from start to the second point, passed in every track argument
            // below.
            val track = mutableListOf(start, MMELocation(45.22, -122.40, 60.0))
            // Records the flight with the sync component, under the shared mission and "plan-1",
            // with its CSV name.
            MMEApplication.instance.flightSync.flightUploaded(track, start, start, track, number + 1, uuid, mission, "plan-1", false, csv, "grid", track)
            MMEApplication.instance.missionDataLogger.flightStarted(uuid, mission, "plan-1", 0.0, start, track, track, 0, false,
                60.0, 70, 80, 8.0, false, 5472, 3648, 0, "images", "Mini 3")
            // Reports the CSV file name for this flight and mission to the mission data logger.
            MMEApplication.instance.missionDataLogger.csvStarted(uuid, mission, "plan-1", csv)
        }
    }

    /**
     * startLoginAttempt suspends, so it is run to completion with runBlocking.
     */
    private fun login() = runBlocking { MMEAccountManager.getInstance().startLoginAttempt("flysafe", "pilot@example.com") }

    /**
     * rows = false lets the empty-state test skip a wait for rows that never come; otherwise the
     * helper waits for at least one mission row.
     */
    private fun openMissionLogs(rows: Boolean = true): MissionLogsActivity {
        val fileManager = Robolectric.buildActivity(FileManagerActivity::class.java).setup().get()
        Host.waitUntil { fileManager.listView.adapter?.count ?: 0 > 0 }
        // The file manager's first row opens Mission Logs. Its intent is captured and used to
        // build the real activity.
        fileManager.listView.adapter.getView(0, null, fileManager.listView).performClick()
        Host.waitUntil { shadowOf(fileManager).peekNextStartedActivity() != null }
        val activity = Robolectric.buildActivity(MissionLogsActivity::class.java, shadowOf(fileManager).nextStartedActivity).setup().get()
        if (rows) Host.waitUntil { activity.listView.adapter?.count ?: 0 > 0 }
        return activity
    }

    private fun openFlightLogs(): FlightLogsActivity {
        val missions = openMissionLogs()
        // Tapping the only mission row starts FlightLogsActivity for that mission.
        missions.listView.adapter.getView(0, null, missions.listView).performClick()
        Host.waitUntil { shadowOf(missions).peekNextStartedActivity() != null }
        val opened = shadowOf(missions).nextStartedActivity
        assertEquals(FlightLogsActivity::class.java.name, opened.component!!.className)
        assertEquals(mission, opened.getStringExtra("MissionUUID"))
        val activity = Robolectric.buildActivity(FlightLogsActivity::class.java, opened).setup().get()
        // Returns only once there is one row per seeded flight, which is two.
        Host.waitUntil { activity.listView.adapter?.count == flights.size }
        return activity
    }

    /**
     * Inflates a fresh view for the position, so each call reflects the adapter's current data.
     */
    private fun row(list: ListView, index: Int = 0): View = list.adapter.getView(index, null, list)

    private fun press(activity: Activity, title: String) {
        val alert = activity.findViewById<View>(R.id.alertMessage)
        val buttons = listOf(R.id.actionButton1, R.id.actionButton2, R.id.actionButton3).map { alert.findViewById<Button>(it) }
        Host.waitUntil { alert.isShown && buttons.any { it.isShown && it.text == title } }
        buttons.first { it.isShown && it.text == title }.performClick()
    }

    private fun ok(activity: Activity) = press(activity, activity.getString(com.pridevan.dronekitlibrary.R.string.okButtonTitle))

    /** The chooser's shared files, as the names FileProvider gives them. */
    private fun sharedFiles(activity: Activity): List<String> {
        // The share chooser starts after OK is handled, so it is peeked until it exists.
        Host.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real send intent as EXTRA_INTENT; the type-checked
        // getParcelableExtra form is used to read it.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        // Takes each stream Uri's last path segment, so files are compared by name and in the
        // order they were shared.
        return send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.map { it.lastPathSegment!! }
    }

    @Test
    fun `mission logs list the mission, show its flight paths on the map and open its flights`() {
        login()
        recordFlights()
        val activity = openMissionLogs()
        // Both flights belong to one mission, so exactly one row is listed.
        assertEquals(1, activity.listView.adapter.count)
        // Only the first nine characters are compared, because the label goes on past the flight
        // count.
        assertEquals("2 Flights", row(activity.listView).findViewById<TextView>(R.id.middleTextView).text.substring(0, 9))
        // The mission's KML switch must switch on the KML of every one of its flights.
        row(activity.listView).findViewById<SwitchCompat>(R.id.showKMLSwitch).performClick()
        val active = MMEApplication.instance.importedFileController.currentActiveFiles
        Host.waitUntil { active.containsAll(listOf("MapPilot-a.kml", "MapPilot-b.kml")) }
        row(activity.listView).performClick()
        Host.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(mission, shadowOf(activity).nextStartedActivity.getStringExtra("MissionUUID"))
    }

    @Test
    fun `a mission log is shared as its CSVs and KMLs, and deleted with its files`() {
        login()
        recordFlights()
        val activity = openMissionLogs()
        // Sharing a mission, once confirmed, sends each flight's CSV and KML in flight order.
        row(activity.listView).findViewById<View>(R.id.shareImageView).performClick()
        ok(activity)
        assertEquals(listOf("MapPilot-a.csv", "MapPilot-a.kml", "MapPilot-b.csv", "MapPilot-b.kml"), sharedFiles(activity))
        row(activity.listView).findViewById<View>(R.id.trashImageView).performClick()
        ok(activity)
        // After the delete, the logger returns no mission logs and the flights' files are gone
        // from docsPath.
        Host.waitUntil { runBlocking { MMEApplication.instance.missionDataLogger.getMissionDataLogs(false) }.isEmpty() }
        assertFalse(File(MMEFileUtilities.docsPath + "MapPilot-a.csv").exists())
        assertFalse(File(MMEFileUtilities.docsPath + "MapPilot-b.kml").exists())
    }

    @Test
    fun `deleting the last mission log empties the list`() {
        login()
        recordFlights()
        val activity = openMissionLogs()
        row(activity.listView).findViewById<View>(R.id.trashImageView).performClick()
        ok(activity)
        // Deleting the only mission must bring the adapter count down to zero.
        Host.waitUntil { activity.listView.adapter.count == 0 }
    }

    @Test
    fun `flight logs sync the flights to the account, AirData and DroneLogBook, then leave the device`() {
        login()
        MMEUserDefaults.instance.setBoolValue(true, "settingFlightSync")
        // With deleteSyncedFlightLogs on, a successful sync removes the local CSVs; the wait below
        // relies on that.
        MMEUserDefaults.instance.setBoolValue(true, "deleteSyncedFlightLogs") // the app's default
        // Counts the two connection callbacks. The wait below also requires that the AirData token
        // has been stored.
        var connected = 0
        MMEApplication.instance.airData.validateToken("airdata-token-1") { _, _ -> connected++ }
        MMEApplication.instance.droneLogBook.login("pilot@example.com", "logbook", null) { connected++ }
        Host.waitUntil { connected == 2 && MMEApplication.instance.airData.token != null }
        recordFlights()
        val activity = openFlightLogs()
        activity.findViewById<View>(R.id.SyncTextView).performClick()
        val services = Host.services
        val logs = flights.map { (_, csv) -> File(MMEFileUtilities.docsPath + csv) }
        // Waits longer than usual, passing 60, until every seeded CSV has left docsPath and
        // flightSync is no longer syncing.
        Host.waitUntil(60) { logs.none { it.exists() } && !MMEApplication.instance.flightSync.isSyncing }
        assertEquals(2, services.droneLogBookUploads().size)
        val keys = services.objectKeys("mappilotuploads-temp")
        // Each flight uploads uuid.csv and then uuid.kml, giving flight-1.csv, flight-1.kml,
        // flight-2.csv and flight-2.kml; keys are compared by their last path segment.
        assertEquals(flights.flatMap { (uuid, _) -> listOf("$uuid.csv", "$uuid.kml") }, keys.map { it.substringAfterLast('/') })
        assertEquals(2, services.postedFlights("pilot@example.com").size)
        // Each of the two AirData uploads carries the token validated above.
        assertEquals(listOf("airdata-token-1", "airdata-token-1"), services.airDataUploads().map { it.first })
        // Nothing is left waiting to sync.
        assertTrue(MMEApplication.instance.flightSync.getUnSyncedLogFiles().isEmpty())
    }

    @Test
    fun `cancel on the flight sync alert stops the sync`() {
        login()
        MMEUserDefaults.instance.setBoolValue(true, "settingFlightSync")
        recordFlights()
        val activity = openFlightLogs()
        // The recorded services persist across tests, so the current count is taken as a baseline.
        val posted = Host.services.postedFlights("pilot@example.com").size // earlier tests' flights
        activity.findViewById<View>(R.id.SyncTextView).performClick()
        // The cancel title comes from the library resources; pressing it on the sync alert must
        // stop the sync.
        press(activity, activity.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle))
        Host.waitUntil(60) { !MMEApplication.instance.flightSync.isSyncing }
        // A cancelled sync posts no further flights.
        assertEquals(posted, Host.services.postedFlights("pilot@example.com").size)
    }

    @Test
    fun `a flight log is shared as its CSV and KML, and deleted`() {
        login()
        recordFlights()
        val activity = openFlightLogs()
        row(activity.listView).findViewById<View>(R.id.shareImageView).performClick()
        ok(activity)
        // Sharing one flight sends only that flight's CSV and KML.
        assertEquals(listOf("MapPilot-a.csv", "MapPilot-a.kml"), sharedFiles(activity))
        row(activity.listView).findViewById<View>(R.id.trashImageView).performClick()
        ok(activity)
        // Deleting the first flight leaves one row, and only that flight's files are removed.
        Host.waitUntil { activity.listView.adapter.count == 1 }
        assertFalse(File(MMEFileUtilities.docsPath + "MapPilot-a.csv").exists())
        assertTrue(File(MMEFileUtilities.docsPath + "MapPilot-b.csv").exists())
    }

    @Test
    fun `flight sync while logged out shows the login prompt, which logs in and closes`() {
        recordFlights()
        val activity = openFlightLogs()
        activity.findViewById<View>(R.id.SyncTextView).performClick()
        // With no account, Sync shows the login view inside the alert instead of starting a sync.
        val kiosk = activity.findViewById<View>(R.id.alertLoginView)
        Host.waitUntil { kiosk.isShown }
        kiosk.findViewById<TextView>(R.id.loginTextInputField).text = "pilot@example.com"
        kiosk.findViewById<TextView>(R.id.passwordTextInputField).text = "flysafe"
        // actionButton3 submits the credentials typed into the login view.
        kiosk.findViewById<Button>(R.id.actionButton3).performClick()
        Host.waitUntil { !kiosk.isShown }
        // A successful login stores the user UUID the service returns for these credentials and
        // closes the view.
        assertEquals("6f1c2a4e-0b7d-4c1e-9a51-3d2f8e7b6a10", MMEAccountManager.getInstance().getStoredUserUUID())
    }

    @Test
    fun `with no mission logs the screen says so`() {
        // Without recordFlights there are no mission logs, so the screen is opened without waiting
        // for rows.
        val activity = openMissionLogs(rows = false)
        val alert = activity.findViewById<View>(R.id.alertMessage)
        Host.waitUntil { alert.isShown }
        assertEquals("There are no mission logs yet.", alert.findViewById<TextView>(R.id.customMessageScrollViewText).text)
        // A null adapter counts as zero rows.
        assertEquals(0, activity.listView.adapter?.count ?: 0)
    }
}
