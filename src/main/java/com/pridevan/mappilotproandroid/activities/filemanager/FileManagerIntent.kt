/*
 * Defines the closed set of user actions the file manager screen can emit, as objects for plain
 * taps and data classes for actions that carry data. Being sealed, a `when` over them can be
 * exhaustive.
 */
package com.pridevan.mappilotproandroid.activities.filemanager

import androidx.activity.result.ActivityResult
import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundaryGroup
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundaryGroup

sealed interface FileManagerIntent {
    data object ImportButtonClicked : FileManagerIntent
    data object SyncButtonClicked : FileManagerIntent
    /**
     * Wraps the raw picker result, so reading the chosen document out of it falls to whatever
     * handles this intent.
     */
    data class PickedDocument(
        val result: ActivityResult
    ) : FileManagerIntent

    /**
     * Carries the file name, its new switch state and a position index together.
     */
    data class ToggledImportedFileSwitch(val fileName: String, val isChecked: Boolean, val index: Int) : FileManagerIntent
    data class SelectedKMLBoundaryGroup(val boundaryGroup : KMLBoundaryGroup) : FileManagerIntent
    data class DeleteKMLBoundaryGroupClicked(val boundaryGroup : KMLBoundaryGroup) : FileManagerIntent
    data class SelectedMMEBoundaryGroup(val boundaryGroup : MMEBoundaryGroup) : FileManagerIntent
    data class DeleteImportedFileClicked(val fileName: String) : FileManagerIntent
    data object SelectedMissionLogs : FileManagerIntent
}
