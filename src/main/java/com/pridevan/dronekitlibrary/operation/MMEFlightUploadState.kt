/*
 * Carries upload progress as a plain Int, zero before any update.
 */
package com.pridevan.dronekitlibrary.operation

data class MMEFlightUploadState(
    val progress: Int = 0,
)
