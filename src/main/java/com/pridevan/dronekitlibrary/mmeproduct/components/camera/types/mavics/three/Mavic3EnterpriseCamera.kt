/*
 * Describes the Mavic 3 Enterprise camera. Its init block sets the names, a subscription feature,
 * an export payload number and the wide-lens sensor geometry on the MMECamera fields, and
 * defaultDrone pairs it with Mavic3Enterprise. Mavic3ThermalCamera reuses this camera's settings
 * number as its visual counterpart.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.three

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Mavic3Enterprise

class Mavic3EnterpriseCamera(settingsQualifiers: CameraSettingsQualifiers): MMECamera(settingsQualifiers.isRaw) {


    init {
        cameraName = "Mavic3EnterpriseCamera"
        friendlyCameraName = "Mavic 3 Enterprise Camera"
        shortFriendlyName = "Mav3E"
        // Ties the camera to the Mavic 3 enterprise subscription feature, which the multispectral
        // and thermal cameras also use.
        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.MAVIC_THREE_ENTERPRISE_FEATURE_TYPE)

        settingsNumber = CameraSettingsNumberController.mavic3EnterpriseCamera()

        exportPayloadNum = 66

        //Mavic 3 wide lens
        focalLength = .0123
        pixelPitch = 0.00000333 //3.33µm per pixel
        sensorXPixels = 5280.0
        sensorYPixels = 3956.0


        // The geometry is the same as the Mavic 3 classic: 5280 × 0.00000333 ≈ 0.0176 wide by 3956
        // × 0.00000333 ≈ 0.0132 high.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch




        aspectRatio = MMEAspectRatio.ASPECT4_3

        isThirdParty = false
        megaPixels = 20.0
        imageFileSize = getMegaBytes(isRaw)
        // This camera reads p1FramingRate, while the classic, Pro and multispectral cameras read
        // maxFramingRate.
        secPerFrame = settingsQualifiers.p1FramingRate
    }


    override fun defaultDrone(): MMEDrone {
        return Mavic3Enterprise()
    }
}
