package com.pridevan.mappilotproandroid.droneadapters

import android.view.View
import com.pridevan.mappilotproandroid.droneadapters.FlyingScreen.answer
import com.pridevan.mappilotproandroid.droneadapters.FlyingScreen.waitFor
import com.pridevan.mappilotproandroid.host.AppHost
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.flightcontroller.FlightMode
import dji.sdk.keyvalue.value.flightcontroller.GoHomeState
import dji.v5.manager.KeyManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppHost::class)
class FlyMissionTest {
    private fun <T> aircraft(key: dji.sdk.keyvalue.key.DJIKeyInfo<T>): T? = KeyManager.getInstance().getValue(KeyTools.createKey(key))

    @Test
    fun `take off starts the uploaded mission, which pauses, resumes and returns home`() {
        val activity = FlyingScreen.uploaded()
        val panel = activity.flightControlPanel.infoView
        panel.takeOffButton.performClick()
        waitFor { activity.viewModel.productAdapter.fcTelemetry.value.isFlying }
        assertEquals(FlightMode.WAYPOINT, aircraft(FlightControllerKey.KeyFlightMode))

        panel.pauseButton.performClick()
        waitFor { panel.continueButton.visibility == View.VISIBLE && panel.pauseButton.visibility != View.VISIBLE }
        panel.continueButton.performClick()
        waitFor { panel.pauseButton.visibility == View.VISIBLE && panel.continueButton.visibility != View.VISIBLE }

        panel.returnHomeButton.performClick()
        activity.answer("Return", "OK")
        waitFor { !activity.viewModel.productAdapter.fcTelemetry.value.isFlying }
        assertEquals(GoHomeState.COMPLETED, aircraft(FlightControllerKey.KeyGoHomeStatus))
        // the flight's CSV log, written as it flew
        val files = org.robolectric.RuntimeEnvironment.getApplication().filesDir
        fun log() = files.listFiles()!!.singleOrNull { it.name.matches(Regex("MapPilot-.*\\.csv")) }
        waitFor { (log()?.readLines()?.size ?: 0) > 10 }
    }
}
