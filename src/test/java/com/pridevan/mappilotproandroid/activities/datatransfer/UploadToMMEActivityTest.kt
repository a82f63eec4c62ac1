/*
 * Missions prepares the state these tests need. It writes a mission's log into the app's mission
 * log database, has the connected aircraft take photos through the key manager, reads the
 * processing info file kept for a mission, and finds a mission's row in a list.
 * UploadToMMEActivityTest opens the data transfer screen from the main menu and follows one
 * mission through listing, download, image choice and points to upload. It checks the downloaded
 * files, the server's jobs, the stored objects, the point balance and the tracked review events
 * that the test host records.
 */
package com.pridevan.mappilotproandroid.activities.datatransfer

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.FlightDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.datatransfer.missionimagesactivity.MissionImagesActivity
import com.pridevan.mappilotproandroid.activities.datatransfer.pointsactivity.PointsActivity
import com.pridevan.mappilotproandroid.activities.datatransfer.processdata.ProcessDataActivity
import com.pridevan.mappilotproandroid.activities.main.MainActivity
import com.pridevan.mappilotproandroid.host.AppHost
import com.pridevan.mappilotproandroid.host.Host
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.GimbalKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.camera.CameraStorageLocation
import dji.sdk.keyvalue.value.common.Attitude
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.KeyManager
import dji.v5.standin.Aircraft
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** A mission of the data transfer and quick map screens: its log, and the photos the aircraft takes during it. */
object Missions {
    /** Logs a one-flight grid mission that started a minute ago with [photos] photos, as the flight logger does. */
    fun log(uuid: String, photos: Int) = runBlocking {
        // Times are seconds since the epoch. The flight starts 60 s before now, and the second
        // time is an hour after now.
        val now = System.currentTimeMillis() / 1000.0
        // Photo names run from photo1.JPG to photoN.JPG. Zero photos gives an empty list.
        val names = (1..photos).map { "photo$it.JPG" }
        val flight = FlightDataLog("$uuid-flight", uuid, now - 60, now + 3600, 0.0, 45.2290, -122.4090, names, false)
        val log = MissionDataLog(uuid, "plan-$uuid", listOf(flight), true, MMEMissionType.GRID.rawValue,
            emptyList(), 60.0, 75, 70, 5.0, false, listOf(listOf(45.2290, -122.4090), listOf(45.2295, -122.4090)),
            4000, 3000, 0, "Mini 3", "JPEG")
        val db = MMEApplication.getInstance().missionDataLogger.missionDataLogDB
        // The log is added first, and then the photo names are recorded against the flight's uuid,
        // which is the mission uuid followed by -flight.
        db.add(log, false)
        db.updatePhotos(flight.uuid, names, false)
    }

    /** Has the connected aircraft take photos at 60 m, camera down, stepping north along the mission. */
    fun takePhotos(count: Int) {
        // The aircraft is connected before any key is set or action performed on it.
        Aircraft.connect(ProductType.DJI_MINI_3)
        set(FlightControllerKey.KeyAltitude, 60.0)
        set(GimbalKey.KeyGimbalAttitude, Attitude(-90.0, 0.0, 0.0))
        KeyManager.getInstance().performAction(KeyTools.createKey(CameraKey.KeyFormatStorage), CameraStorageLocation.SDCARD, callback<EmptyMsg>()) // an empty card
        repeat(count) { i ->
            set(FlightControllerKey.KeyAircraftLocation, LocationCoordinate2D(45.2290 + i * 0.0002, -122.4090))
            KeyManager.getInstance().performAction(KeyTools.createKey(CameraKey.KeyStartShootPhoto), callback<EmptyMsg>())
        }
    }

    /**
     * Sets a key's value through the key manager and fails the test with an AssertionError if the
     * setter reports failure.
     */
    private fun <T> set(key: dji.sdk.keyvalue.key.DJIKeyInfo<T>, value: T) = KeyManager.getInstance()
        .setValue(KeyTools.createKey(key), value, object : CommonCallbacks.CompletionCallback {
            override fun onSuccess() {}
            override fun onFailure(error: IDJIError) = throw AssertionError(error.toString())
        })

    /**
     * A completion callback for actions that ignores the result and throws an AssertionError on
     * failure. T matches the action's result type.
     */
    private fun <T> callback() = object : CommonCallbacks.CompletionCallbackWithParam<T> {
        override fun onSuccess(t: T) {}
        override fun onFailure(error: IDJIError) = throw AssertionError(error.toString())
    }

    /**
     * Reads the mission's processing info file. The download tests poll its photos'
     * full_res_exists flags.
     */
    fun info(uuid: String) = runBlocking {
        MissionImagesProcessingInfo.readFromFile(MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(uuid))
    }

    /** Row [index] of a list as the list shows it. */
    fun row(list: ListView, index: Int): View = list.adapter.getView(index, null, list)

    /** The row of mission [uuid]. */
    fun row(list: ListView, uuid: String): View =
        row(list, (0 until list.adapter.count).first { (list.adapter.getItem(it) as MissionDataLog).missionUUID == uuid })
}

