/*
 * Maps integer raw codes to mission exit types; invoke returns null for any code outside 0 to 2.
 */
package com.pridevan.dronekitlibrary.mmeproduct

enum class MMEMissionExitType(val rawValue: Int) {
    GO_HOME(0),
    MANUAL_TAKE_OVER(1),
    BATTERY_TIMER(2);

    companion object {
        operator fun invoke(rawValue: Int): MMEMissionExitType?
                = values().find { it.rawValue == rawValue}
    }
}
