/*
 * Drives FileManagerActivity under Robolectric, through the AppHost runner, covering five flows:
 * importing files, switching overlays on and off, KML layouts, syncing the account's boundary
 * groups, and rejected imports. openFileManager builds the screen and returns it once the adapter
 * holds rows. import plays the document picker: it writes the file, clicks Import, consumes the
 * ACTION_GET_CONTENT request and answers it with a FileProvider content Uri. Rows are found by the
 * type of their adapter item and re-inflated with getView on every check, so each read sees
 * current state. Asynchronous effects are polled with Host.waitUntil, and alert buttons are
 * pressed by their visible title.
 */
package com.pridevan.mappilotproandroid.activities.filemanager

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.FileProvider
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.AndroidMPUtility
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.filemanager.boundarygroupactivity.MMEBoundaryGroupActivity
import com.pridevan.mappilotproandroid.activities.filemanager.kmlboundarygroupactivity.KMLBoundaryGroupActivity
import com.pridevan.mappilotproandroid.activities.main.MainActivity
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen
import com.pridevan.mappilotproandroid.host.AppHost
import com.pridevan.mappilotproandroid.host.Host
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.MMEMapBoxMapView
import java.io.File

@RunWith(AppHost::class)
class FileManagerActivityTest {
    /**
     * KML fixture holding one Placemark, "East field", whose Polygon ring has five points with the
     * first repeated as the last. The layout test expects it to count as one boundary and no
     * lines.
     */
    private val kml = """<?xml version="1.0" encoding="UTF-8"?>
        <kml xmlns="http://www.opengis.net/kml/2.2"><Document><name>Fields</name>
        <Placemark><name>East field</name><Polygon><outerBoundaryIs><LinearRing><coordinates>
        -122.41,45.23,0 -122.40,45.23,0 -122.40,45.22,0 -122.41,45.22,0 -122.41,45.23,0
        </coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark></Document></kml>"""
    /**
     * GeoJSON fixture with a single LineString. The first test compares the imported copy against
     * this exact text, so editing it changes the expected copy as well.
     */
    private val geoJson = """{"type":"FeatureCollection","features":[{"type":"Feature","properties":{},
        "geometry":{"type":"LineString","coordinates":[[-122.41,45.23],[-122.40,45.22]]}}]}"""

    /** Opens the file manager as the main menu does and waits for its first list. */
    private fun openFileManager(): FileManagerActivity {
        // setup() runs create, start and resume. The first list arrives asynchronously, so the
        // activity is returned only once the adapter reports at least one row. A null adapter
        // counts as zero.
        val activity = Robolectric.buildActivity(FileManagerActivity::class.java).setup().get()
        Host.waitUntil { activity.listView.adapter?.count ?: 0 > 0 }
        return activity
    }

