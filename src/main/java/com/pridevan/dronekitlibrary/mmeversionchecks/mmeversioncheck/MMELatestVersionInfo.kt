/*
 * Gson fills these properties by name, so they must match the response keys.
 */
package com.pridevan.dronekitlibrary.mmeversionchecks.mmeversioncheck

data class MMELatestVersionInfo (
    val latest_build: String,
    val latest_build_ios: String,
    val latest_version: String,
    val latest_version_ios: String
)
