/*
 * Holds key data that Gson parses from a JSON response, mapping its snake_case names onto nullable
 * properties. It also reports whether the fields needed to use the key are all present.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.google.gson.annotations.SerializedName

/**
 * The AWSKeyInfo class encapsulates the data model received from the AWSKeyService.
 */
data class AWSKeyInfo(
        @SerializedName("public_key")
        var publicKey: String?,
        @SerializedName("secret_key")
        var secretKey: String?,
        @SerializedName("expires")
        var expires: String?,
        @SerializedName("detail")
        var detail: String?,
        @SerializedName("session_token")
        var sessionToken: String?) {
    /**
     * Only public key, secret key and session token are checked. Each must be non-null and
     * non-empty, while expires and detail may be missing.
     */
    val isValid: Boolean get() {
        return !(publicKey.isNullOrEmpty() || secretKey.isNullOrEmpty() || sessionToken.isNullOrEmpty())
    }

}
