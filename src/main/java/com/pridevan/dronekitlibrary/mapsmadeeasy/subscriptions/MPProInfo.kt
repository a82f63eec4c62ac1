/*
 * Holds subscription details in nullable fields and stores them as JSON. readFromFile parses a
 * whole file with Gson. writeToFile serializes this instance and overwrites the file at the given
 * path. A failed read throws to the caller, while a failed write is only logged.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import com.google.gson.Gson

import java.io.File

import timber.log.Timber

data class MPProInfo(
    internal var msg: String?,
    internal var devices_remaining: Int?,
    internal val company: String?,
    internal var service_level: String?,
    internal val expiration: String?,
    internal val hardware: String?,
    internal var writeDate: Int? = null,
    internal var last_supported_version: Int? = null,
    internal var recommend_fresh: Boolean? = null,
    internal var trial: Boolean? = null,
    internal var prompt_for_review: Boolean? = null,
    internal var elevator_app_token: String? = null
) {

    companion object {

        internal fun readFromFile(path: String ): MPProInfo? {
            val proInfoFile = File( path )
            // readText sits outside any try, so a missing or unreadable file throws here instead
            // of returning null.
            val mpProInfoJSON = proInfoFile.readText()
            return Gson().fromJson( mpProInfoJSON, MPProInfo::class.java)
        }
    }

    internal fun writeToFile(path: String ) {
        val mpProInfoJSON = Gson().toJson( this )
        val proInfoFile = File( path )
        // On failure the message is logged under the TESTING tag; if the exception has no
        // localized message, the method returns without logging anything.
        try {
            proInfoFile.writeText( mpProInfoJSON )
        } catch ( e: Exception ) { Timber.tag("TESTING").d("MPProInfo: exception writeToFile: ${e.localizedMessage ?: return }" )
        }
    }
}
