/*
 * Pairs each mission state with a fixed integer code and converts a code back to its state.
 */
package com.pridevan.dronekitlibrary.operation

/**
 * The different possible mission states status
 */
enum class MMEMissionStateStatus(val rawValue: Int) {
    RUNNING(0),
    PAUSED(1),
    EXITED(2),
    NEUTRAL(3),
    RETURNING_HOME(4),
    LANDING(5);

    companion object {
        /**
         * Scans the values in order, so 4 yields RETURNING_HOME while an unknown code such as 9
         * yields null.
         */
        operator fun invoke(rawValue: Int) = MMEMissionStateStatus.values().firstOrNull { it.rawValue == rawValue }
    }
}
