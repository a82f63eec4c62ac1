/*
 * Maps raw integer codes to SET or GET, the command type passed to MMENinjaObserver callbacks.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.ninja

enum class NinjaCommandType (val rawValue: Int) {
    SET(0),
    GET(1);

    companion object {
        operator fun invoke(value: Int) = values().find {
            it.rawValue == value
        }
    }
}