@RunWith(AppHost::class)
class UploadToMMEActivityTest {
    private val user = "pilot@example.com"
    private val mission = "MISSION-A"

    /** The Data Transfer screen as the main menu's button opens it, once it lists [rows] missions. */
    private fun openDataTransfer(rows: Int): UploadToMMEActivity {
        // A fresh main menu is built for each call, so every test starts from the menu.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.waitUntil { main.dataTransferButton.isEnabled }
        main.dataTransferButton.performClick()
        val activity = next(main, UploadToMMEActivity::class.java)
        // The screen counts as open once the list holds exactly the expected number of rows.
        Host.waitUntil { activity.listView.adapter?.count == rows }
        return activity
    }

    /** The screen of [type] that [from] starts; started intents are the app's, so the main menu's
     *  location-permission request may come first and is passed over. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: android.content.Intent? = null
        // Started intents are searched by class name, and the others are consumed and dropped.
        Host.waitUntil { shadowOf(from).nextStartedActivity?.takeIf { it.component?.className == type.name }?.let { intent = it }; intent != null }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Downloads the mission's photos from the aircraft through the row's download button. */
    private fun download(activity: UploadToMMEActivity) {
        // Waits until the row's download button is enabled before pressing it.
        Host.waitUntil { Missions.row(activity.listView, mission).findViewById<View>(R.id.downloadImageButton).isEnabled }
        Missions.row(activity.listView, mission).findViewById<View>(R.id.downloadImageButton).performClick()
        // Waits for exactly three full-resolution photos, so this helper fits only the three-photo
        // missions.
        Host.waitUntil { Missions.info(mission).photos.values.count { it.full_res_exists } == 3 }
    }

    /** Answers the alert [activity] shows with the button titled [title]. */
    private fun answer(activity: Activity, title: Int) {
        // The three action buttons are looked up inside the alertMessage view each call.
        val buttons = listOf(R.id.actionButton1, R.id.actionButton2, R.id.actionButton3)
            .map { activity.findViewById<View>(R.id.alertMessage).findViewById<Button>(it) }
        // The title comes from a string resource and is compared with each button's text.
        Host.waitUntil { buttons.any { it.isShown && it.text == activity.getString(title) } }
        buttons.first { it.text == activity.getString(title) }.performClick()
    }

    @Test
    fun `lists the missions with photos after the sample data set, and back leaves`() {
        // One mission with three photos and one with none are logged, yet two rows are expected.
        // The titles must include the sample data set, so the mission with no photos is the one
        // left out.
        Missions.log(mission, 3)
        Missions.log("NO-PHOTOS", 0)
        val activity = openDataTransfer(2)
        val titles = (0..1).map { Missions.row(activity.listView, it).findViewById<TextView>(R.id.dataTransferMissionTitle).text.toString() }
        assertTrue(activity.getString(R.string.sample_mission_data_set) in titles)
        // Opening the screen leaves a processing info file for the listed mission.
        assertTrue(File(MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(mission)).exists())
        // With no aircraft connected, the status reads No drone connected.
        assertEquals("No drone connected", activity.droneStatusLabel.text.toString())
        activity.findViewById<View>(R.id.BackTextView).performClick()
        Host.waitUntil { activity.isFinishing }
    }

    @Test
    fun `download brings the mission's full-resolution photos from the aircraft with their positions`() {
        Missions.log(mission, 3)
        Missions.takePhotos(3)
        val activity = openDataTransfer(2)
        download(activity)
        // The full-resolution folder holds the three downloaded photos. The lowest latitude among
        // their scraped positions is the first photo's 45.2290, within 1e-6.
        val photos = File(MMEFileUtilities.getDataTransferFolderPathMissionFullRes(mission)).listFiles()!!
        assertEquals(3, photos.size)
        assertEquals(45.2290, Missions.info(mission).photos.values.minOf { it.scraped_image_info!!.lat }, 1e-6)
        // The upload button enables after the download.
        Host.waitUntil { Missions.row(activity.listView, mission).findViewById<View>(R.id.uploadToMMEButton).isEnabled }
    }

    @Test
    fun `choosing an image keeps the image list where it was scrolled to`() {
        runBlocking { MMEAccountManager.getInstance().startLoginAttempt("flysafe", user) }
        Missions.log(mission, 12)
        Missions.takePhotos(12)
        val transfer = openDataTransfer(2)
        Missions.row(transfer.listView, mission).findViewById<View>(R.id.downloadImageButton).performClick()
        // Twelve photos are downloaded, so this wait is given a longer limit than the default.
        Host.waitUntil(60) { Missions.info(mission).photos.values.count { it.full_res_exists } == 12 }
        Host.waitUntil { Missions.row(transfer.listView, mission).findViewById<View>(R.id.uploadToMMEButton).isEnabled }
        Missions.row(transfer.listView, mission).findViewById<View>(R.id.uploadToMMEButton).performClick()
        val images = next(transfer, MissionImagesActivity::class.java)
        Host.waitUntil { images.listView.adapter?.count == 12 }
        // Selecting row 8 scrolls the list, and the first visible position is saved once it has
        // moved.
        images.listView.setSelection(8)
        Host.waitUntil { images.listView.firstVisiblePosition > 0 }
        val scrolled = images.listView.firstVisiblePosition
        // Tapping row 9 leaves that image out, so the count on the upload button drops from 12 to
        // 11. The first visible position must stay where it was.
        Missions.row(images.listView, 9).performClick()
        Host.waitUntil { images.findViewById<TextView>(R.id.UploadTextView).text.toString() == images.getString(R.string.uploadButtonTitle) + " 11" }
        assertEquals(scrolled, images.listView.firstVisiblePosition)
    }

