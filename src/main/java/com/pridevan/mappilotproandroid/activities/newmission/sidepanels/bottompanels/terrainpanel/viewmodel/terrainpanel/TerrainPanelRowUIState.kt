/*
 * Preformatted text for one terrain panel row; the defaults give an empty, unselected row.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.terrainpanel

data class TerrainPanelRowUIState(
    val titleStr: String = "",
    val precisionText: String = "",
    val dateCreatedText: String = "",
    val isSelected: Boolean = false
)
