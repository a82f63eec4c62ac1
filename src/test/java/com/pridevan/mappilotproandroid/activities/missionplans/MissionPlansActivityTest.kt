/*
 * Drives the mission plans screen through Robolectric: each test seeds plans into the local plans
 * file or onto the server, opens the screen by clicking the main menu's button, then taps rows,
 * alerts and picked files and checks the list, the saved file, the server's plan UUIDs or the
 * intents the screen started. Plans come from plan(), which decodes one fixed JSON template so
 * that only the name, altitude, modification stamp and a fresh uppercase UUID vary. Tests log in
 * and save before calling openPlans, so the list they poll already reflects that state. waitFor
 * advances the main looper's clock, so delayed steps such as sync requests and late alerts can
 * run.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.basemapoverlays.MBOverlay
import com.pridevan.dronekitlibrary.basemapoverlays.MMEOverlay
import com.pridevan.dronekitlibrary.basemapoverlays.MMEOverlayDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMECoordinateSpan
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MMEFileMissionPlanHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanposter.MissionPlanPostCreator
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.main.MainActivity
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.host.AppHost
import com.pridevan.mappilotproandroid.host.Host
import com.mapbox.common.TileStore
import com.mapbox.geojson.Polygon
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.security.MessageDigest
import java.time.Duration
import java.util.Date
import java.util.UUID

/** The mission plans screen, opened from the main menu, against the web-services stand-in. */
@RunWith(AppHost::class)
class MissionPlansActivityTest {
    /**
     * The account used both to log in and to query the server's plan UUIDs; the two uses must keep
     * the same string.
     */
    private val user = "pilot@example.com"
    /**
     * Read afresh from the account manager on each access and forced non-null, so it is only
     * usable after login(); reading it before a login throws.
     */
    private val token get() = MMEAccountManager.getInstance().getStoredToken()!!

    /**
     * Blocks the test thread until the login attempt finishes; tests whose outcome depends on the
     * account's tier or on server calls run it before opening the screen.
     */
    private fun login() = runBlocking { MMEAccountManager.getInstance().startLoginAttempt("flysafe", user) }

    /** A plan as New Mission saves it: a small field near the seeded terrain. */
    private fun plan(name: String, altitude: Int = 60, modified: Int = 1) = Json { ignoreUnknownKeys = true }
        .decodeFromString(MissionPlan.serializer(), """{"name": "$name", "uuid": "${UUID.randomUUID().toString().uppercase()}",
            "altitude": $altitude, "across": 80, "along": 80, "camera": 13, "nonSurveyHeight": 60.0, "isStopToImage": false,
            "date": "${DateHandler.shortStringFromDate(Date())}", "lastModified": $modified,
            "home": {"latitude": 45.2280, "longitude": -122.4100}, "green": {"latitude": 45.2305, "longitude": -122.4115},
            "red": {"latitude": 45.2275, "longitude": -122.4065},
            "polyline": [{"latitude": 45.2305, "longitude": -122.4115}, {"latitude": 45.2275, "longitude": -122.4065}],
            "polygon": [{"latitude": 45.2310, "longitude": -122.4120}, {"latitude": 45.2310, "longitude": -122.4060},
                        {"latitude": 45.2270, "longitude": -122.4060}, {"latitude": 45.2270, "longitude": -122.4120}]}""")

    /**
     * Writes these plans through the app's own file helper and blocks until done, so the screen
     * opened afterwards can list them.
     */
    private fun save(vararg plans: MissionPlan) = runBlocking { MMEFileUtilities.writeToMissionPlansFile(plans.toList()) }
    /**
     * Reads the plans file back and keeps only the names in file order, which is what the
     * assertions compare; a test that saved nothing expects an empty list here.
     */
    private fun saved() = runBlocking { MMEFileUtilities.readFromMissionPlansFile() }.map { it.name }

    /** Another device's plan on the server, posted through the app's own poster. */
    private fun postToServer(plan: MissionPlan) = runBlocking {
        // Builds the same POST body the app sends and uploads it with the logged-in token, so the
        // plan exists on the server without ever entering the local file.
        MMEApplication.instance.missionPlanSync.missionPlanPoster.upload(MissionPlanPostCreator().createPOST(plan), token)
    }