    @Test
    fun `upload - chosen images, points for the tier, then S3 and the processing job on the server, which counts for the review tracker`() {
        runBlocking { MMEAccountManager.getInstance().startLoginAttempt("flysafe", user) }
        // eighteen earlier uses of the app's features: the download is the nineteenth, the started job the twentieth
        File(MMEFileUtilities.appSupportPath + "RatingsReviewActionTracker.text").writeText(List(18) { "files" }.joinToString(","))
        // The balance is read before anything is uploaded, so the charge can be checked at the
        // end.
        val balance = Host.services.pointBalance(user)
        Missions.log(mission, 3)
        Missions.takePhotos(3)
        val transfer = openDataTransfer(2)
        download(transfer)
        Host.waitUntil { Missions.row(transfer.listView, mission).findViewById<View>(R.id.uploadToMMEButton).isEnabled }
        Missions.row(transfer.listView, mission).findViewById<View>(R.id.uploadToMMEButton).performClick()

        val images = next(transfer, MissionImagesActivity::class.java)
        Host.waitUntil { images.listView.adapter?.count == 3 }
        Missions.row(images.listView, 0).performClick() // one of the three left out
        val upload = images.findViewById<TextView>(R.id.UploadTextView)
        // The upload button shows the number of chosen images: 3 minus the one left out gives 2.
        Host.waitUntil { upload.text.toString() == images.getString(R.string.uploadButtonTitle) + " 2" }
        upload.performClick()

        val points = next(images, PointsActivity::class.java)
        Host.waitUntil { points.listView.adapter != null }
        // Every row of the points list is built through the adapter so that rows off screen can be
        // read as well.
        val rows = (0 until points.listView.adapter.count).map { Missions.row(points.listView, it) }
        // 2 images of 4000 x 3000: 0.024 gigapixels, 4 points, within the free tier's quota
        assertEquals("0", rows[2].findViewById<TextView>(R.id.singleInfoFirstInfoTextView).text.toString())
        // Row 4 states that 0 points are withdrawn from the balance read earlier.
        assertEquals(points.getString(R.string.confirm_points_withrdrawn, 0, balance),
            rows[4].findViewById<TextView>(R.id.checkBoxDescriptionTextView).text.toString())
        // The check boxes of rows 4 and 5 are ticked before the last row's start button is
        // pressed.
        rows[4].findViewById<View>(R.id.dataCheckBoxImageView).performClick()
        rows[5].findViewById<View>(R.id.dataCheckBoxImageView).performClick()
        rows.last().findViewById<Button>(R.id.startProcessingOnMMEButton).performClick()

        val process = next(points, ProcessDataActivity::class.java)
        // The server's jobs are matched by the mission id in their JSON.
        fun jobs() = Host.services.jobs(user).filter { it.contains("\"internal_id\":\"$mission\"") }
        // Uploading and starting the job take a while, so this wait is given a longer limit.
        Host.waitUntil(60) { jobs().isNotEmpty() }
        val userUUID = MMEAccountManager.getInstance().getStoredUserUUID()
        // Uploaded objects are keyed under the user's uuid and then the mission id.
        val keys = Host.services.objectKeys("mappilotimageuploads").filter { it.startsWith("$userUUID/$mission/") }
        assertEquals(3, keys.size) // the two chosen photos and EditInfo.json
        // The job records the two chosen images, not all three.
        assertTrue(jobs().single().contains("\"image_count\":2"))
        assertEquals(balance - 4, Host.services.pointBalance(user)) // the raw points are charged

        answer(process, com.pridevan.dronekitlibrary.R.string.okButtonTitle) // the map is being processed
        answer(process, com.pridevan.dronekitlibrary.R.string.noButtonTitle) // the review question: No is posted
        Host.waitUntil { Host.services.trackedEvents(user).any { it.contains("track_review") } }
        val review = Host.services.trackedEvents(user).single { it.contains("track_review") }
        // The review event must be of the mapjob type and record RESPONDED false for the No
        // answer. The event text is the assertion's message, so a failure shows it.
        assertTrue(review, review.contains("\"EVENT_TYPE_STR\":\"mapjob\"") && review.contains("\"RESPONDED\":false"))
    }
}
