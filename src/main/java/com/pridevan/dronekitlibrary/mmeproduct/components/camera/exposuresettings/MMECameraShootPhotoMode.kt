/*
 * Maps photo shooting mode codes 0 to 4 to constants.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings

enum class MMECameraShootPhotoMode(val rawValue: Int) {
    SHOOT_PHOTO(0),
    SHOOT_PHOTO_HIGH_RES(1),
    BURST(2),
    INTERVAL(3),
    UNKNOWN(4);
    companion object {
        /**
         * Returns null for an unmatched code such as 5, rather than UNKNOWN (4).
         */
        operator fun invoke(type: Int) = values().find { it.rawValue == type }
    }
}
