/*
 * Models a login outcome as one of three cases: an unverified account, logged-in credentials, or
 * an error.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount

sealed interface MMEAccountLoginResult {
    data class UnverifiedAccount(val message: String) : MMEAccountLoginResult
    data class LoggedIn(val token: String, val username: String, val userUUID: String) : MMEAccountLoginResult
    data class Error(val message: String) : MMEAccountLoginResult
}
