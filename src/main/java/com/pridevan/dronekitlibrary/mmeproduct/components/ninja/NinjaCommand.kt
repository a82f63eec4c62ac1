/*
 * Maps raw integer codes to the kinds of Ninja command.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.ninja

enum class NinjaCommand (val rawValue: Int) {
    DISTANCE_INTERVAL(0),
    AUTOMATIC_IMAGING(1),
    IMAGE_INTERVAL(2);

    companion object {
        /**
         * Scans all entries, so NinjaCommand(2) returns IMAGE_INTERVAL and an unmatched code such
         * as 3 returns null.
         */
        operator fun invoke(value: Int) = values().find {
            it.rawValue == value
        }
    }
}
