/*
 * Camera video sources, each keyed by an integer code.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera

enum class MMEVideoSource(val rawValue: Int) {
    ZOOM(0),
    THERMAL(1),
    WIDE(2),
    PIP(3);

    companion object {
        /**
         * Finds the source whose code matches; any code outside 0 to 3 returns null.
         */
        operator fun invoke(rawValue: Int): MMEVideoSource? = values().find {it.rawValue == rawValue}
    }
}