    /** Opens the screen from the main menu, which the OS then stops while the screen is in front. */
    private fun openPlans(menu: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()): MissionPlansActivity {
        // The default argument builds and fully sets up a fresh main menu; passing an existing
        // controller lets a test reopen the screen from the same menu after restarting it.
        val main = menu.get()
        // The menu's button can start disabled, so the click waits until isEnabled turns true.
        Host.waitUntil { main.missionPlansButton.isEnabled }
        main.missionPlansButton.performClick()
        // Robolectric does not launch the started activity by itself, so the intent the click
        // recorded is picked out with started() and used to build and set up the plans screen.
        val screen = Robolectric.buildActivity(MissionPlansActivity::class.java, started(main, MissionPlansActivity::class.java)).setup().get()
        // Pausing and stopping the menu puts it in the state it has while the plans screen is in
        // front; the deleted-plan test later brings it back with restart().
        menu.pause().stop()
        return screen
    }

    /** The last activity of class [screen] that [from] started, if any (other requests, such as permissions, are passed over). */
    private fun started(from: Activity, screen: Class<*>): Intent? =
        generateSequence { shadowOf(from).nextStartedActivity }.toList().lastOrNull { it.component?.className == screen.name }

    /**
     * Asks the adapter for the view of row i with no recycled view, so lookups and clicks act on
     * the views the adapter binds for that position.
     */
    private fun row(screen: MissionPlansActivity, i: Int): View = screen.listView.adapter.getView(i, null, screen.listView)
    /**
     * Each row's bottom text view is read as the plan name; a null adapter counts as zero rows, so
     * polling before the list is set gives an empty list instead of throwing.
     */
    private fun names(screen: MissionPlansActivity) =
        (0 until (screen.listView.adapter?.count ?: 0)).map { row(screen, it).findViewById<TextView>(R.id.bottomTextView).text.toString() }

