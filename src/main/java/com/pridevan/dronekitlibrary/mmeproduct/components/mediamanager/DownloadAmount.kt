/*
 * Snapshot of download progress: current, total and missing counts, a finished flag and an
 * optional error.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.mediamanager

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

data class DownloadAmount(
    val current: Int = 0,
    val total: Int = 0,
    val missing: Int = 0,
    val finished: Boolean = false,
    val error: MMEError? = null
)
