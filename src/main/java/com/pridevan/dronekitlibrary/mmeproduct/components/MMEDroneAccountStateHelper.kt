/*
 * Maps each drone account state to a fixed camel-case label through one stateless companion
 * function.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components

class MMEDroneAccountStateHelper {
    companion object {
        fun getStringFrom(state: MMEDroneAccountState): String {
            // UNKNOWN, the only state without its own branch, takes the else label.
            return when(state) {
                MMEDroneAccountState.AUTHORIZED -> "authorized"
                MMEDroneAccountState.NOT_AUTHORIZED -> "notAuthorized"
                MMEDroneAccountState.TOKEN_OUT_OF_DATE -> "tokenOutOfDate"
                MMEDroneAccountState.NOT_LOGGED_IN -> "notLoggedIn"
                else -> "unknown"
            }
        }
    }
}