    /** Waits while the main looper's clock runs on, so that the sync's pauses between requests pass. */
    private fun waitFor(done: () -> Boolean) = Host.waitUntil(60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /** Waits for the shown alert to offer [button], presses it and gives the alert's title. */
    private fun press(screen: Activity, button: String): String {
        // The alert is a view inside the screen's own layout; its three action buttons are found
        // by id, and the one to press is matched by its shown text rather than by id.
        val alert = screen.findViewById<View>(R.id.alertMessage)
        val buttons = listOf(R.id.actionButton1, R.id.actionButton2, R.id.actionButton3).map { alert.findViewById<Button>(it) }
        // Polls with the advancing clock until a shown button carries the label, so alerts that
        // appear only after a delay or a server round trip are still caught.
        waitFor { buttons.any { it.isShown && it.text == button } }
        // The title is captured before the press, so the returned value names the alert that was
        // answered and not whatever the press brings up next.
        val title = alert.findViewById<TextView>(R.id.titleTextView).text.toString()
        buttons.first { it.isShown && it.text == button }.performClick()
        return title
    }

    @Test
    fun `the saved plans are listed newest first`() {
        // Saved oldest first with lastModified 100 and 200, so the expected order Newer then Older
        // only holds if the screen sorts by that stamp in descending order rather than keeping
        // file order.
        save(plan("Older field", modified = 100), plan("Newer field", modified = 200))
        val screen = openPlans()
        Host.waitUntil { names(screen) == listOf("Newer field", "Older field") }
    }

    @Test
    fun `a plan within the free limits opens in New Mission, one beyond them ends in the refusal`() {
        // Logged in so the account's tier decides; the two plans differ in altitude, 60 for Free
        // field against 120 for High field.
        login()
        val free = plan("Free field", modified = 2)
        save(free, plan("High field", altitude = 120, modified = 1))
        val screen = openPlans()
        Host.waitUntil { names(screen).size == 2 }
        // Index 1 is High field, since its lastModified 1 sorts below Free field's 2; the tap must
        // end in the refusal alert and start no New Mission intent.
        shadowOf(screen.listView).performItemClick(1)
        assertEquals("Subscription Needed", press(screen, "OK"))
        assertEquals(null, started(screen, NewMissionActivity::class.java))
        // Index 0 is Free field; its intent must carry the plan's UUID under MissionPlanUUID, the
        // extra New Mission is launched with in its own tests.
        shadowOf(screen.listView).performItemClick(0)
        var newMission: Intent? = null
        // Polled because the intent may only be started after checks that finish later; the lambda
        // stores the found intent in newMission.
        Host.waitUntil { newMission = started(screen, NewMissionActivity::class.java); newMission != null }
        assertEquals(free.uuid, newMission!!.getStringExtra("MissionPlanUUID"))
    }

    @Test
    fun `an orbit plan reopened in New Mission flies at its saved altitude`() {
        // The type is set on the decoded object, since the JSON template has no type field; the
        // saved altitude 75 must come out as orbitAltitude 75.0 in New Mission.
        save(plan("Orbit field", altitude = 75).apply { type = MMEMissionType.ORBIT.rawValue })
        val screen = openPlans()
        Host.waitUntil { names(screen).size == 1 }
        shadowOf(screen.listView).performItemClick(0)
        var intent: Intent? = null
        Host.waitUntil { intent = started(screen, NewMissionActivity::class.java); intent != null }
        // The intent the plans screen recorded is used to build New Mission, as Robolectric does
        // not follow it on its own.
        val newMission = Robolectric.buildActivity(NewMissionActivity::class.java, intent).setup().get()
        waitFor { newMission.viewModel.userSurveyParametersFlow.value.run { missionType == MMEMissionType.ORBIT && orbitAltitude == 75.0 } }
    }

    @Test
    fun `sync posts the local plans, pulls the server's and drops those deleted there`() {
        login()
        val local = plan("Local field")
        val remote = plan("Remote field")
        val goneOnServer = plan("Gone field")
        // Remote and Gone exist only on the server and Gone is then marked deleted there, while
        // the local file holds Local and Gone; one sync must therefore upload Local, fetch Remote
        // and drop Gone.
        postToServer(remote)
        postToServer(goneOnServer)
        runBlocking { MMEApplication.instance.missionPlanSync.missionPlanPoster.postDeletedMissionPlanUUIDs(mutableListOf(goneOnServer.uuid), token) }
        save(local, goneOnServer)
        val screen = openPlans()
        Host.waitUntil { names(screen).size == 2 }
        // The sync tap first raises an alert that must be answered with Enable before any transfer
        // starts.
        screen.findViewById<View>(R.id.missionPlansSyncTextView).performClick()
        press(screen, "Enable")
        // Uses waitFor rather than Host.waitUntil because the sync's pauses between requests only
        // pass while the main looper's clock is advanced.
        waitFor { names(screen).containsAll(listOf("Local field", "Remote field")) }
        assertFalse(names(screen).contains("Gone field"))
        assertTrue(saved().containsAll(listOf("Local field", "Remote field")) && !saved().contains("Gone field"))
        // Passing false asks the server for its live plans rather than its deleted ones; Local
        // being among them proves the upload.
        assertTrue(Host.services.missionPlanUUIDs(user, false).containsAll(listOf(local.uuid, remote.uuid)))
    }

    @Test
    fun `a picked plan file of this user is imported, another user's meets the sharing tier`() {
        login()
        // The picked files go into a Download folder under docsPath, from which pick() turns them
        // into the app provider's URIs.
        val picked = File(MMEFileUtilities.docsPath, "Download").apply { mkdirs() }
        // createMMEFile writes the plan's file stamped with the owner string and returns its path;
        // the file is then moved into the Download folder under the same name.
        fun mmeFile(plan: MissionPlan, owner: String) = runBlocking { MMEFileMissionPlanHandler().createMMEFile(plan, owner) }
            .let { File(it).let { f -> File(picked, f.name).also { f.renameTo(it) } } }
        // Own field is stamped with the logged-in token and Their field with a different string;
        // that owner is what decides between import and refusal.
        val own = mmeFile(plan("Own field"), token)
        val others = mmeFile(plan("Their field"), "another-users-token")
        val screen = openPlans()
        fun pick(file: File) {
            screen.findViewById<View>(R.id.missionPlanImportTextView).performClick()
            // The import tap must start a GET_CONTENT request for a result; the recorded request's
            // intent is reused to deliver the answer.
            val request = shadowOf(screen).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
            val uri = FileProvider.getUriForFile(screen, "${screen.packageName}.provider", file)
            // receiveResult hands the URI back with RESULT_OK as a picker would, driving the
            // screen's result handling.
            shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
        pick(own)
        Host.waitUntil { names(screen) == listOf("Own field") }
        assertEquals(listOf("Own field"), saved())
        pick(others)
        // A file owned by another user must raise the refusal and leave the saved names at Own
        // field alone.
        assertEquals("Subscription Needed", press(screen, "OK"))
        assertEquals(listOf("Own field"), saved())
    }

    @Test
    fun `a picked file that is not a plan file is refused`() {
        val screen = openPlans()
        // A .txt file holding only {} is the non-plan file; no login is done, so the refusal here
        // comes before any account check.
        val notes = File(MMEFileUtilities.docsPath, "Download/notes.txt").apply { parentFile!!.mkdirs(); writeText("{}") }
        screen.findViewById<View>(R.id.missionPlanImportTextView).performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().setData(FileProvider.getUriForFile(screen, "${screen.packageName}.provider", notes)))
        assertEquals("Mission Plans Import Error", press(screen, "OK"))
        // On refusal nothing may be written to the plans file.
        assertEquals(emptyList<String>(), saved())
    }

    @Test
    fun `sharing a plan asks for a login and sends its mme file`() {
        val shared = plan("Shared field")
        save(shared)
        val screen = openPlans()
        Host.waitUntil { names(screen).size == 1 }
        row(screen, 0).findViewById<View>(R.id.shareImageView).performClick()
        // No login was done, so after the first alert's OK the screen is expected to show its
        // login view, which is filled and submitted below.
        press(screen, "OK")
        val kiosk = screen.findViewById<View>(R.id.alertLoginView)
        Host.waitUntil { kiosk.isShown }
        kiosk.findViewById<EditText>(R.id.loginTextInputField).setText(user)
        kiosk.findViewById<EditText>(R.id.passwordTextInputField).setText("flysafe")
        // actionButton3 submits the login view; a good login must lead straight into the share
        // with no further tap.
        kiosk.findViewById<Button>(R.id.actionButton3).performClick()
        var chooser: Intent? = null // started intents are the app's: the main menu's permission request may come first
        // Started intents are taken one by one and any that are not a chooser are discarded, until
        // the chooser appears.
        Host.waitUntil { shadowOf(screen).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER }?.let { chooser = it }; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // The chooser wraps the SEND intent under EXTRA_INTENT, and that intent's stream URI must
        // come from the app's own provider authority.
        val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("${screen.packageName}.provider", uri.authority)
        val text = screen.contentResolver.openInputStream(uri)!!.reader().readText()
        // The token is turned into its SHA-256 digest written as uppercase hex, two digits per
        // byte; the shared file must contain that string and the plan's UUID.
        val hashedToken = MessageDigest.getInstance("SHA-256").digest(token.toByteArray()).joinToString("") { "%02X".format(it) }
        assertTrue(text.contains(shared.uuid) && text.contains(hashedToken))
    }

    @Test
    fun `sharing a plan sends that plan, not the file of an earlier plan of the same name`() {
        login()
        // A file for an earlier plan with the same name but another UUID is written first; the
        // shared file must hold the new plan's UUID, so a file picked by name alone would fail.
        runBlocking { MMEFileMissionPlanHandler().createMMEFile(plan("Shared field"), token) }
        val shared = plan("Shared field")
        save(shared)
        val screen = openPlans()
        Host.waitUntil { names(screen).size == 1 }
        row(screen, 0).findViewById<View>(R.id.shareImageView).performClick()
        press(screen, "OK")
        var chooser: Intent? = null
        Host.waitUntil { shadowOf(screen).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER }?.let { chooser = it }; chooser != null }
        val uri = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertTrue(screen.contentResolver.openInputStream(uri)!!.reader().readText().contains(shared.uuid))
    }

