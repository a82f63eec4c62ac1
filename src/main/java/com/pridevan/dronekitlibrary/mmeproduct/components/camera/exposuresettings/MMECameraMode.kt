/*
 * Maps camera mode codes 0 to 4 to constants. A code outside that range makes MMECameraMode(code)
 * return null, not UNKNOWN.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings

enum class MMECameraMode(val rawValue: Int) {
    PHOTO(0),
    VIDEO(1),
    PLAYBACK(2),
    MEDIA_DOWNLOAD(3),
    UNKNOWN(4);

    companion object {
        operator fun invoke(type: Int) = values().find { it.rawValue == type }
    }
}
