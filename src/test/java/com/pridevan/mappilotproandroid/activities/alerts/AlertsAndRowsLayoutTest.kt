/*
 * Walks the app's screens in a 960 by 600 dp landscape configuration with native graphics and
 * checks, through Host.assertApart, that the shown views of each alert and each list row do not
 * overlap. The private helpers share one pattern. open builds the next screen from the intent that
 * a tap starts. answer waits for an alert to be laid out, checks it, and presses a button to move
 * on. rowsApart scrolls a list so that each row is laid out on screen before its leaves are
 * compared. The three tests cover new mission with mission plans, the file manager with its logs,
 * imports and boundary groups, and data transfer, upload and quick maps.
 */
package com.pridevan.mappilotproandroid.activities.alerts

import android.app.Activity
import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.FileProvider
import com.google.android.material.textfield.TextInputLayout
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.AndroidMPUtility
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.datatransfer.UploadToMMEActivity
import com.pridevan.mappilotproandroid.activities.datatransfer.missionimagesactivity.MissionImagesActivity
import com.pridevan.mappilotproandroid.activities.datatransfer.pointsactivity.PointsActivity
import com.pridevan.mappilotproandroid.activities.filemanager.FileManagerActivity
import com.pridevan.mappilotproandroid.activities.filemanager.FileManagerImportedFileUIState
import com.pridevan.mappilotproandroid.activities.filemanager.FileManagerKMLBoundaryUIState
import com.pridevan.mappilotproandroid.activities.filemanager.FileManagerMMEBoundaryUIState
import com.pridevan.mappilotproandroid.activities.filemanager.boundarygroupactivity.MMEBoundaryGroupActivity
import com.pridevan.mappilotproandroid.activities.filemanager.flightlogsactivity.FlightLogsActivity
import com.pridevan.mappilotproandroid.activities.filemanager.kmlboundarygroupactivity.KMLBoundaryGroupActivity
import com.pridevan.mappilotproandroid.activities.filemanager.missionlogsactivity.MissionLogsActivity
import com.pridevan.mappilotproandroid.activities.main.MainActivity
import com.pridevan.mappilotproandroid.activities.missionplans.MissionPlansActivity
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.drawArea
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.waitFor
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.ConnectedScreen
import com.pridevan.mappilotproandroid.activities.quickmaps.QuickMapsActivity
import com.pridevan.mappilotproandroid.activities.quickmaps.quickmap.QuickMapActivity
import com.pridevan.mappilotproandroid.host.AppHost
import com.pridevan.mappilotproandroid.host.Host
import dji.v5.standin.Aircraft
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The alerts and list rows as the screens show them: no shown view lies over another. */
@RunWith(AppHost::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h600dp-land")
class AlertsAndRowsLayoutTest {
    /**
     * Logs in and blocks until the attempt finishes, so the screens opened next see the account.
     */
    private fun login() = runBlocking { MMEAccountManager.getInstance().startLoginAttempt("flysafe", "pilot@example.com") }

    /** The views a user reads and taps in [v]: its leaves, a scroll view's window on its text, a text input layout's field. */
    private fun leaves(v: View): List<View> = when (v) {
        is ScrollView -> listOf(v)
        is TextInputLayout -> listOfNotNull(v.editText)
        is ViewGroup -> (0 until v.childCount).flatMap { leaves(v.getChildAt(it)) }
        else -> listOf(v)
    }

    /**
     * Compares only the leaves that leaves() returns, so the bounds of a group are ignored and
     * only what a user reads or taps is checked.
     */
    private fun apart(v: View) = Host.assertApart(*leaves(v).toTypedArray())

    /** Checks alert [id] of [screen] once shown, then presses its button titled [title], or its first. */
    private fun answer(screen: Activity, id: Int, title: String? = null) {
        // The alert is found on the screen by its id, and its three action buttons are looked up
        // inside it.
        val alert = screen.findViewById<View>(id)
        val buttons = listOf(R.id.actionButton1, R.id.actionButton2, R.id.actionButton3).map { alert.findViewById<Button>(it) }
        // The alert must be shown and have no pending layout request before its leaves are
        // measured. A null title accepts any shown button.
        waitFor { alert.isShown && !alert.isLayoutRequested && buttons.any { it.isShown && (title == null || it.text == title) } }
        apart(alert)
        // Picks the first shown button that matches, so a hidden button with the same title is
        // passed over.
        buttons.first { it.isShown && (title == null || it.text == title) }.performClick()
    }

    /** Scrolls [list] to each of its rows and checks it. */
    private fun rowsApart(list: ListView) {
        // A list with no rows would check nothing, so at least one row is awaited first.
        waitFor { (list.adapter?.count ?: 0) > 0 }
        for (i in 0 until list.adapter.count) {
            // setSelection scrolls row i into view. ListView keeps children only for visible rows,
            // so the visible position range is awaited before the child is read.
            list.setSelection(i)
            waitFor { i in list.firstVisiblePosition..list.lastVisiblePosition }
            // The child index is the row's offset from the first visible row: with rows 3 to 7
            // shown, row 5 is child 2.
            apart(list.getChildAt(i - list.firstVisiblePosition))
        }
    }

    /**
     * Builds a fresh row view through the adapter for the first item that matches, rather than
     * taking a child on screen, so it works for rows that are not visible. first throws
     * NoSuchElementException when no item matches.
     */
    private fun row(list: ListView, matches: (Any) -> Boolean): View =
        list.adapter.getView((0 until list.adapter.count).first { matches(list.adapter.getItem(it)) }, null, list)

    /** The screen of [type] that [from] starts, after [tap]. */
    private fun <T : Activity> open(from: Activity, type: Class<T>, tap: () -> Unit): T {
        // The tap comes first. Started intents are then consumed until one names the wanted class,
        // and any others are dropped.
        tap()
        var intent: Intent? = null
        waitFor { shadowOf(from).nextStartedActivity?.takeIf { it.component?.className == type.name }?.let { intent = it }; intent != null }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Builds the main menu and waits until its new mission button is enabled before it returns the
     * menu.
     */
    private fun menu() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { m -> waitFor { m.newMissionButton.isEnabled } }

    /**
     * Runs new mission through saving a drawn area under a name. It then checks mission plans with
     * the share alert and the login alert, then the aircraft error list of the connected screen.
     */
    @Test
    fun `New Mission's and Mission Plans' alerts, a plan's row and the aircraft's errors`() {
        val main = menu()
        val mission = open(main, NewMissionActivity::class.java) { main.newMissionButton.performClick() }
        answer(mission, R.id.alertMessage, "Later") // the tutorial's offer
        answer(mission, R.id.alertDoNotShowMessage) // the notice
        // An area is drawn before saving, so the save below has a mission to name.
        mission.drawArea()
        mission.findViewById<View>(R.id.saveImageView).performClick()
        waitFor { mission.findViewById<View>(R.id.alertTextInputView).isShown }
        mission.findViewById<EditText>(R.id.textInputEditText).setText("North field")
        // The name is typed before the text input alert is answered with OK.
        answer(mission, R.id.alertTextInputView, "OK")
        answer(mission, R.id.alertMessage) // saved

        val plans = open(main, MissionPlansActivity::class.java) { main.missionPlansButton.performClick() }
        rowsApart(plans.listView)
        assertEquals("", plans.listView.getChildAt(0).findViewById<TextView>(R.id.missionPlanNameTextView2).text.toString()) // no placeholder
        plans.listView.getChildAt(0).findViewById<View>(R.id.shareImageView).performClick()
        answer(plans, R.id.alertMessage, "OK") // sharing needs an account
        val loginAlert = plans.findViewById<View>(R.id.alertLoginView) // its fields labelled, the password hidden
        assertEquals(listOf("Username", "Password"), listOf(R.id.textView10, R.id.textView11).map { loginAlert.findViewById<TextView>(it).text })
        assertTrue(loginAlert.findViewById<EditText>(R.id.passwordTextInputField).transformationMethod is PasswordTransformationMethod)
        answer(plans, R.id.alertLoginView, "Cancel")

        // Diagnostics must exist before the health report is sent and the error button is pressed.
        val connected = ConnectedScreen.open()
        waitFor { connected.viewModel.productAdapter.diagnosticsFlow.value != null }
        Aircraft.reportHealth("compass error, calibrate the compass")
        connected.flightControlPanel.aircraftErrorButton.performClick()
        rowsApart(connected.aircraftErrorPanel.listView)
    }

    /**
     * Writes a flight's CSV and KML logs and records the flight through the app's sync and mission
     * logger, so the file manager lists mission logs. It then imports a GeoJSON file and a KML
     * file and syncs boundary groups, and checks each kind of row and the screens that those rows
     * open.
     */
    @Test
    fun `the file manager's rows, its logs' and its boundary groups'`() {
        login()
        runBlocking { // a flight's log, as the flight logger records it after the take-off
            File(MMEFileUtilities.docsPath + "MapPilot-a.csv").writeText("latitude,longitude,altitude(m)\n45.23,-122.41,60\n")
            File(MMEFileUtilities.docsPath + "MapPilot-a.kml").writeText("""<kml xmlns="http://www.opengis.net/kml/2.2"><Document><Placemark>
                <LineString><coordinates>-122.41,45.23,60 -122.40,45.22,60</coordinates></LineString></Placemark></Document></kml>""")
            val track = mutableListOf(MMELocation(45.23, -122.41, 0.0), MMELocation(45.22, -122.40, 60.0))
            // The flight, mission and plan ids are the same in each of these calls, so the sync
            // and logger records describe one flight.
            MMEApplication.instance.flightSync.flightUploaded(track, track[0], track[0], track, 1, "flight-1", "mission-1", "plan-1", false,
                "MapPilot-a.csv", "grid", track)
            MMEApplication.instance.missionDataLogger.flightStarted("flight-1", "mission-1", "plan-1", 0.0, track[0], track, track, 0, false,
                60.0, 70, 80, 8.0, false, 5472, 3648, 0, "images", "Mini 3")
            MMEApplication.instance.missionDataLogger.csvStarted("flight-1", "mission-1", "plan-1", "MapPilot-a.csv")
        }
        MMEUserDefaults.instance.setBoolValue(true, "ShownAutoDeleteAlert")
        val files = Robolectric.buildActivity(FileManagerActivity::class.java).setup().get()
        // This parses as (count ?: 0) > 0, because the elvis operator binds tighter than >. A
        // missing adapter counts as empty.
        waitFor { files.listView.adapter?.count ?: 0 > 0 }
        // Rows are matched by their adapter item. The logs entry is the item equal to Mission
        // Logs.
        val logs = open(files, MissionLogsActivity::class.java) { row(files.listView) { it == "Mission Logs" }.performClick() }
        rowsApart(logs.listView)
        // The first mission log row opens the flight logs screen, whose rows are checked in turn.
        rowsApart(open(logs, FlightLogsActivity::class.java) { row(logs.listView) { true }.performClick() }.listView)
        // Writes the file under the app's files dir and presses Import. It then answers the picker
        // request that Robolectric recorded with the file's content URI from the FileProvider, as
        // a document picker would.
        fun import(name: String, text: String) {
            val picked = File(files.filesDir, "Download/$name").apply { parentFile!!.mkdirs(); writeText(text) }
            files.findViewById<View>(R.id.importTextView).performClick()
            val request = shadowOf(files).nextStartedActivityForResult
            shadowOf(files).receiveResult(request.intent, Activity.RESULT_OK,
                Intent().setData(FileProvider.getUriForFile(files, AndroidMPUtility().authorityProviderStr, picked)))
        }
        // Waits until some row's item is an instance of the given UI state class.
        fun shows(state: Class<*>) = waitFor { (0 until files.listView.adapter.count).any { state.isInstance(files.listView.adapter.getItem(it)) } }
        import("route.geojson", """{"type":"LineString","coordinates":[[-122.41,45.23],[-122.40,45.22]]}""")
        shows(FileManagerImportedFileUIState::class.java)
        import("fields.kml", """<kml xmlns="http://www.opengis.net/kml/2.2"><Document><Placemark><name>East field</name><Polygon>
            <outerBoundaryIs><LinearRing><coordinates>-122.41,45.23,0 -122.40,45.23,0 -122.40,45.22,0 -122.41,45.23,0</coordinates>
            </LinearRing></outerBoundaryIs></Polygon></Placemark></Document></kml>""")
        answer(files, R.id.alertMessage, files.getString(R.string.layout_button_title)) // the KML as a boundary group
        shows(FileManagerKMLBoundaryUIState::class.java)
        files.findViewById<View>(R.id.SyncTextView).performClick() // the account's boundary groups
        answer(files, R.id.alertMessage, "OK") // boundary sync is off: turned on
        shows(FileManagerMMEBoundaryUIState::class.java)
        // Imported, KML boundary and account boundary rows are now listed, and every row is
        // checked.
        rowsApart(files.listView)

        // Each kind of boundary group row opens its own group screen, whose rows are checked.
        rowsApart(open(files, KMLBoundaryGroupActivity::class.java) {
            row(files.listView) { it is FileManagerKMLBoundaryUIState }.performClick() }.listView)
        rowsApart(open(files, MMEBoundaryGroupActivity::class.java) {
            row(files.listView) { it is FileManagerMMEBoundaryUIState }.performClick() }.listView)
    }

    /**
     * Follows the first row of data transfer into its images and points screens. It then follows
     * the first row of quick maps into a quick map, checking the rows at each step.
     */
    @Test
    fun `the sample data set's rows in data transfer, upload and quick maps`() {
        login()
        val main = menu()
        val transfer = open(main, UploadToMMEActivity::class.java) { main.dataTransferButton.performClick() }
        rowsApart(transfer.listView)
        val images = open(transfer, MissionImagesActivity::class.java) {
            // row with { true } takes the first row, and its upload button opens the images
            // screen.
            row(transfer.listView) { true }.findViewById<View>(R.id.uploadToMMEButton).performClick()
        }
        rowsApart(images.listView)
        rowsApart(open(images, PointsActivity::class.java) { images.findViewById<View>(R.id.UploadTextView).performClick() }.listView)

        val maps = open(main, QuickMapsActivity::class.java) { main.quickMapButton.performClick() }
        rowsApart(maps.listView)
        rowsApart(open(maps, QuickMapActivity::class.java) {
            row(maps.listView) { true }.findViewById<View>(R.id.quickMapMapButton).performClick() }.listView)
    }
}
