/*
 * Sealed set of user actions on the terrain panel, so a when over it can be exhaustive without
 * else.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.terrainpanel

sealed interface TerrainPanelIntent {
    data object SlideOpen : TerrainPanelIntent
    data object SlideClosed : TerrainPanelIntent
    data class SelectedTerrainDataSource(val index: Int) : TerrainPanelIntent
    data object StartTerrainPlotClicked : TerrainPanelIntent
}
