/*
 * Maps focus mode codes 0 to 2, with MANUAL at 0 and AUTO at 1. Any other code gives null.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings

enum class MMEFocusMode(val rawValue: Int) {
    MANUAL(0),
    AUTO(1),
    CONTINUOUS_AUTO_FOCUS(2);
    companion object {
        operator fun invoke(type: Int) = values().find { it.rawValue == type }
    }
}
