package com.pridevan.mappilotproandroid.activities.newmission

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.mapbox.geojson.Point
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.main.MainActivity
import com.pridevan.mappilotproandroid.host.Host
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import unnamed.MMEMapBoxMapView
import java.time.Duration

/** The New Mission screen as the tests of the options menu, terrain and orbit/vertical panels drive it. */
object NewMissionScreen {
    const val USER = "pilot@example.com"

    /** Logs the seed's pilot in, at the free tier or the [tier] the test grants (the server outlives each test). */
    fun login(tier: String = "free") {
        Host.services.setServiceLevel(USER, tier)
        runBlocking { MMEAccountManager.getInstance().startLoginAttempt("flysafe", USER) }
    }

    /** Opens the screen from the main menu's New Mission button, the first-run notices already seen. */
    fun open(): NewMissionActivity {
        MMEUserDefaults.getInstance().run {
            setBoolValue(true, "haveShownTutorialRequest"); setBoolValue(true, "doNotShowImportantAgain")
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.waitUntil { main.newMissionButton.isEnabled }
        main.newMissionButton.performClick()
        return Robolectric.buildActivity(NewMissionActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** Runs the main looper and its clock (the route's origin is sampled every 500 ms) until [done] holds. */
    fun waitFor(seconds: Int = 20, seen: () -> Any? = { "" }, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting ${seen()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    fun NewMissionActivity.alert(): View? =
        listOf(R.id.alertMessage, R.id.alertDoNotShowMessage, R.id.alertTextInputView).map { findViewById<View>(it) }.firstOrNull { it.isShown }

    fun NewMissionActivity.alertTitle() = alert()?.findViewById<TextView>(R.id.titleTextView)?.text?.toString()

    /** Waits for an alert titled [title] and presses its button labelled [button]. */
    fun NewMissionActivity.answer(title: String, button: String) {
        waitFor(seen = { alertTitle() }) { alertTitle() == title }
        listOf(R.id.actionButton1, R.id.actionButton2, R.id.actionButton3).map { alert()!!.findViewById<Button>(it) }
            .first { it.isShown && it.text == button }.performClick()
        waitFor(seen = { alertTitle() }) { alertTitle() != title }
    }

    fun NewMissionActivity.click(id: Int) = findViewById<View>(id).performClick()

    /** A finger's tap on [this] (a pull tab opens its panel on a touch, not on performClick). */
    fun View.tap() {
        val t = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 4f, 4f, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 4f, 4f, 0))
    }

    val NewMissionActivity.route get() = viewModel.routeSpecificationsFlow.value

    /** Home point, then the survey area's three corners, by long presses on the map, about [lat], [lon]. */
    fun NewMissionActivity.drawArea(lat: Double = 45.0, lon: Double = -75.0) {
        val map = (mmeMapView as MMEMapBoxMapView).mapView
        map.longClickMap(Point.fromLngLat(lon, lat))
        waitFor { viewModel.originLocationFlow.value != null }
        map.longClickMap(Point.fromLngLat(lon, lat + 0.001)); map.longClickMap(Point.fromLngLat(lon + 0.002, lat + 0.001))
        map.longClickMap(Point.fromLngLat(lon + 0.002, lat))
        waitFor { route.route.isNotEmpty() }
    }

    /** Waits until the route is generated anew after [change], and returns it. */
    fun NewMissionActivity.regenerated(change: () -> Unit): List<*> {
        val before = route.route
        change()
        waitFor { route.route.let { it.isNotEmpty() && it != before } }
        return route.route
    }
}
