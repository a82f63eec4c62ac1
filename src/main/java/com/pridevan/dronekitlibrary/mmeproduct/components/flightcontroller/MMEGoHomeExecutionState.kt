/*
 * Lists the stages of a return-to-home run, each tied to a fixed integer code.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller

enum class MMEGoHomeExecutionState(val rawValue: Int) {

    NOT_EXECUTING(0),
    TURN_DIRECTION_TO_HOME_POINT(1),
    GO_UP_TO_HEIGHT(2),
    AUTO_FLY_TO_HOME_POINT(3),
    GO_DOWN_TO_GROUND(4),
    BRAKING(5),
    BYPASSING(6),
    COMPLETED(7);


    companion object {
        /**
         * Finds the state with a linear search; an unknown code, such as 8, returns null rather
         * than throwing.
         */
        operator fun invoke(rawValue: Int): MMEGoHomeExecutionState? {
            return MMEGoHomeExecutionState.values().find { it.rawValue == rawValue }
        }
    }
}
