package com.pridevan.mappilotproandroid.droneadapters

import android.view.View
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import kotlinx.coroutines.runBlocking
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.main.MainActivity
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.drawArea
import com.pridevan.mappilotproandroid.host.Host
import dji.sdk.keyvalue.value.camera.CameraType
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.standin.Aircraft
import dji.v5.manager.aircraft.waypoint3.WaypointMissionManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The New Mission screen opened from the main menu, as the pilot does, with the aircraft stand-in connected. */
object FlyingScreen {
    const val USER = "pilot@example.com"

    /** Logs the seed's pilot in, at [tier] when the test grants one. */
    fun login(tier: String? = null) {
        tier?.let { Host.services.setServiceLevel(USER, it) }
        runBlocking { MMEAccountManager.getInstance().startLoginAttempt("flysafe", USER) }
    }

    /** Opens the screen with the first-run notices seen and answers the start-up machine's notice of the aircraft. */
    fun ready(type: ProductType = ProductType.DJI_MINI_3, camera: CameraType? = null): NewMissionActivity {
        MMEUserDefaults.getInstance().run { setBoolValue(true, "haveShownTutorialRequest"); setBoolValue(true, "doNotShowImportantAgain") }
        MMEUserDefaults.getInstance().setBoolValue(false, "sunAngleWarningSetting") // its warning before an upload depends on the hour
        return open(type, camera).apply {
            answer("Drone Connected")
            Host.waitUntil { viewModel.getSuState() == null }
        }
    }

    /**
     * A Mini 4 Pro flying its own waypoint missions (the pilot's setting), logged in, its simulator started at
     * the area drawn on the map, the planned mission uploaded through the preflight checks. Its buttons are
     * pressed by [press], after [drawn] has run on the screen with the area drawn; [asked] answers the alerts
     * a test expects before the return-to-home height.
     */
    fun uploaded(press: View.() -> Unit = { performClick() }, asked: NewMissionActivity.() -> Unit = {},
                 drawn: NewMissionActivity.() -> Unit = {}): NewMissionActivity {
        MMEUserDefaults.getInstance().run { setBoolValue(true, "HasInteractedWithForcedVirtualStick"); setBoolValue(false, "forcedVirtualControlSetting") }
        login()
        val activity = ready(ProductType.DJI_MINI_4_PRO)
        with(activity) {
            drawArea()
            drawn()
            flightControlPanel.infoView.simButton.press()
            answer("Start Simulator", "OK")
            waitFor { viewModel.productAdapter.fcTelemetry.value.acLocation != null }
            flightControlPanel.infoView.uploadButton.apply { check(isEnabled) { "Upload can't be tapped" } }.press()
            answer("Terrain Following", "No")
            asked()
            answer("Return-to-Home Height", "Override", 40)
            answer("Failsafe Set", "OK", 40)
            answer("Path Verification", "OK", 60)
        }
        return activity
    }

    /** The waypoints of each wayline the aircraft keeps. */
    fun waylines(): Map<String, Int> = WaypointMissionManager::class.java.getDeclaredField("missions").run {
        isAccessible = true
        (get(WaypointMissionManager.getInstance()) as Map<*, *>).entries.associate { (k, v) -> k as String to (v as List<*>).size }
    }

    /** Runs the main looper and its clock (the route's origin is sampled every 500 ms) until [done] holds. */
    fun waitFor(seconds: Int = 20, done: () -> Boolean) = NewMissionScreen.waitFor(seconds, done = done)

    fun open(type: ProductType? = ProductType.DJI_MINI_3, camera: CameraType? = null): NewMissionActivity {
        type?.let { Aircraft.connect(it, camera) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.waitUntil { main.newMissionButton.isEnabled }
        main.newMissionButton.performClick()
        return Robolectric.buildActivity(NewMissionActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** The alert on screen: its title and the button titles, or null. */
    fun NewMissionActivity.alert(): Pair<String, List<Button>>? =
        listOf(R.id.alertMessage, R.id.alertDoNotShowMessage).map { findViewById<ViewGroup>(it) }.firstOrNull { it.isShown }?.let { view ->
            view.findViewById<TextView>(R.id.titleTextView).text.toString() to
                listOf(R.id.actionButton1, R.id.actionButton2, R.id.actionButton3).map { view.findViewById<Button>(it) }.filter { it.isShown }
        }

    /** Waits for an alert whose title contains [title], then presses its button named [button] (or its only button). */
    fun NewMissionActivity.answer(title: String, button: String? = null, seconds: Int = 20) {
        waitFor(seconds) { alert()?.first?.contains(title) == true }
        val buttons = alert()!!.second
        (if (button == null) buttons.single() else buttons.first { it.text.toString() == button }).performClick()
    }
}
