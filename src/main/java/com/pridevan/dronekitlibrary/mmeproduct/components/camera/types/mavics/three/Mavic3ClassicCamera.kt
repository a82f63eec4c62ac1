/*
 * Sets the Mavic 3 wide-lens and sensor values on the MMECamera fields once, in its init block. It
 * marks the camera export-only and names Mavic3ClassicDrone as its default drone.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.three

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.mavics.Mavic3ClassicDrone

class Mavic3ClassicCamera(settingsQualifiers: CameraSettingsQualifiers): MMECamera(settingsQualifiers.isRaw) {

    init {
        cameraName = "Mavic3Camera"
        friendlyCameraName = "Mavic 3"
        shortFriendlyName = "Mav3"

        settingsNumber = CameraSettingsNumberController.mavic3ClassicCamera()
        //Mavic 3 wide lens
        focalLength = .0123
        pixelPitch = 0.00000333 //3.33µm per pixel
        sensorXPixels = 5280.0
        sensorYPixels = 3956.0


        // The width is 5280 × 0.00000333 = 0.0175824 and the height is 3956 × 0.00000333 =
        // 0.01317348. Both are computed only after the pitch and the pixel counts are assigned.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch



        aspectRatio = MMEAspectRatio.ASPECT4_3

        isThirdParty = false
        // This is fixed at 20.0 rather than derived; 5280 × 3956 pixels would give about 20.89.
        megaPixels = 20.0
        imageFileSize = getMegaBytes(isRaw)
        secPerFrame = settingsQualifiers.maxFramingRate


        exportOnly = true
    }

    override fun defaultDrone(): MMEDrone {
        // Each call builds a new drone instance.
        return Mavic3ClassicDrone()
    }
}
