package com.pridevan.mappilotproandroid.activities.newmission.terrainaware

import kotlinx.coroutines.flow.StateFlow

/**
 * This interface returns a flow that can be consumed by other
 *  objects requiring access to the terrain source state
 *  This interface can be used to update that state
 */
interface TerrainSourceControllerStateStore {
    val terrainSourceStateFlow: StateFlow<TerrainSourceState>

    /**
     * Takes a function of the current state rather than a new value, so each change is derived
     * from the latest state.
     */
    fun updateTerrainControllerState(update: (TerrainSourceState) -> TerrainSourceState)
}
