/*
 * Tests MainActivity: the menu is enabled only after preloading, and each button then opens its
 * screen. Other tests cover start-up work for a logged-in user, including the location permission
 * request; a permission result with empty arrays; the blocking alert for a listed device model;
 * and the expired-build check, which disables the menu on resume. One test uses MMEViewModel
 * directly, with no activity, to show that dismissing one alert spec completes only that spec's
 * prompt. Asynchronous results are polled with Host.waitUntil, and started activities are read
 * from the Robolectric shadow.
 */
package com.pridevan.mappilotproandroid.activities.main

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.Button
import androidx.lifecycle.viewModelScope
import com.pridevan.dronekitlibrary.MMEViewModel
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.TutorialVideoActivity
import com.pridevan.mappilotproandroid.activities.datatransfer.UploadToMMEActivity
import com.pridevan.mappilotproandroid.activities.filemanager.FileManagerActivity
import com.pridevan.mappilotproandroid.activities.missionplans.MissionPlansActivity
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.quickmaps.QuickMapsActivity
import com.pridevan.mappilotproandroid.activities.settings.SettingsActivity
import com.pridevan.mappilotproandroid.host.AppHost
import com.pridevan.mappilotproandroid.host.Host
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Date

@RunWith(AppHost::class)
class MainActivityTest {
    @Test
    fun `once preloaded the menu is enabled and each button opens its screen`() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Maps each menu view, the tutorial image included, to the activity it must start.
        val screens = with(activity) {
            mapOf(newMissionButton to NewMissionActivity::class.java, missionPlansButton to MissionPlansActivity::class.java,
                fileManagerButton to FileManagerActivity::class.java, settingsButton to SettingsActivity::class.java,
                dataTransferButton to UploadToMMEActivity::class.java, quickMapButton to QuickMapsActivity::class.java,
                findViewById<View>(R.id.tutorialImageView) to TutorialVideoActivity::class.java)
        }
        // The buttons stay disabled until preloading finishes, so clicks are made only once all of
        // them are enabled.
        Host.waitUntil { screens.keys.all { it.isEnabled } }
        for ((button, screen) in screens) {
            button.performClick()
            // nextStartedActivity consumes the intent, so each pass of the loop reads only the
            // activity its own click started.
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun `start-up work fetches a logged-in user's upload keys, migrates the plans and asks for the location`() {
        runBlocking { MMEAccountManager.getInstance().startLoginAttempt("flysafe", "pilot@example.com") }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Start-up is considered done once the exp file exists in appSupportPath and the
        // MissionPlanUpdate113 key has been stored.
        Host.waitUntil { File(MMEFileUtilities.appSupportPath + "exp").exists() && MMEUserDefaults.getInstance().objectExists("MissionPlanUpdate113") }
        // Start-up requests exactly one permission, fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        shadowOf(activity).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // grantPermissions only changes the shadow's permission state, so the result callback is
        // called by hand with request code 1.
        activity.onRequestPermissionsResult(1, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        Host.waitUntil { ShadowToast.getTextOfLatestToast() == "Permission Granted" }
    }

    @Test
    fun `an interrupted location request, which gives no results, is passed over`() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Empty permission and result arrays, as an interrupted request delivers, must neither
        // crash the activity nor finish it.
        activity.onRequestPermissionsResult(1, arrayOf(), intArrayOf())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun `on a listed device the start-up blocks with the device alert`() {
        // Build.MODEL is set to a model on the device list before the activity starts.
        ShadowBuild.setModel("OnePlus8Pro")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val getApk = activity.findViewById<View>(R.id.alertMessage).findViewById<Button>(R.id.actionButton1)
        Host.waitUntil { getApk.isShown }
        // The device alert's first button offers the APK.
        assertEquals("Get APK", getApk.text)
    }

    @Test
    fun `dismissing an alert ends its prompt while another alert is pending`() {
        // The model is created on its own, so a prompt can finish only through dismissSpec.
        val model = MMEViewModel(RuntimeEnvironment.getApplication()) // no screen answers its alerts
        val first = AlertMessageSpec(requestId = "first", title = "First", message = "")
        // Unconfined runs each prompt until it first suspends, so both are pending before the
        // dismiss. The second copy differs only in its requestId.
        val prompts = listOf(first, first.copy(requestId = "second")).map { model.viewModelScope.async(Dispatchers.Unconfined) { model.prompt(it) } }
        runBlocking { model.dismissSpec(first) }
        // Dismissing the first spec completes the first prompt only, giving [true, false].
        assertEquals(listOf(true, false), prompts.map { it.isCompleted })
    }

    @Test
    fun `on resume a build past the server's last acceptable date disables the menu and links to the update`() {
        // what an earlier check stored from the server's last_acceptable_build_date, more than three days ago
        MMEUserDefaults.getInstance().setStringValue("20991231", "MMELastAcceptableVersionCheckUserInteractedWith")
        // Sets the three-day start to four days ago in seconds, now minus 4 × 86400 = 345600 s, so
        // more than three days have passed.
        MMEUserDefaults.getInstance().setStringValue((DateHandler.secondsSince1970(Date()) - 4 * 86400).toString(), "startOfThreeDayDate")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        Host.waitUntil { activity.newMissionButton.isEnabled }
        // Each poll pauses and resumes the activity, re-running the resume check until the menu
        // turns disabled.
        Host.waitUntil { controller.pause().resume(); !activity.newMissionButton.isEnabled }
        val update = activity.findViewById<View>(R.id.alertMessage).findViewById<Button>(R.id.actionButton1)
        Host.waitUntil { update.isShown }
        // The settings button is disabled along with New Mission.
        assertFalse(activity.settingsButton.isEnabled)
        update.performClick()
        Host.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // The update button opens an intent whose data is the installation page Uri.
        assertEquals(Uri.parse("https://support.mapapp.example/installation"), shadowOf(activity).nextStartedActivity.data)
    }
}
