/*
 * Maps integer raw codes to flight orientation modes; only code 0 resolves, any other gives null.
 */
package com.pridevan.dronekitlibrary.mmeproduct

enum class MMEFlightOrientationMode(val rawValue: Int) {
    AIRCRAFT_HEADING(0);

    companion object {
        operator fun invoke(rawValue: Int): MMEFlightOrientationMode?
                = values().find { it.rawValue == rawValue}
    }
}
