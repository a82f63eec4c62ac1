/*
 * Holds the file-manager row list and a selected index, starting at zero.
 */
package com.pridevan.mappilotproandroid.activities.filemanager

data class FileManagerUIState(val selectedIndex: Int = 0, val uis: List<Any> = listOf())
