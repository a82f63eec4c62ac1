package com.pridevan.dronekitlibrary.mmeproduct.components

/**
 * Account state applied to the airbourne vehicle
 * @property rawValue corresponding integer identifier for vehicle account state
 */
enum class MMEDroneAccountState(val rawValue: Int) {
    AUTHORIZED(0),
    NOT_AUTHORIZED(1),
    TOKEN_OUT_OF_DATE(2),
    NOT_LOGGED_IN(3),
    UNKNOWN(4);

    companion object {
        /**
         * Called as MMEDroneAccountState(n); returns null, not UNKNOWN, for any value outside 0 to
         * 4, so callers must handle null.
         */
        operator fun invoke(rawValue: Int):MMEDroneAccountState?{
            for (type in MMEDroneAccountState.values()) {
                if (type.rawValue == rawValue) {return type}
            }
            return null
        }
    }
}
