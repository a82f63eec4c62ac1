/*
 * Describes the Mavic Air 2 camera for the MMECamera base class. The init block fills the
 * inherited fields with fixed 12-megapixel sensor geometry. When the shared user-defaults flag
 * "HighResSetting" is on, it then swaps in the 48-megapixel pixel counts and pitch. defaultDrone
 * pairs the camera with a MavicAir2.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.air

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.mavics.MavicAir2

/**
 * The class is open, so subclasses run this init block before their own and can override any value
 * it sets.
 */
public open class MavicAir2Camera(settingsQualifiers: CameraSettingsQualifiers): MMECamera(settingsQualifiers.isRaw){

    init {

        cameraName = "MavicAir2Camera"
        friendlyCameraName = "Mavic Air 2"
        shortFriendlyName = "Air2"
        settingsNumber = CameraSettingsNumberController.mavicAir2Camera()
        focalLength = .00449
        pixelPitch = .002e-3
        sensorXPixels = 4000.0
        sensorYPixels = 3000.0
        // Sensor size is pixel count times pitch: 4000 × 0.002e-3 = 0.008 and 3000 × 0.002e-3 =
        // 0.006, in the same unit as pixelPitch.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch
        aspectRatio = MMEAspectRatio.ASPECT4_3
        isThirdParty = false
        megaPixels = 12.0
        imageFileSize = getMegaBytes(isRaw)
        secPerFrame = settingsQualifiers.maxFramingRate
        hasHighResOption = true

        requiresVirtualControlFromMMECamera = true

        // Unlike the Air 3 cameras, the high-res choice here comes from the shared user defaults,
        // not from settingsQualifiers.
        if (MMEUserDefaults.getInstance().getBoolValue("HighResSetting")){
            sensorXPixels = 8000.0
            sensorYPixels = 6000.0
            megaPixels = 48.0
            pixelPitch = 0.001e-3
        }
    }

    /**
     * Builds a new MavicAir2 on each call.
     */
    override fun defaultDrone(): MMEDrone {
        return MavicAir2()
    }

}
