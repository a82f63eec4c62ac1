/*
 * Maps photo format codes 0 to 2 to JPEG, RAW and RADIOMETRIC_JPEG. Any other code gives null.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings

enum class MMEPhotoFormat(val rawValue: Int) {
    JPEG(0),
    RAW(1),
    RADIOMETRIC_JPEG(2);

    companion object {
        operator fun invoke(type: Int) = values().find { it.rawValue == type }
    }
}