    @Test
    fun `packing for offline ends in the refusal without a paid tier`() {
        // Logged in on the free tier, so packing must be refused and the tile store must hold no
        // region keyed by the plan's UUID.
        login()
        val packed = plan("Packed field")
        save(packed)
        val screen = openPlans()
        Host.waitUntil { names(screen).size == 1 }
        row(screen, 0).findViewById<View>(R.id.packItUpButton).performClick()
        assertEquals("Subscription Needed", press(screen, "OK"))
        assertFalse(TileStore.create().regions.containsKey(packed.uuid))
    }

    @Test
    fun `with a paid tier packing saves the plan's terrain and base map`() {
        // The tier is raised to base before login so the login sees it; the finally block restores
        // free so later tests are not affected.
        Host.services.setServiceLevel(user, "base")
        try {
            login()
            val packed = plan("Packed field")
            save(packed)
            val screen = openPlans()
            Host.waitUntil { names(screen).size == 1 }
            row(screen, 0).findViewById<View>(R.id.packItUpButton).performClick()
            press(screen, "OK") // the pack is complete (its text meets the last progress update, shown in the same view)
            // Packing must record the plan's UUID in this tiles text file; waitFor keeps advancing
            // the clock while the downloads run.
            waitFor { File(MMEFileUtilities.appSupportPath, "MapBoxOfflineTiles.txt").readText().contains(packed.uuid) }
            assertTrue(TileStore.create().regions.containsKey(packed.uuid))
            // The region is keyed by the plan's UUID and its geometry must be a polygon with a
            // single ring.
            val ring = (TileStore.create().regions[packed.uuid]!!.options.geometry as Polygon).coordinates().single()
            assertEquals(ring.first(), ring.last()) // a closed ring
            // Any file under the premium arc-seconds path counts as the saved terrain.
            assertTrue(File(MMEFileUtilities.arcSecondsPremiumPath).walk().any { it.isFile }) // the terrain tile
            // The single row's pack icon must turn orange once packing completes.
            waitFor { screen.viewModel.uiState.value.rowUIs.single().packItIconOrange }
        } finally {
            Host.services.setServiceLevel(user, "free")
        }
    }

