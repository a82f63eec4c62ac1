/*
 * Holds the values a camera accepts for exposure mode, shutter speed, aperture and ISO, as four
 * independent lists.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAperture
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEExposureMode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEIsoMode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEShutterSpeed

class MMECameraCapabilities {
    /**
     * Each list starts empty and is a mutable var, so callers can fill it in place or replace it
     * whole; nothing here checks order or duplicates.
     */
    var exposureModeRange: MutableList<MMEExposureMode> = mutableListOf()
    var shutterSpeedRange: MutableList<MMEShutterSpeed> = mutableListOf()
    var apertureRange: MutableList<MMEAperture> = mutableListOf()
    var isoRange: MutableList<MMEIsoMode> = mutableListOf()
}
