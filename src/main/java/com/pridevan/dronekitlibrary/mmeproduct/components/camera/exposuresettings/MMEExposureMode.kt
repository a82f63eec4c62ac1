/*
 * Maps exposure mode codes 0 to 4. MMEExposureMode(code) returns null, not UNKOWN, for any other
 * code.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings

enum class MMEExposureMode(val rawValue: Int) {
    AUTO(0),
    SHUTTER_PRIORITY(1),
    APERTURE_PRIORITY(2),
    MANUAL(3),
    UNKOWN(4);

    companion object {
        operator fun invoke(type: Int) = values().find { it.rawValue == type }
    }
}
