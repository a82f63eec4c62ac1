/*
 * Abstract camera description whose sensor geometry, naming, export and capability fields are
 * mutable and left for subclasses to set, with only isRaw fixed by the constructor. The
 * field-of-view methods turn focalLength plus either sensorXDimension or sensorYPixels times
 * pixelPitch into radians, so those fields need matching units first. getMegaBytes estimates file
 * size from megaPixels.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDefaultDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import kotlin.math.atan
import kotlin.math.atan2

abstract class MMECamera(val isRaw: Boolean){
    var sensorXDimension = 0.0
    var sensorYDimension = 0.0
    var sensorYPixels = 0.0
    var sensorXPixels = 0.0
    var secPerFrame = 0.0
    var focalLength = 0.0
    var isVarifocal = false

    var cameraName = "MMECamera"
    var friendlyCameraName = "MME Camera"
    var shortFriendlyName = "MM Cam"
    var megaPixels = 0.0
    var exifCameraName = "exifCameraName"
    var aspectRatio = MMEAspectRatio.ASPECT4_3

    //if camera setting supports high res
    var hasHighResOption = false
    var isRegistered = true

    var frameRateStr = "framerateStr"
    var resolutionStr = "resolutionStr"
    var lensModelStr = "lensModelStr"
    var pixelPitch = 0.0

    var isMultipleLens = false
    var isAgronaut = false
    var requiresVirtualControlToBeTurnedOff = false
    var requiresVirtualControlFromMMECamera = false

    var exportNumber = 0
    var exportOnly = false
    var isFocusAdjustable = false
    var isSwappable = false
    var usesNinja = false
    var isThermal = false
    var showsThermalSettings = false
    var isThirdParty = false
    var settingsNumber = 0
    var exportPayloadNum = 0
    var exportSubNumber = 0
    var inDownloadMode = false
    var prevIsRecording = false
    var imageFileSize = 0.0
    var associatedFeature: SubscriptionFeature? = null



    var associatedVisualCameraSettingNumber = 0
    var associatedThermalCameraSettingNumber = 0



open fun defaultDrone() : MMEDrone{
    return MMEDefaultDrone()
}

    fun getSpotSizeWidth(): Double {
        // Width-to-focal-length ratio; with focalLength at its 0.0 default this is Infinity, or
        // NaN if sensorXDimension is also 0.0.
        return sensorXDimension / focalLength
    }

    //radians
    fun getXFOV(): Double {
        val halfWidth: Double = getSpotSizeWidth()
        // The ratio covers the full width, so halving it gives half-width over focal length; e.g.
        // 13.2/8.8 = 1.5, atan(0.75) ≈ 0.6435, doubled ≈ 1.287 rad.
        val fov = 2.0 * atan(halfWidth / 2.0)
        return fov
    }
    //radians
    fun getYFOV(): Double {
        // Height comes from pixel count times pitch, not sensorYDimension; e.g. 3648 × 0.0024 =
        // 4.3776, atan2 with focal length 8.8 ≈ 0.4616, so the FOV is ≈ 0.923 rad.
        val halfHeightOfSensor = sensorYPixels / 2.0 * pixelPitch
        val fovY = 2.0 * atan2(halfHeightOfSensor, focalLength)
        return fovY
    }


    fun getMegaBytes(useRawSize: Boolean) : Double{
        // Raw size equals megaPixels; otherwise 0.388 × megaPixels + 0.6, e.g. 20 gives 8.36.
        return if (useRawSize) {
            megaPixels
        } else
            megaPixels *.388 + 0.6
    }
}
