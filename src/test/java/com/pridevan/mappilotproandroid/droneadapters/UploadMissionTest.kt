/*
 * Checks the upload path in FlyingScreen.uploaded and the alerts raised on the way. One test
 * checks that the wayline the aircraft keeps covers the route, one sets a short card in the drawn
 * hook and answers its alert, and one sets a low along-track overlap and picks a white balance.
 * Each setting is made before or during uploaded, so the preflight checks see it.
 */
package com.pridevan.mappilotproandroid.droneadapters

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.droneadapters.FlyingScreen.answer
import com.pridevan.mappilotproandroid.host.AppHost
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.camera.CameraStorageInfos
import dji.sdk.keyvalue.value.camera.CameraStorageLocation
import dji.sdk.keyvalue.value.camera.CameraStorageState
import dji.sdk.keyvalue.value.camera.CameraWhiteBalanceMode
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.KeyManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppHost::class)
class UploadMissionTest {
    @Test
    fun `the planned mission passes the preflight checks and its KMZ wayline is pushed to the aircraft`() {
        val activity = FlyingScreen.uploaded()
        val route = activity.viewModel.routeSpecificationsFlow.value.route
        val flight = activity.viewModel.missionController.flightFlow.value
        assertNotNull(flight)
        // the wayline the aircraft keeps: the route's image points and the approach and return legs the flight adds
        val waypoints = FlyingScreen.waylines().values.single()
        assert(waypoints >= route.size) { "$waypoints waypoints for a route of ${route.size}" }
        // Uploading alone leaves the aircraft on the ground.
        assertEquals(false, activity.viewModel.productAdapter.fcTelemetry.value.isFlying)
    }

    @Test
    fun `continue on a card short of space for the images goes on with the upload`() {
        val card = CameraStorageInfos(listOf(CameraStorageState(CameraStorageLocation.SDCARD, 64_000, 1)))
        // The card state is set in the drawn hook, after the area is drawn and before Upload is
        // pressed, so the preflight check reads it.
        FlyingScreen.uploaded(drawn = {
            KeyManager.getInstance().setValue(KeyTools.createKey(CameraKey.KeyCameraStorageInfoState), card, object : CommonCallbacks.CompletionCallback {
                override fun onSuccess() {}
                // A failed set throws, so the test cannot go on with the default card.
                override fun onFailure(error: IDJIError) = throw AssertionError(error.toString())
            })
        }, asked = { answer("SD Card Error", "Continue") })
        // A single kept wayline shows that the upload finished after Continue.
        assertEquals(1, FlyingScreen.waylines().size)
    }

    @Test
    fun `the white balance picked at a low-overlap survey's alert is set on the camera`() {
        // An overlap of 25 is set before uploaded runs, so planning uses it and the Low Overlap
        // alert appears.
        MMEUserDefaults.getInstance().setIntegerValue(25, "alongTrackOverlapSurveyParameter")
        FlyingScreen.uploaded(asked = { answer("Low Overlap", "OK"); answer("White Balance", "Sunny") })
        // If the key has no value, the safe call gives null and the assertion fails.
        assertEquals(CameraWhiteBalanceMode.SUNNY, KeyManager.getInstance().getValue(KeyTools.createKey(CameraKey.KeyWhiteBalance))?.whiteBalanceMode)
    }
}
