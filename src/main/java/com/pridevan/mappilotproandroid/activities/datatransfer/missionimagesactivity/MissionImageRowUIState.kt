/*
 * Holds one image row's display state: its file name, its folder and whether it is selected.
 */
package com.pridevan.mappilotproandroid.activities.datatransfer.missionimagesactivity

data class MissionImageRowUIState(
    val fileName: String = "",
    val isSelected: Boolean = false,
   val folderPath: String = ""
)
