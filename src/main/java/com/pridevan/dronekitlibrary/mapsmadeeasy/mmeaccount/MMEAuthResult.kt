/*
 * Immutable holder for a token, user name and user UUID.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount

data class MMEAuthResult(
    val token: String,
    val username: String,
    val userUUID: String
)
