package com.pridevan.mappilotproandroid.activities.quickmaps.viewmodel

/**
 * The defaults give an empty status label and a hidden progress bar.
 */
data class QuickMapsUiState(
    val droneStatusLabelText: String = "",
    val progressBarVisible: Boolean = false,
)
