package com.pridevan.mappilotproandroid.droneadapters

import android.content.Intent
import android.widget.TextView
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.minis.Mini3Camera
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Mini3
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.datatransfer.UploadToMMEActivity
import com.pridevan.mappilotproandroid.activities.main.MainActivity
import com.pridevan.mappilotproandroid.droneadapters.FlyingScreen.answer
import com.pridevan.mappilotproandroid.host.AppHost
import com.pridevan.mappilotproandroid.host.Host
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.standin.Aircraft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppHost::class)
class AircraftConnectsTest {
    @Test
    fun `a connected Mini 3 is recognised and meets the start-up checks`() {
        val activity = FlyingScreen.open()
        activity.answer("Tutorial", "Later")
        activity.answer("Your Responsibility")
        Host.waitUntil { activity.findViewById<TextView>(R.id.customMessageScrollViewText).text == "Mini 3" }
        activity.answer("Drone Connected")
        Host.waitUntil { activity.viewModel.getSuState() == null }
        assertTrue(activity.viewModel.productAdapter.connectedAircraftFlow.value is Mini3)
        assertTrue(activity.viewModel.cameraFlow.value is Mini3Camera)
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun `a Mavic 3 Enterprise on the free tier ends in the service-level refusal`() {
        FlyingScreen.login()
        val activity = FlyingScreen.open(ProductType.DJI_MAVIC_3_ENTERPRISE_SERIES)
        activity.answer("Tutorial", "Later")
        activity.answer("Your Responsibility")
        activity.answer("Drone Connected")
        activity.answer("Subscription Needed", "OK")
        FlyingScreen.waitFor { activity.isFinishing } // back to the main menu
    }

    @Test
    fun `an aircraft that disconnects leaves Data Transfer and New Mission, and one that connects again is back`() {
        val activity = FlyingScreen.ready()
        val status = activity.findViewById<TextView>(R.id.connectedTextView) // the options menu's connection
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.waitUntil { main.dataTransferButton.isEnabled }
        main.dataTransferButton.performClick()
        var intent: Intent? = null
        Host.waitUntil { shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == UploadToMMEActivity::class.java.name }?.let { intent = it }; intent != null }
        val transfer = Robolectric.buildActivity(UploadToMMEActivity::class.java, intent).setup().get()
        Host.waitUntil { transfer.droneStatusLabel.text == "Drone Connected" && status.text == "Connected" }

        Aircraft.disconnect()
        Host.waitUntil { transfer.droneStatusLabel.text == "No drone connected" && status.text == "RC Only" }
        assertNull(activity.viewModel.productAdapter.connectedAircraftFlow.value)

        Aircraft.connect(ProductType.DJI_MINI_3)
        Host.waitUntil { transfer.droneStatusLabel.text == "Drone Connected" && status.text == "Connected" }
        assertTrue(activity.viewModel.productAdapter.connectedAircraftFlow.value is Mini3)
    }
}
