/*
 * Intents from a login alert: submit a username and password, sign up, or cancel.
 */
package com.pridevan.dronekitlibrary.alerts

sealed interface MMEAlertLoginIntent {
    data class OnLogin(val username: String, val password: String) : MMEAlertLoginIntent
    data object OnSignUp : MMEAlertLoginIntent
    data object OnCancel : MMEAlertLoginIntent
}
