/*
 * Opens the New Mission screen with an aircraft connected, going through the main screen as a
 * pilot would, and offers helpers to read and answer its alerts. open can first grant a tier and
 * log in. It then marks two notices as seen, connects an Aircraft of the given type and camera,
 * builds MainActivity, taps New Mission and builds NewMissionActivity from the intent that tap
 * launched. alertTitle and press look only at the two alert layouts, using whichever one is shown.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.main.MainActivity
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.host.Host
import dji.sdk.keyvalue.value.camera.CameraType
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.standin.Aircraft
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The New Mission screen opened from the main menu with the aircraft stand-in connected, its first-run notices seen. */
object ConnectedScreen {
    private const val USER = "pilot@example.com"

    fun open(type: ProductType = ProductType.DJI_MINI_3, camera: CameraType? = null, tier: String? = null): NewMissionActivity {
        // the test's own grant of a tier to the seed's pilot, who then logs in
        tier?.let {
            // The tier is set on the host's services before logging in, so that the login that
            // follows sees it.
            Host.services.setServiceLevel(USER, it)
            runBlocking { MMEAccountManager.getInstance().startLoginAttempt("flysafe", USER) }
        }
        MMEUserDefaults.getInstance().run {
            setBoolValue(true, "haveShownTutorialRequest"); setBoolValue(true, "doNotShowImportantAgain")
        }
        // The aircraft is connected before the main screen is built, and the next steps wait for
        // its New Mission button to become enabled.
        Aircraft.connect(type, camera)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.waitUntil { main.newMissionButton.isEnabled }
        main.newMissionButton.performClick()
        // The intent that MainActivity started is handed to the new activity, so it opens with
        // that intent.
        val activity = Robolectric.buildActivity(NewMissionActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        Host.waitUntil { activity.viewModel.productAdapter.connectedAircraftFlow.value != null }
        return activity
    }

    /** The title of the alert on screen, or null. */
    fun NewMissionActivity.alertTitle(): String? =
        listOf(R.id.alertMessage, R.id.alertDoNotShowMessage).map { findViewById<View>(it) }.firstOrNull { it.isShown }
            ?.findViewById<TextView>(R.id.titleTextView)?.text?.toString()

    /** Presses the alert's button labelled [button]. */
    fun NewMissionActivity.press(button: String) =
        listOf(R.id.alertMessage, R.id.alertDoNotShowMessage).map { findViewById<View>(it) }.first { it.isShown }.let { alert ->
            listOf(R.id.actionButton1, R.id.actionButton2, R.id.actionButton3).map { alert.findViewById<Button>(it) }
                .first { it.isShown && it.text == button }.performClick()
        }
}
