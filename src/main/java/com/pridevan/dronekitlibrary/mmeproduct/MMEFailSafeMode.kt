/*
 * Maps integer raw codes to fail-safe modes; invoke returns null for any unmatched code.
 */
package com.pridevan.dronekitlibrary.mmeproduct

enum class MMEFailSafeMode(val rawValue: Int) {
    GO_HOME(0),
    LANDING(1),
    HOVER(2),
    UNKNOWN(3);

    companion object {
        operator fun invoke(rawValue: Int): MMEFailSafeMode? = values().find { it.rawValue == rawValue }
    }

}
