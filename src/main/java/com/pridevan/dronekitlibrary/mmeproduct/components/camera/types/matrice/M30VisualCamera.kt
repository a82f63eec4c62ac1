/*
 * Describes the M30 visual lens as an MMECamera, set up entirely in init. Unlike the thermal lens,
 * its focal length is not a constant. It is read from the qualifiers, so the value depends on the
 * m30ZoomFocalLength the caller supplies when the camera is built.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.matrice

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Matrice30

class M30VisualCamera(settingsQualifiers: CameraSettingsQualifiers) : MMECamera(settingsQualifiers.isRaw) {

    init {
        cameraName = "M30VisualCamera"
        friendlyCameraName = "M30VisualCamera"
        shortFriendlyName = "M30"

        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.MATRICE_THIRTY_FEATURE_TYPE)

        settingsNumber = CameraSettingsNumberController.matrice30Visual()
        exportPayloadNum = 52

        // Read once, here at construction, from the qualifiers object given to the constructor.
        focalLength = settingsQualifiers.m30ZoomFocalLength
        pixelPitch = 2.0e-6
        sensorXPixels = 4000.0
        sensorYPixels = 3000.0
        // 3000 × 2.0e-6 = 0.006 and 4000 × 2.0e-6 = 0.008, a 4:3 ratio matching aspectRatio. Both
        // lines need pixelPitch and the pixel counts assigned first.
        sensorYDimension = sensorYPixels * pixelPitch
        sensorXDimension = sensorXPixels * pixelPitch
        aspectRatio = MMEAspectRatio.ASPECT4_3
        isThirdParty = false
        megaPixels = 12.0
        // The size depends on whether the qualifiers asked for raw capture.
        imageFileSize = getMegaBytes(isRaw)
        secPerFrame = settingsQualifiers.maxFramingRate
    }

    /**
     * Builds a new Matrice30 on each call.
     */
    override fun defaultDrone(): MMEDrone = Matrice30()
}
