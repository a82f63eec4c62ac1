/*
 * Screen-wide state: whether the upload and back buttons are enabled, plus the upload button
 * label.
 */
package com.pridevan.mappilotproandroid.activities.datatransfer.missionimagesactivity

data class MissionImagesUIState(
    val uploadButtonEnabled: Boolean = false,
    val backButtonEnabled: Boolean = false,
    val uploadButtonText: String = ""

)
