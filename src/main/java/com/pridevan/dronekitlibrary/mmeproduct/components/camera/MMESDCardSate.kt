/*
 * An immutable snapshot of storage status: error and format flags, sizes in megabytes and a
 * capture count.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera

/**
 * The defaults mark the card inserted and formatted, yet with zero total and remaining space.
 */
data class MMESDCardSate(
    val hasError: Boolean = false,
    val isReadOnly: Boolean = false,
    val isInvalidFormat: Boolean = false,
    val isFormatted: Boolean = true,
    val isFormatting: Boolean = false,
    val isInserted: Boolean = true,
    val isFull: Boolean = false,
    val totalSpaceInMB: Long = 0,
    val remainingSpaceInMB: Long = 0,
    val availableCaptureCount: Int = 0,
    val storageIsSDCard: Boolean = false
)
