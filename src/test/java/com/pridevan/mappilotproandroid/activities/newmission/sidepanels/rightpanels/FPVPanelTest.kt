/*
 * Drives the FPV panel's gestures, its switching of the live view, and its camera settings, and
 * checks each change by reading the camera's values through KeyManager. camera() reads a key's
 * current value. pick() turns a settings picker by calling its change listener, after waiting
 * until the picker has that row. The pro tests wait for the camera's ISO range and for the panel
 * to appear, then change settings through the screens and wait on the matching key. The focus ring
 * test goes the other way, from the camera to the slider, and the free-tier test checks the
 * refusals and the loaded defaults.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import androidx.lifecycle.lifecycleScope
import com.pridevan.com.version5.components.cameracontroller.DJIV5CameraController
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEExposureMode
import com.pridevan.mappilotproandroid.activities.newmission.CameraSettingsLoader
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.ConnectedScreen
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.ConnectedScreen.alertTitle
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.ConnectedScreen.press
import com.pridevan.mappilotproandroid.host.AppHost
import com.pridevan.mappilotproandroid.host.Host
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.DJIKeyInfo
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.camera.CameraAperture
import dji.sdk.keyvalue.value.camera.CameraExposureMode
import dji.sdk.keyvalue.value.camera.CameraFocusMode
import dji.sdk.keyvalue.value.camera.CameraISO
import dji.sdk.keyvalue.value.camera.CameraShutterSpeed
import dji.sdk.keyvalue.value.camera.CameraWhiteBalanceInfo
import dji.sdk.keyvalue.value.camera.CameraWhiteBalanceMode
import dji.sdk.keyvalue.value.common.DoublePoint2D
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.KeyManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import kotlinx.coroutines.launch
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(AppHost::class)
class FPVPanelTest {
    /** What the aircraft's camera holds under [key]. */
    private fun <T> camera(key: DJIKeyInfo<T>): T? = KeyManager.getInstance().getValue(KeyTools.createKey(key))

    /** Turns the picker to [row], as the pilot's scroll does. */
    private fun View.pick(row: Int) = findViewById<NumberPicker>(R.id.myNumberPicker).let { picker ->
        Host.waitUntil { picker.maxValue >= row }
        // The listener gets the picker's current value as the old value and row as the new one, as
        // a scroll would report them.
        shadowOf(picker).onValueChangeListener.onValueChange(picker, picker.value, row)
    }

    @Test
    fun `the FPV panel takes a photo, focuses, goes full screen and sends the camera settings to the camera`() {
        val activity = ConnectedScreen.open(tier = "pro") // camera modes and focus control
        // Nothing is tapped until the camera's capabilities report a non-empty ISO range.
        Host.waitUntil { activity.viewModel.productAdapter.cameraSettingState.value?.cameraCapabilities?.isoRange?.isNotEmpty() == true }
        // the panel shows once the camera has been there for 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        Host.waitUntil { activity.fpvPanel.visibility == View.VISIBLE }
        val info = activity.fpvPanel.infoView

        val photosBefore = camera(CameraKey.KeyNewlyGeneratedMediaFile)?.file_no ?: 0 // the card keeps earlier tests' photos
        info.onLongTap()
        // A long tap takes a photo and announces it in a toast, and the newest file number must
        // then be higher than before.
        Host.waitUntil { ShadowToast.getTextOfLatestToast() == "Take Photo" }
        assertTrue((camera(CameraKey.KeyNewlyGeneratedMediaFile)?.file_no ?: 0) > photosBefore)
        info.onDoubleTap()
        // A double tap focuses at the centre of the view, at 0.5, 0.5 in the key's coordinates.
        Host.waitUntil { camera(CameraKey.KeyCameraFocusTarget) == DoublePoint2D(0.5, 0.5) }

        // the live video moves to the big view and back
        val preview = activity.viewModel.productAdapter.cameraControllerFlow.value as DJIV5CameraController
        info.toggleCameraViewButton.performClick()
        Host.waitUntil { activity.bigSurfaceView.visibility == View.VISIBLE && activity.backToFPVImageView.visibility == View.VISIBLE }
        // Visibility alone is not enough, so the camera controller's surface must now be the big
        // view itself, compared by identity.
        Host.waitUntil { preview.fpvSurfaceView === activity.bigSurfaceView }
        activity.backToFPVImageView.performClick()
        // Going back hides the big view and hands the live video back to the panel's own surface.
        Host.waitUntil { activity.bigSurfaceView.visibility == View.GONE && preview.fpvSurfaceView === info.surfaceView }

        info.findViewById<View>(R.id.settingsImageView).performClick()
        val settings = activity.settingsSatelliteView
        settings.exposureSettingsButton.performClick()
        val exposure = activity.exposureSettingsView
        Host.waitUntil { exposure.visibility == View.VISIBLE }
        exposure.exposureModeTextView.performClick()
        exposure.exposureModePickerView.pick(3) // Auto, S, A, M
        Host.waitUntil { camera(CameraKey.KeyExposureMode) == CameraExposureMode.MANUAL }
        exposure.isoTextview.performClick()
        exposure.isoPickerView.pick(2) // Auto, 100, 200, …
        Host.waitUntil { camera(CameraKey.KeyISO) == CameraISO.ISO_200 }
        exposure.shutterSpeedTextView.performClick()
        // Row 1 of the shutter picker must map to 1/500.
        exposure.shutterSpeedPickerView.pick(1)
        Host.waitUntil { camera(CameraKey.KeyShutterSpeed) == CameraShutterSpeed.SHUTTER_SPEED1_500 }
        exposure.apertureTextView.performClick()
        exposure.aperturePickerView.pick(2)
        Host.waitUntil { camera(CameraKey.KeyAperture) == CameraAperture.F5_6 }

        settings.autoWhiteBalanceButton.performClick()
        activity.whiteBalanceSettingsView.sunnyWBButton.performClick()
        Host.waitUntil { camera(CameraKey.KeyWhiteBalance) == CameraWhiteBalanceInfo(CameraWhiteBalanceMode.SUNNY) }
        assertTrue(settings.autoFocusButton.isEnabled) // the camera's focus can be set
        settings.autoFocusButton.performClick()
        Host.waitUntil { activity.focusSettingsView.visibility == View.VISIBLE }
        assertTrue(activity.focusSettingsView.focusSlider.isEnabled)
        // Tapping the auto focus image switches the camera to manual focus.
        activity.focusSettingsView.autoFocusImageView.performClick()
        Host.waitUntil { camera(CameraKey.KeyCameraFocusMode) == CameraFocusMode.MANUAL }
        // The slider callback is called directly with fromUser set to true, so the value is
        // treated as the pilot's and must reach the focus ring.
        activity.focusSettingsView.run { onProgressChanged(focusSlider, 40, true) }
        Host.waitUntil { camera(CameraKey.KeyCameraFocusRingValue) == 40 }
    }

    @Test
    fun `the FPV camera settings follow the camera - S opens the shutter, A the aperture, manual focus goes back to auto and the white balance stays shown`() {
        val activity = ConnectedScreen.open(tier = "pro")
        Host.waitUntil { activity.viewModel.productAdapter.cameraSettingState.value?.cameraCapabilities?.isoRange?.isNotEmpty() == true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        Host.waitUntil { activity.fpvPanel.visibility == View.VISIBLE }
        activity.fpvPanel.infoView.findViewById<View>(R.id.settingsImageView).performClick()
        val settings = activity.settingsSatelliteView
        settings.autoWhiteBalanceButton.performClick()
        // Cloudy is chosen first so that the end of the test can check that the white balance
        // label is still highlighted.
        activity.whiteBalanceSettingsView.cloudyWBButton.performClick()
        Host.waitUntil { camera(CameraKey.KeyWhiteBalance) == CameraWhiteBalanceInfo(CameraWhiteBalanceMode.CLOUDY) }

        settings.exposureSettingsButton.performClick()
        val exposure = activity.exposureSettingsView
        exposure.exposureModeTextView.performClick()
        exposure.exposureModePickerView.pick(1) // S
        // In S mode only the shutter speed is open, so the aperture must be disabled.
        Host.waitUntil { exposure.exposureModeTextView.text == "S" && exposure.shutterSpeedTextView.isEnabled }
        assertFalse(exposure.apertureTextView.isEnabled)
        exposure.shutterSpeedTextView.performClick()
        exposure.shutterSpeedPickerView.pick(2)
        // Row 2 in S mode must read 1/1000s, and here the label is checked rather than the key.
        Host.waitUntil { exposure.shutterSpeedTextView.text == "Shutter\n1/1000s" }
        exposure.exposureModeTextView.performClick()
        exposure.exposureModePickerView.pick(2) // A
        // A opens the aperture and closes the shutter speed, the reverse of S.
        Host.waitUntil { exposure.exposureModeTextView.text == "A" && exposure.apertureTextView.isEnabled }
        assertFalse(exposure.shutterSpeedTextView.isEnabled)
        exposure.apertureTextView.performClick()
        exposure.aperturePickerView.pick(3)
        Host.waitUntil { exposure.apertureTextView.text == "Aperture\nf/8" }

        settings.autoFocusButton.performClick()
        val focus = activity.focusSettingsView
        // Reads the resource ID that the focus icon's current drawable was created from.
        fun shows(drawable: Int) = shadowOf(focus.autoFocusImageView.drawable).createdFromResId == drawable
        focus.autoFocusImageView.performClick()
        // The first tap switches to manual focus, shown by the green MF icon.
        Host.waitUntil { focus.autoFocusImageView.isEnabled && shows(R.drawable.auto_focus_mf_green) }
        focus.run { onProgressChanged(focusSlider, 40, true) }
        Host.waitUntil { focus.focusRingValueTextView.text == "40" }
        focus.autoFocusImageView.performClick()
        // A second tap returns the camera to continuous auto focus, AFC, and brings back the AF
        // icon.
        Host.waitUntil { camera(CameraKey.KeyCameraFocusMode) == CameraFocusMode.AFC && shows(R.drawable.auto_focus_af_green) }
        // The cloudy label must keep its highlight colour, rgb 227, 137, 54, through all the
        // exposure and focus changes above.
        assertEquals(Color.rgb(227, 137, 54), activity.whiteBalanceSettingsView.cloudyWBLabel.currentTextColor)
    }

    @Test
    fun `the focus slider moves to the camera's focus ring value`() {
        val activity = ConnectedScreen.open(tier = "pro")
        Host.waitUntil { activity.viewModel.productAdapter.cameraSettingState.value != null }
        // The value is set on the camera side rather than through the slider, and a failed set
        // fails the test through the callback.
        KeyManager.getInstance().setValue(KeyTools.createKey(CameraKey.KeyCameraFocusRingValue), 30, object : CommonCallbacks.CompletionCallback {
            override fun onSuccess() {}
            override fun onFailure(error: IDJIError) = throw AssertionError(error.toString())
        })
        Host.waitUntil { activity.focusSettingsView.focusSlider.progress == 30 }
    }

    @Test
    fun `without the camera tiers, the FPV panel's exposure and focus settings end in the refusal and the settings loaded before a flight keep auto focus and exposure`() {
        val activity = ConnectedScreen.open(tier = "free")
        Host.waitUntil { activity.viewModel.productAdapter.cameraSettingState.value?.cameraCapabilities?.isoRange?.isNotEmpty() == true }
        activity.fpvPanel.infoView.findViewById<View>(R.id.settingsImageView).performClick()
        // Each settings button must bring up the Subscription Needed alert, which is answered
        // before the next button is tapped.
        for (button in listOf(activity.settingsSatelliteView.exposureSettingsButton, activity.settingsSatelliteView.autoFocusButton)) {
            button.performClick()
            Host.waitUntil { activity.alertTitle() == "Subscription Needed" }
            activity.press("OK")
        }
        assertEquals(View.GONE, activity.exposureSettingsView.visibility)
        assertEquals(View.GONE, activity.focusSettingsView.visibility)

        // manual focus and exposure chosen under an earlier tier
        MMEUserDefaults.getInstance().setIntegerValue(1, "focusModeSetting")
        MMEUserDefaults.getInstance().setIntegerValue(MMEExposureMode.MANUAL.rawValue, "exposureModeSetting")

        // A loader built from the screen's chosen camera and camera controller applies the saved
        // settings to the camera.
        val loader = CameraSettingsLoader(activity.viewModel.routeSpecificationsFlow.value.usedCamera,
            activity.viewModel.productAdapter.cameraControllerFlow, activity.application)
        // loadSettings runs in the activity's scope, and the test waits for its job to complete.
        val load = activity.lifecycleScope.launch { loader.loadSettings(false) }
        Host.waitUntil { load.isCompleted }
        // Under the free tier, the saved manual focus and manual exposure give way to AFC and
        // program exposure.
        assertEquals(CameraFocusMode.AFC, camera(CameraKey.KeyCameraFocusMode))
        assertEquals(CameraExposureMode.PROGRAM, camera(CameraKey.KeyExposureMode))
        assertEquals(0, camera(CameraKey.KeyContrast)) // the loaded contrast, on the contrast key
    }
}
