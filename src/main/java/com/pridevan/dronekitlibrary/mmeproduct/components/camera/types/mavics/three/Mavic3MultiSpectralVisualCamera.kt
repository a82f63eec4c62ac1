/*
 * Describes the visual sensor that pairs with Mavic3MultiSpectralCamera. Its init block sets the
 * Mavic 3 wide-lens geometry, the enterprise subscription feature and the shared export payload
 * number on the MMECamera fields. defaultDrone returns the same Mavic3MultiSpectral drone type as
 * the multispectral camera.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.three

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Mavic3MultiSpectral

//Visual sensor of the Mavic 3 Multispectral.
class Mavic3MultiSpectralVisualCamera(settingsQualifiers: CameraSettingsQualifiers): MMECamera(settingsQualifiers.isRaw) {
    init {
        cameraName = "Mavic3MultispectralVisualCamera"
        friendlyCameraName = "Mavic 3 Multispectral Visual Camera"
        shortFriendlyName = "Mav3M vis"
        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.MAVIC_THREE_ENTERPRISE_FEATURE_TYPE)

        // The settings number comes from mavic3MultiSpectralVisual(), not the enterprise entry,
        // even though the lens and sensor values below match Mavic3EnterpriseCamera.
        settingsNumber = CameraSettingsNumberController.mavic3MultiSpectralVisual()

        // The value matches Mavic3MultiSpectralCamera, so both sensors of this drone share it.
        exportPayloadNum = 68


        //Mavic 3 wide lens
        focalLength = .0123
        pixelPitch = 0.00000333 //3.33µm per pixel
        sensorXPixels = 5280.0
        sensorYPixels = 3956.0


        // The width is 5280 × 0.00000333 = 0.0175824 and the height is 3956 × 0.00000333 =
        // 0.01317348. Both depend on the pitch and the pixel counts set just above.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch




        aspectRatio = MMEAspectRatio.ASPECT4_3

        isThirdParty = false
        megaPixels = 20.0
        imageFileSize = getMegaBytes(isRaw)
        // This reads p1FramingRate, unlike the multispectral camera, which reads maxFramingRate.
        secPerFrame = settingsQualifiers.p1FramingRate
    }


    override fun defaultDrone(): MMEDrone {
        return Mavic3MultiSpectral()
    }
}
