/*
 * User actions from the mission images screen; SelectedFileName carries the index of the tapped
 * row.
 */
package com.pridevan.mappilotproandroid.activities.datatransfer.missionimagesactivity

sealed interface MissionImagesIntent {
    object UploadButtonClicked: MissionImagesIntent
    object BackButtonClicked: MissionImagesIntent
    data class SelectedFileName(val index:Int): MissionImagesIntent
}