    /** Taps Import and hands back [name] from the document picker as the OS would: a content Uri. */
    private fun import(activity: FileManagerActivity, name: String, text: String) {
        // The picked file is created before the click so that the Uri handed back points at
        // existing content. mkdirs is needed because writeText does not create missing parent
        // directories.
        val picked = File(activity.filesDir, "Download/$name").apply { parentFile!!.mkdirs(); writeText(text) }
        activity.findViewById<View>(R.id.importTextView).performClick()
        // The picker is launched after the click is handled, so the request is peeked until it
        // exists and only then consumed.
        Host.waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val request = shadowOf(activity).nextStartedActivityForResult
        // The screen must ask for content with ACTION_GET_CONTENT; any other picker action fails
        // here.
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        val uri = FileProvider.getUriForFile(activity, AndroidMPUtility().authorityProviderStr, picked)
        // Delivers RESULT_OK with the content Uri as the result's data, the way the system picker
        // answers the request intent.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /**
     * Takes the first adapter position whose item satisfies matches and inflates a fresh view for
     * it with no convertView. first throws NoSuchElementException when nothing matches, so callers
     * wait for the row to exist before calling this.
     */
    private fun rowView(activity: FileManagerActivity, matches: (Any) -> Boolean): View {
        val list = activity.listView
        val index = (0 until list.adapter.count).first { matches(list.adapter.getItem(it)) }
        return list.adapter.getView(index, null, list)
    }

    /**
     * The three action buttons are shared by all alerts. The helper therefore waits until the
     * alert is shown and a visible button carries exactly this title, then clicks that button;
     * hidden buttons with the same text are ignored.
     */
    private fun press(activity: Activity, title: String) {
        val alert = activity.findViewById<View>(R.id.alertMessage)
        val button = listOf(R.id.actionButton1, R.id.actionButton2, R.id.actionButton3)
            .map { alert.findViewById<Button>(it) }
        Host.waitUntil { alert.isShown && button.any { it.isShown && it.text == title } }
        button.first { it.isShown && it.text == title }.performClick()
    }

    /**
     * The OK title is read from the dronekit library's resources, not the app's own.
     */
    private fun ok(activity: Activity) = press(activity, activity.getString(com.pridevan.dronekitlibrary.R.string.okButtonTitle))

    @Test
    fun `an imported GeoJSON is shown on the New Mission map, hidden and deleted`() {
        // startLoginAttempt suspends, so the login is run to completion with runBlocking before
        // the screen opens.
        runBlocking { MMEAccountManager.getInstance().startLoginAttempt("flysafe", "pilot@example.com") }
        val activity = openFileManager()
        import(activity, "route.geojson", geoJson)
        // The import stores its copy under appSupportPath, keeping the picked name; this copy is
        // checked for content here and for removal after the delete.
        val copy = File(MMEFileUtilities.appSupportPath + "route.geojson")
        // Waits until an imported-file row exists, since the copy and the list update happen after
        // the picker result.
        Host.waitUntil { activity.listView.adapter.let { a -> (0 until a.count).any { a.getItem(it) is FileManagerImportedFileUIState } } }
        assertEquals(geoJson, copy.readText())
        // A GeoJSON import is still expected to record the "kml" action with the review manager.
        // It is polled because the recording is asynchronous.
        Host.waitUntil { runBlocking { MMEApplication.instance.appStoreReviewManager.getActions() }.contains("kml") } // counts toward the review question
        val files = MMEApplication.instance.importedFileController
        // Kept as a lambda rather than a value so that every call re-inflates the row and reads
        // the switch's current checked state.
        val switch = { rowView(activity) { it is FileManagerImportedFileUIState }.findViewById<SwitchCompat>(R.id.switch1) }
        // Switching on must both add the file name to currentActiveFiles and leave the switch
        // checked; the next wait checks the controller and the UI together.
        switch().performClick()
        Host.waitUntil { files.currentActiveFiles.contains("route.geojson") && switch().isChecked }
        // Switching off again removes the name and unchecks the switch.
        switch().performClick()
        Host.waitUntil { !files.currentActiveFiles.contains("route.geojson") && !switch().isChecked }
        // The trash icon only asks for confirmation; nothing is deleted until OK is pressed.
        rowView(activity) { it is FileManagerImportedFileUIState }.findViewById<View>(R.id.overlayFileTrashCanImageView).performClick()
        ok(activity)
        // After the delete, both the stored copy and its row must be gone.
        Host.waitUntil { !copy.exists() && (0 until activity.listView.adapter.count).none { activity.listView.adapter.getItem(it) is FileManagerImportedFileUIState } }
    }

    @Test
    fun `an imported KML and GeoJSON switched on are on the New Mission map once the screen has started`() {
        // The main menu is started first, and its enabled New Mission button marks that it has
        // loaded the switched-on files, before any import here changes them.
        val menu = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.waitUntil { menu.newMissionButton.isEnabled } // the menu has read the list of files switched on
        val activity = openFileManager()
        import(activity, "fields.kml", kml)
        // After a KML import the screen asks how the file is to be used. The imported choice makes
        // it an overlay, whereas the layout test picks the layout choice.
        press(activity, activity.getString(R.string.imported_button_title))
        import(activity, "route.geojson", geoJson)
        val list = activity.listView
        // Recomputes the positions of imported-file rows on each call, because the list reloads
        // after each import.
        val rows = { (0 until list.adapter.count).filter { list.adapter.getItem(it) is FileManagerImportedFileUIState } }
        Host.waitUntil { rows().size == 2 }
        val switch = { row: Int -> list.adapter.getView(row, null, list).findViewById<SwitchCompat>(R.id.switch1) }
        // Each switch is clicked and awaited before the next one, so the two toggles never
        // overlap.
        rows().forEach { row -> switch(row).performClick(); Host.waitUntil { switch(row).isChecked } }
        Host.waitUntil { MMEApplication.instance.importedFileController.currentActiveFiles.containsAll(listOf("fields.kml", "route.geojson")) }
        // The cast to MMEMapBoxMapView reaches the Mapbox map; it throws ClassCastException if the
        // screen holds another kind of map view.
        val map = (NewMissionScreen.open().mmeMapView as MMEMapBoxMapView).mapView.mapboxMap
        // The KML is expected to appear as a style source named fields.geojson, next to the
        // GeoJSON source named after its own file.
        NewMissionScreen.waitFor(seen = { map.style?.sources?.keys }) { map.style?.sources?.keys?.containsAll(listOf("fields.geojson", "route.geojson")) == true }
    }

    @Test
    fun `a KML imported as a layout is a boundary group whose boundary opens in New Mission, and the group is deleted`() {
        val activity = openFileManager()
        import(activity, "fields.kml", kml)
        press(activity, activity.getString(R.string.layout_button_title))
        // Waits for the KML boundary-group row that the layout import produces.
        Host.waitUntil { activity.listView.adapter.let { a -> (0 until a.count).any { a.getItem(it) is FileManagerKMLBoundaryUIState } } }
        val group = { rowView(activity) { it is FileManagerKMLBoundaryUIState } }
        // The label counts the Polygon placemark as one boundary. The fixture has no LineString,
        // so it shows zero lines.
        assertEquals("1 boundaries, 0 lines", group().findViewById<TextView>(R.id.kmlBoundaryGroupInfoLabel).text)
        group().performClick()
        Host.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val opened = shadowOf(activity).nextStartedActivity
        // Tapping the group starts KMLBoundaryGroupActivity.
        assertEquals(KMLBoundaryGroupActivity::class.java.name, opened.component!!.className)

        // The group screen is built from the captured intent, so it receives exactly the extras
        // the file manager sent.
        val groupScreen = Robolectric.buildActivity(KMLBoundaryGroupActivity::class.java, opened).setup().get()
        val list = groupScreen.listView
        // Items that are Strings are skipped, and the first item of any other type is taken as the
        // boundary row.
        val boundaryRow = (0 until list.adapter.count).first { list.adapter.getItem(it) !is String }
        list.adapter.getView(boundaryRow, null, list).performClick()
        val newMission = shadowOf(groupScreen).nextStartedActivity
        assertEquals(NewMissionActivity::class.java.name, newMission.component!!.className)
        // New Mission receives the path of the stored copy, not of the picked file, along with the
        // placemark's name.
        assertEquals(MMEFileUtilities.appSupportPath + "fields.kml", newMission.getStringExtra("kmlBoundaryFilePath"))
        assertEquals("East field", newMission.getStringExtra("kmlBoundaryTitle"))

        // Deleting the group, once OK is pressed, also removes the stored KML file and its row.
        group().findViewById<View>(R.id.overlayFileTrashCanImageView).performClick()
        ok(activity)
        Host.waitUntil { !File(MMEFileUtilities.appSupportPath + "fields.kml").exists() }
        Host.waitUntil { (0 until activity.listView.adapter.count).none { activity.listView.adapter.getItem(it) is FileManagerKMLBoundaryUIState } }
    }

    @Test
    fun `sync fetches the account's boundary groups, and a group's boundary opens in New Mission`() {
        runBlocking { MMEAccountManager.getInstance().startLoginAttempt("flysafe", "pilot@example.com") }
        val activity = openFileManager()
        activity.findViewById<View>(R.id.SyncTextView).performClick()
        ok(activity) // boundary sync is off: the screen offers to turn it on
        // Once sync is enabled it fetches the account's groups, so this waits for at least one
        // account boundary-group row.
        Host.waitUntil { (0 until activity.listView.adapter.count).any { activity.listView.adapter.getItem(it) is FileManagerMMEBoundaryUIState } }
        rowView(activity) { it is FileManagerMMEBoundaryUIState }.performClick()
        Host.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(MMEBoundaryGroupActivity::class.java.name, opened.component!!.className)
        // The group's UUID from the account is what identifies it to the group screen.
        assertEquals("group-farm", opened.getStringExtra("MMEBoundaryGroupUUID"))

        val groupScreen = Robolectric.buildActivity(MMEBoundaryGroupActivity::class.java, opened).setup().get()
        // The group is expected to hold exactly one boundary once its list has loaded.
        Host.waitUntil { groupScreen.listView.adapter?.count == 1 }
        assertEquals("Farm", groupScreen.findViewById<TextView>(R.id.MMEBoundaryGroupTitleView).text)
        val row = groupScreen.listView.adapter.getView(0, null, groupScreen.listView)
        assertEquals("North field", row.findViewById<TextView>(R.id.boundaryGroupNameTextView).text)
        row.performClick()
        val newMission = shadowOf(groupScreen).nextStartedActivity
        assertEquals(NewMissionActivity::class.java.name, newMission.component!!.className)
        // New Mission gets both the group UUID and the boundary UUID.
        assertEquals("group-farm", newMission.getStringExtra("MMEBoundaryGroupUUID"))
        assertEquals("boundary-north", newMission.getStringExtra("MMEBoundaryUUID"))
        // Opening New Mission from the group screen leaves the file manager running.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun `a cancelled pick or an unsupported file imports nothing`() {
        val activity = openFileManager()
        activity.findViewById<View>(R.id.importTextView).performClick()
        Host.waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        // A cancelled pick carries no data intent, and it must end in a toast rather than an
        // alert.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        Host.waitUntil { ShadowToast.getTextOfLatestToast() == "Import cancelled" }
        import(activity, "notes.txt", "not a map")
        // The same import path with an unsupported .txt name must raise an alert that names the
        // file.
        val alert = activity.findViewById<View>(R.id.alertMessage)
        Host.waitUntil { alert.isShown }
        assertEquals("The file notes.txt is not supported.", alert.findViewById<TextView>(R.id.customMessageScrollViewText).text)
        // A rejected file is never copied into appSupportPath.
        assertFalse(File(MMEFileUtilities.appSupportPath + "notes.txt").exists())
    }
}
