/*
 * Fills the MMECamera fields with fixed sensor, lens and naming values in its init block and names
 * DJIMavicProDrone as the default drone. The raw flag and the framing rate come from the
 * qualifiers.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.one

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.mavics.DJIMavicProDrone

class MavicProCamera(settingsQualifiers: CameraSettingsQualifiers): MMECamera(settingsQualifiers.isRaw) {


    init {
        cameraName = "MavicCamera"
        friendlyCameraName = "Mavic Pro"
        shortFriendlyName = "MavPro"
        focalLength = .0047
        settingsNumber = CameraSettingsNumberController.mavicProCamera()
        pixelPitch = 0.00000156192 //1.56192µm per pixel
        sensorXPixels = 4000.0
        sensorYPixels = 3000.0


        // The width is 4000 × 0.00000156192 = 0.00624768 and the height is 3000 × 0.00000156192 =
        // 0.00468576, both in the unit of the pitch.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch



        aspectRatio = MMEAspectRatio.ASPECT4_3

        isThirdParty = false
        // This is set directly, and it matches 4000 × 3000 pixels.
        megaPixels = 12.0
        imageFileSize = getMegaBytes(isRaw)
        // This camera reads maxFramingRate, while the enterprise cameras read p1FramingRate.
        secPerFrame = settingsQualifiers.maxFramingRate
    }

    override fun defaultDrone(): MMEDrone {
        return DJIMavicProDrone()
    }
}
