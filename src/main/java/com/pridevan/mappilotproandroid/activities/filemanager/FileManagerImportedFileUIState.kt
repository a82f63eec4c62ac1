/*
 * Holds one imported file row's display text and switch state, which default to empty and
 * unchecked.
 */
package com.pridevan.mappilotproandroid.activities.filemanager

data class FileManagerImportedFileUIState(
    val nameText: String = "",
    val switchIsChecked: Boolean = false
)
