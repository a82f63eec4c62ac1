/*
 * Maps raw integer codes to camera trigger modes; an unknown code gives null.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.ninja

enum class NinjaCameraTriggerType (val rawValue: Int) {
    MANUAL(0),
    AUTOMATIC(1);

    companion object {
        operator fun invoke(value: Int) = values().find {
            it.rawValue == value
        }
    }
}
