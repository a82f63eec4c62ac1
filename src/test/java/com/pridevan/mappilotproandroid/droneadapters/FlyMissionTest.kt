/*
 * Flies an uploaded waypoint mission by touch on the flight control panel and checks how the
 * aircraft and the screen respond. Both tests get their screen from FlyingScreen.uploaded, whose
 * drawn hook opens the panel by tapping its pull tab before the simulator and upload buttons are
 * pressed. The first test goes through take-off, pause, continue and return home, then answers the
 * battery-change alert and takes off again. The second runs in a 960x600dp landscape layout with
 * native graphics and checks that panels and labels are wholly on screen once flight stats appear.
 */
package com.pridevan.mappilotproandroid.droneadapters

import android.graphics.Rect
import android.view.View
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.tap
import com.pridevan.mappilotproandroid.droneadapters.FlyingScreen.answer
import com.pridevan.mappilotproandroid.droneadapters.FlyingScreen.waitFor
import com.pridevan.mappilotproandroid.host.AppHost
import com.pridevan.mappilotproandroid.host.Host
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.flightcontroller.FlightMode
import dji.sdk.keyvalue.value.flightcontroller.GoHomeState
import dji.v5.manager.KeyManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(AppHost::class)
class FlyMissionTest {
    /**
     * Builds the key with KeyTools and reads its current value through KeyManager, so assertions
     * see what the aircraft reports rather than what the screen shows.
     */
    private fun <T> aircraft(key: dji.sdk.keyvalue.key.DJIKeyInfo<T>): T? = KeyManager.getInstance().getValue(KeyTools.createKey(key))

    /** By touch; after the landing, the locked mission's next flight takes off from the same panel. */
    @Test
    fun `take off starts the uploaded mission, which pauses, resumes, returns home and takes off again`() {
        // Fails with "not shown" instead of tapping a view the pilot could not see; uploaded also
        // uses it for the simulator and upload buttons.
        fun View.press() { check(isShown) { "not shown" }; tap() }
        // The drawn hook waits until translationX reaches 0, meaning the panel has slid fully
        // open, before uploaded presses its buttons.
        val activity = FlyingScreen.uploaded(press = { press() }) { flightControlPanel.pullView.tap(); waitFor { flightControlPanel.translationX == 0f } }
        val panel = activity.flightControlPanel.infoView
        // Reads the latest telemetry on each call, so waitFor sees isFlying change.
        fun flying() = activity.viewModel.productAdapter.fcTelemetry.value.isFlying
        panel.takeOffButton.press()
        waitFor { flying() }
        // WAYPOINT mode shows that take-off started the uploaded mission.
        assertEquals(FlightMode.WAYPOINT, aircraft(FlightControllerKey.KeyFlightMode))

        panel.pauseButton.press()
        // Both conditions are needed, so the wait never passes while pause and continue are shown
        // together.
        waitFor { panel.continueButton.isShown && !panel.pauseButton.isShown }
        panel.continueButton.press()
        waitFor { panel.pauseButton.isShown && !panel.continueButton.isShown }

        panel.returnHomeButton.press()
        activity.answer("Return", "OK")
        // Waits for the landing before reading the go-home state.
        waitFor { !flying() }
        assertEquals(GoHomeState.COMPLETED, aircraft(FlightControllerKey.KeyGoHomeStatus))
        // the flight's CSV log, written as it flew
        val files = org.robolectric.RuntimeEnvironment.getApplication().filesDir
        // singleOrNull gives null when no file, or more than one file, matches the pattern, so the
        // wait below also fails if two logs are written.
        fun log() = files.listFiles()!!.singleOrNull { it.name.matches(Regex("MapPilot-.*\\.csv")) }
        // More than 10 lines means rows have been written as the aircraft flew.
        waitFor { (log()?.readLines()?.size ?: 0) > 10 }

        activity.answer("Change the battery for flight 1")
        waitFor { panel.takeOffButton.isShown }
        // The list holds four visibility flags and then the lock flag: only the lock is true, so
        // the next flight can only take off.
        assertEquals(listOf(false, false, false, false, true), with(panel) { listOf(uploadButton, pauseButton, continueButton, returnHomeButton).map { it.isShown } + activity.viewModel.isLockedFlow.value })
        panel.takeOffButton.press()
        waitFor { flying() }
    }

    /** The flight control panel opens from its tab and flies by touch; take-off shows the flight stats. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w960dp-h600dp-land")
    fun `a pilot opens the flight panel by its tab, uploads, takes off and sees pause, return home and the flight stats`() {
        // Counts a view as shown only if its global visible rectangle is as wide and as tall as
        // the view, so a view that is clipped fails.
        fun View.whollyShown() = isShown && Rect().let { getGlobalVisibleRect(it) && it.width() == width && it.height() == height }
        val activity = FlyingScreen.uploaded(press = { tap() }) {
            flightControlPanel.pullView.tap()
            waitFor { flightControlPanel.translationX == 0f && !flightControlPanel.pullView.isShown }
            check(flightControlPanel.whollyShown())
            Host.assertApart(flightControlPanel, fpvPanel, exitPanel, optionsMenuPanel, changeMapTypePanel, missionDetailPanel, terrainPanel)
            with(flightControlPanel.infoView) { Host.assertApart(simButtonLabel, uploadLabel, exportButtonLabel) }
        }
        val panel = activity.flightControlPanel.infoView
        panel.takeOffButton.tap()
        val stats = activity.flightStatsPanel.infoView
        val values = listOf(stats.imageCountLabel, stats.flightTimeLabel, stats.distanceFlownLabel, stats.speedLabel, stats.altitudeATLLabel, stats.motionBlurLabel)
        // Stats labels whose text still ends in " value" have not been filled in yet.
        waitFor { panel.pauseButton.isShown && panel.returnHomeButton.isShown && values.none { it.text.endsWith(" value") } && stats.isShown && !stats.panel.pullView.isShown }
        with(activity) {
            check(flightControlPanel.whollyShown() && flightStatsPanel.whollyShown() && values.all { it.whollyShown() })
            Host.assertApart(flightControlPanel, flightStatsPanel, fpvPanel, exitPanel)
        }
        // the stats panel shows open without its tab; one touch on it closes it, and its tab shows
        with(activity.flightStatsPanel) {
            check(translationX == 0f && !pullView.isShown)
            tap()
            // A false result from getGlobalVisibleRect means no part of the info view is left on
            // screen.
            waitFor { pullView.whollyShown() && !infoView.getGlobalVisibleRect(Rect()) }
        }
    }
}