    @Test
    fun `the base map's estimate counts the area's tiles not saved yet, up to each zoom`() {
        var estimates: Map<String, Int>? = null
        // The overlay is built on its own, with a delegate that only captures the estimates map.
        val overlay = MBOverlay(256, 256, object : MMEOverlayDelegate {
            override fun calculated(key: Map<String, Int>) { estimates = key }
            override fun overlayReady(overlay: MMEOverlay?, error: MMEError?) {}
        }, "satellite-streets-v10", false, null)
        // The region centres on the seeded field with a span of 0.004 by 0.006 degrees.
        overlay.getUrlEstimates(MMELocationRegion(MMELocation(45.229, -122.409), MMECoordinateSpan(0.004, 0.006)))
        waitFor { estimates != null }
        // Keys are zoom levels as strings; zoom 13's count must be at least 1 and below zoom 17's,
        // since a higher zoom covers the same area with more tiles; the map's text is the failure
        // message.
        assertTrue(estimates.toString(), estimates!!.getValue("13") in 1 until estimates!!.getValue("17"))
    }

    @Test
    fun `a deleted plan leaves the list, stays gone on reopening and is deleted on the server at the next sync`() {
        login()
        val kept = plan("Kept field", modified = 2)
        val deleted = plan("Deleted field", modified = 1)
        postToServer(deleted)
        save(kept, deleted)
        // One menu controller is kept so the screen can be reopened from the same menu after Done.
        val menu = Robolectric.buildActivity(MainActivity::class.java).setup()
        var screen = openPlans(menu)
        Host.waitUntil { names(screen).size == 2 }
        // Row 1 is Deleted field, since its lastModified 1 sorts below Kept field's 2.
        row(screen, 1).findViewById<View>(R.id.trashCanImageView).performClick()
        press(screen, "OK")
        Host.waitUntil { names(screen) == listOf("Kept field") }
        // Done must finish the screen.
        screen.findViewById<View>(R.id.missionPlansDoneTextView).performClick()
        assertTrue(screen.isFinishing)
        // restart, start and resume bring the stopped menu back to the front, after which
        // openPlans clicks its button and stops it again.
        screen = openPlans(menu.restart().start().resume())
        Host.waitUntil { names(screen) == listOf("Kept field") }
        screen.findViewById<View>(R.id.missionPlansSyncTextView).performClick()
        press(screen, "Enable")
        // Passing true asks for the server's deleted plans; the deletion must have reached the
        // server, while the local file keeps Kept field and not Deleted field.
        waitFor { Host.services.missionPlanUUIDs(user, true).contains(deleted.uuid) && "Kept field" in saved() && "Deleted field" !in saved() }
    }
}
