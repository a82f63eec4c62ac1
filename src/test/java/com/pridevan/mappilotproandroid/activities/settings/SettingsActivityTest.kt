/*
 * Exercises the settings screen under AppHost, each test opening it through the main menu with
 * openSettings and reaching preferences by key in the SettingsFragment. The helpers stand in for a
 * user's taps: choose passes a value through the preference's change listener as its dialog would,
 * while press and logInThroughKiosk wait for the custom alert views before clicking. Tests then
 * check what landed in MMEUserDefaults, MMEAccountManager, files under MMEFileUtilities paths and
 * Host.services, waiting with Host.waitUntil because the screen's work finishes asynchronously.
 */
package com.pridevan.mappilotproandroid.activities.settings

import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.Button
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.TwoStatePreference
import com.google.android.material.textfield.TextInputEditText
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.main.MainActivity
import com.pridevan.mappilotproandroid.host.AppHost
import com.pridevan.mappilotproandroid.host.Host
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(AppHost::class)
class SettingsActivityTest {
    private val user = "pilot@example.com"
    /**
     * Getters, so each use asks for the instance current at that moment rather than one captured
     * when the test object was made.
     */
    private val defaults get() = MMEUserDefaults.getInstance()
    private val app get() = MMEApplication.getInstance()


    /**
     * Finds a preference by key in the SettingsFragment at R.id.settings; the !! fails the test at
     * once when no preference has that key.
     */
    private fun <T : Preference> SettingsActivity.pref(key: String): T =
        (supportFragmentManager.findFragmentById(R.id.settings) as SettingsFragment).findPreference<T>(key)!!

    /** A list or text preference set as its dialog sets it: one of the list's values, stored only when the listener accepts. */
    private fun SettingsActivity.choose(key: String, value: String) {
        // A list value outside the entryValues fails the test, since the dialog could not offer
        // it; when the listener returns false the value stays as it was, which the radius check
        // relies on. Other preference types match neither branch and are left alone.
        when (val p = pref<Preference>(key)) {
            is ListPreference -> { assertTrue("$value not in the list", p.findIndexOfValue(value) >= 0); if (p.callChangeListener(value)) p.value = value }
            is EditTextPreference -> if (p.callChangeListener(value)) p.text = value
        }
    }

    /** Presses the button titled [title] on the message alert, once it shows. */
    private fun SettingsActivity.press(title: String) {
        // The buttons are looked up once, inside this alert only; the wait needs the alert shown
        // and a shown button with exactly that text, and the click uses the same test, so a hidden
        // button with that title is passed over.
        val alert = findViewById<View>(R.id.alertMessage)
        val buttons = listOf(R.id.actionButton1, R.id.actionButton2, R.id.actionButton3).map { alert.findViewById<Button>(it) }
        Host.waitUntil { alert.isShown && buttons.any { it.isShown && it.text == title } }
        buttons.first { it.isShown && it.text == title }.performClick()
    }

    private fun SettingsActivity.logInThroughKiosk(username: String, password: String) {
        // Waits for the login view, types both fields and presses its third action button to
        // submit them.
        val kiosk = findViewById<View>(R.id.alertLoginView)
        Host.waitUntil { kiosk.isShown }
        kiosk.findViewById<TextInputEditText>(R.id.loginTextInputField).setText(username)
        kiosk.findViewById<TextInputEditText>(R.id.passwordTextInputField).setText(password)
        kiosk.findViewById<Button>(R.id.actionButton3).performClick()
    }

    /**
     * Logs in without the screen, blocking until the attempt returns.
     */
    private fun logIn() = runBlocking { MMEAccountManager.getInstance().startLoginAttempt("flysafe", user) }

    @Test
    fun `logging in through the kiosk stores the account and shows the stand-in's free subscription`() {
        // The logout button turning visible marks a finished login; the stored UUID is checked
        // against a fixed value, and the kiosk must have closed.
        val settings = openSettings().get()
        settings.pref<Preference>("loginButton").performClick()
        settings.logInThroughKiosk(user, "flysafe")
        Host.waitUntil { settings.pref<Preference>("logoutButton").isVisible }
        val account = MMEAccountManager.getInstance()
        assertEquals(user, account.getStoredUserName())
        assertEquals("6f1c2a4e-0b7d-4c1e-9a51-3d2f8e7b6a10", account.getStoredUserUUID())
        assertTrue(account.getStoredToken()!!.isNotEmpty())
        assertEquals("Free", settings.pref<Preference>("service_level").summary)
        assertFalse(settings.findViewById<View>(R.id.alertLoginView).isShown)
    }

    @Test
    fun `a wrong password and an empty field end in the code's messages and store nothing`() {
        // The wrong password and then the empty one each end in their own toast; no token is
        // stored and the kiosk stays up for another try.
        val settings = openSettings().get()
        settings.pref<Preference>("loginButton").performClick()
        settings.logInThroughKiosk(user, "wrong")
        Host.waitUntil { ShadowToast.getTextOfLatestToast() == "Unable to log in with provided credentials." }
        settings.logInThroughKiosk(user, "")
        Host.waitUntil { ShadowToast.getTextOfLatestToast() == "Need both username and password" }
        assertNull(MMEAccountManager.getInstance().getStoredToken())
        assertTrue(settings.findViewById<View>(R.id.alertLoginView).isShown)
    }

