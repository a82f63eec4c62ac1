/*
 * Carries a login reply's error list, token and user UUID, each nullable.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount

data class MMELoginInfo(
    internal val non_field_errors: List<String>?,
    internal val token: String?,
    internal val user_uuid: String?,
)
