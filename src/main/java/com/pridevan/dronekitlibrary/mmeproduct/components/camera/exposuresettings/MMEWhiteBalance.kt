/*
 * Maps white balance modes to the integer codes 0 through 8. Invoking the companion with a code
 * scans the entries and returns the match, or null for any other code.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings

/**
 * MMEWhiteBalance
 *
 * @property rawValue Int
 */
enum class MMEWhiteBalance(val rawValue: Int) {
    AUTO(0),
    SUNNY(1),
    CLOUDY(2),
    WATER_SURFACE(3),
    INDOOR_INCANDESCENT(4),
    INDOOR_FLOURESCENT(5),
    CUSTOM(6),
    NEUTRAL(7),
    UNKOWN(8);

    companion object {
        operator fun invoke(rawValue: Int): MMEWhiteBalance? {
            return values().firstOrNull { it.rawValue == rawValue }
        }
    }
}