    @Test
    fun `logging out runs every state and clears what each names`() {
        logIn()
        // The plan files exist before log-out so the test can see them removed; the second sits in
        // the folder the first already created.
        val plans = File(MMEFileUtilities.appSupportPath + "MissionPlans.json").apply { parentFile!!.mkdirs(); writeText("[]") }
        val active = File(MMEFileUtilities.appSupportPath + "ActiveMissionPlans.json").apply { writeText("[]") }
        defaults.setBoolValue(true, "settingMovableHomePoint")
        defaults.setStringValue("raw", "dataCaptureFormat")
        defaults.setBoolValue(true, "MissionPlanSyncSetting") // the sync states sync before the account goes
        // A plan deletion recorded before log-out; finding its UUID among the server's deleted
        // plans afterwards shows the sync states sent it.
        runBlocking { app.missionPlanSync.deleteMissionPlanUUID("plan-trashed-offline") }
        val settings = openSettings().get()
        // Boundaries are fetched with the stored token; one group now and none after log-out shows
        // the states cleared them.
        runBlocking { app.mmeBoundariesHandler.fetchUserBoundaries(MMEAccountManager.getInstance().getStoredToken()!!) }
        assertEquals(1, runBlocking { app.mmeBoundariesHandler.getUserBoundaryGroups() }!!.size)
        settings.pref<Preference>("logoutButton").performClick()
        settings.press("Log Out")
        // the machine waits a second before its first state
        Host.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); settings.pref<Preference>("loginButton").isVisible }
        // Token, plan files and the changed defaults are gone; dataCaptureFormat falls back to
        // images and the tier reads Free again.
        assertNull(MMEAccountManager.getInstance().getStoredToken())
        assertTrue("plan-trashed-offline" in Host.services.missionPlanUUIDs(user, deleted = true))
        assertFalse(plans.exists() || active.exists())
        assertFalse(defaults.getBoolValue("settingMovableHomePoint"))
        assertEquals("images", defaults.getStringValue("dataCaptureFormat"))
        assertFalse(defaults.getBoolValue("MissionPlanSyncSetting"))
        assertEquals(0, runBlocking { app.mmeBoundariesHandler.getUserBoundaryGroups() }!!.size)
        assertEquals("Free", settings.pref<Preference>("service_level").summary)
    }

    @Test
    fun `OK on the flight sync error stops logging out and keeps the account`() {
        logIn()
        // Flight sync on, with a token marked invalid, makes the flight sync step fail partway
        // through log-out.
        defaults.setBoolValue(true, "settingFlightSync")
        defaults.setBoolValue(true, "tokenIsInvalidKey") // flight sync refuses a token known to be invalid
        val settings = openSettings().get()
        settings.pref<Preference>("logoutButton").performClick()
        settings.press("Log Out")
        val title = settings.findViewById<View>(R.id.alertMessage).findViewById<TextView>(R.id.titleTextView)
        Host.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); title.isShown && title.text == "Flight Sync Error" }
        settings.press("OK")
        // A null loadingState shows the screen has stopped its work; the user name still stored
        // shows the account was kept.
        Host.waitUntil { settings.viewModel.loadingState.value == null }
        assertEquals(user, MMEAccountManager.getInstance().getStoredUserName())
    }

    @Test
    fun `syncing fetches the subscription and saves the boundary groups`() {
        logIn()
        val settings = openSettings().get()
        // The sync button asks for confirmation first; after OK, the wait ends once the farm
        // group's boundaries have been saved.
        settings.pref<Preference>("accountSyncButton").performClick()
        settings.press("OK")
        Host.waitUntil { runBlocking { app.mmeBoundariesHandler.getUserBoundaries("group-farm") }.isNotEmpty() }
        assertEquals("Farm", runBlocking { app.mmeBoundariesHandler.getUserBoundaryGroups() }!!.single().name)
        assertEquals("North field", runBlocking { app.mmeBoundariesHandler.getBoundary("boundary-north") }!!.name)
    }

    @Test
    fun `the advanced section clears the offline base map and the offline terrain`() {
        // Fake tiles and the region list are placed where the clearing code deletes from; each
        // clear asks for confirmation before removing them.
        val basemap = File(MMEFileUtilities.docsPath + "/MapBox/satellite-streets-v10/12/1/2.png").apply { parentFile!!.mkdirs(); writeText("tile") }
        val regions = File(MMEFileUtilities.appSupportPath + "MapBoxOfflineTiles.txt").apply { parentFile!!.mkdirs(); writeText("[]") }
        val terrain = File(MMEFileUtilities.arcSecondsPremiumPath, "data/srtm-30m/N45W122.png").apply { parentFile!!.mkdirs(); writeText("tile") }
        val settings = openSettings().get()
        // The advanced switch reveals the clear buttons, which are hidden until then.
        settings.pref<TwoStatePreference>("advancedSettingShow").performClick()
        Host.waitUntil { settings.pref<Preference>("clearOfflineBasemapButtonKey").isVisible }
        settings.pref<Preference>("clearOfflineBasemapButtonKey").performClick()
        settings.press("OK")
        Host.waitUntil { !basemap.exists() && !regions.exists() }
        settings.pref<Preference>("clearOfflineTerrainButtonKey").performClick()
        settings.press("OK")
        Host.waitUntil { !terrain.exists() }
    }

    @Test
    fun `preferences are stored where the code reads them, and the victory lap ends in the tier refusal`() {
        logIn()
        val settings = openSettings().get()
        // The switch's key differs from the default it writes, settingMovableHomePoint.
        settings.pref<TwoStatePreference>("movableHomePoint").performClick()
        assertTrue(defaults.getBoolValue("settingMovableHomePoint"))
        settings.choose("settingCameraStr", "9") // the custom camera
        assertEquals(9, CameraSettingsNumberController.currentSettingsInteger())
        // The custom camera makes the x-resolution field show; its value is stored as a double
        // under xResTextField.
        Host.waitUntil { settings.pref<Preference>("xResTextFieldPref").isVisible }
        settings.choose("xResTextFieldPref", "4000")
        assertEquals(4000.0, defaults.getDoubleValue("xResTextField"), 0.0)
        // 120 is accepted and stored as an integer under settingRadius; the rejected 120m leaves
        // both that default and the field's text at 120.
        settings.choose("radiusGuideValue", "120")
        settings.choose("radiusGuideValue", "120m") // not a whole number of metres: not stored
        assertEquals(120, defaults.getIntegerValue("settingRadius"))
        assertEquals("120", settings.pref<EditTextPreference>("radiusGuideValue").text)
        // At the free tier, turning the victory lap on shows Subscription Needed, and after OK
        // neither the switch nor its default is on.
        settings.pref<TwoStatePreference>("victoryLapSetting").performClick()
        val alert = settings.findViewById<View>(R.id.alertMessage)
        Host.waitUntil { alert.isShown }
        assertEquals("Subscription Needed", alert.findViewById<TextView>(R.id.titleTextView).text.toString())
        settings.press("OK")
        assertFalse(settings.pref<TwoStatePreference>("victoryLapSetting").isChecked)
        assertFalse(defaults.getBoolValue("victoryLapSetting"))
    }

    @Test
    fun `the camera list opens on the camera in use and takes a v5 camera and an export-only one`() {
        val settings = openSettings().get()
        // The list opens on the number CameraSettingsNumberController reports, which by default
        // names the Mavic 3 Enterprise.
        val cameras = settings.pref<ListPreference>("settingCameraStr")
        assertEquals(CameraSettingsNumberController.currentSettingsInteger().toString(), cameras.value)
        assertEquals("Mavic 3 Enterprise", cameras.entry)
        settings.choose("settingCameraStr", "29") // the Zenmuse P1
        assertEquals(29, CameraSettingsNumberController.currentSettingsInteger())
        // An export-only camera brings an alert, yet the choice is still stored once OK is
        // pressed.
        settings.choose("settingCameraStr", "53") // the Mini 5 Pro, export-only
        val alert = settings.findViewById<View>(R.id.alertMessage)
        Host.waitUntil { alert.isShown }
        assertEquals("Export-Only Camera", alert.findViewById<TextView>(R.id.titleTextView).text.toString())
        settings.press("OK")
        assertEquals(53, CameraSettingsNumberController.currentSettingsInteger())
    }

    @Test
    fun `JPEG capture keeps the imaging frame-rate rows`() {
        val settings = openSettings().get()
        // raw reveals its own frame-rate row; JPEG is then chosen by its label, the value being
        // read from the matching entryValues slot.
        settings.choose("data_capture_format", "raw")
        Host.waitUntil { settings.pref<Preference>("raw_imaging_frame_rate").isVisible }
        val format = settings.pref<ListPreference>("data_capture_format")
        settings.choose("data_capture_format", format.entryValues[format.entries.map { it.toString() }.indexOf("JPEG")].toString())
        Host.waitUntil { settings.pref<Preference>("p1_imaging_frame_rate").isVisible } // the Mavic 3 Enterprise's row
    }
}

/** The settings screen as the main menu's Settings button opens it. */
internal fun openSettings(): ActivityController<SettingsActivity> {
    // Builds the main menu, waits for its Settings button to be enabled, and builds
    // SettingsActivity from the intent the click started.
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    Host.waitUntil { main.settingsButton.isEnabled }
    main.settingsButton.performClick()
    val controller = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup()
    // Waits for the fragment's view so the preferences exist before any lookup; the controller is
    // returned so callers can drive the lifecycle as well as get the activity.
    Host.waitUntil { controller.get().supportFragmentManager.findFragmentById(R.id.settings)?.view != null }
    return controller
}
