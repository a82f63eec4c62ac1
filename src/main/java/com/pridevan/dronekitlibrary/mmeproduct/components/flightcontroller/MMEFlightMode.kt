package com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller

enum class MMEFlightMode(val rawValue: Int) {

    /// Represents the neutral (default) flight mode
    NEUTRAL(0) ,

    /// Represents the "Go Home" flight mode, where the aircraft returns to its "home" position.
    GO_HOME(1),


    /// Represents the "landing" flight mode.
    LANDING(2),


    /// Represents the programmed flight mode.
    PROGRAMMED_FLIGHT(3),


    /// Represents the manual flight mode.
    MANUAL_FLIGHT(4);

    companion object {
        /**
         * Looks up a mode by raw code, e.g. 3 gives PROGRAMMED_FLIGHT; unknown codes give null
         * instead of throwing.
         */
        operator fun invoke(rawValue: Int): MMEFlightMode? {
            return MMEFlightMode.values().find { it.rawValue == rawValue }
        }
    }
}
