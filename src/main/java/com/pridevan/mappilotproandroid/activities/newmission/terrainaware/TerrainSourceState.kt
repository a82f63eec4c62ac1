package com.pridevan.mappilotproandroid.activities.newmission.terrainaware

import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource

/**
 * The state of the terrain data sources in the app. This class defines the list of available
 * terrain data sources, which terrain data source is currently selected, and whether or not we are
 * currently loading terrain data sources.
 *
 * This class is immutable. Instead of methods that may change the data, functions that return new
 * versions of this class with the updated settings.
 */
data class TerrainSourceState (
    val terrainDataSources: List<TerrainDataSource>,
    val selectedTerrainDataSource: TerrainDataSource,
    val loadingSources: Boolean
)
