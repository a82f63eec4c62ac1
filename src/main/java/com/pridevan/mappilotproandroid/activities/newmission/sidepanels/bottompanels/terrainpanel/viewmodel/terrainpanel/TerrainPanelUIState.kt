/*
 * Immutable state for the terrain panel; the data class copy() yields updated snapshots.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.terrainpanel

import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource

/**
 * The defaults list no sources yet select index 0, and show the message area while message is
 * null.
 */
data class TerrainPanelUIState(
    val dataSources: List<TerrainDataSource> = listOf(),
    val selectedIndex: Int = 0,
    val message: String? = null,
    val messageVisible: Boolean = true,
    val listViewVisible: Boolean = true,
    val rowUIs: List<TerrainPanelRowUIState> = emptyList()
)
