/*
 * Pairs three aspect ratios with codes 0 to 2. MMEAspectRatio(code) returns the match, or null
 * otherwise.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings

enum class MMEAspectRatio(val rawValue: Int) {
    ASPECT4_3(0),
    ASPECT3_2(1),
    ASPECT16_9(2);

    companion object {
        operator fun invoke(type: Int) = values().find { it.rawValue == type }
    }
}
