/*
 * Turns a stream of terrain source states into a stream of the selected terrain data source, one
 * emission per state.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter

import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.mappilotproandroid.activities.newmission.terrainaware.TerrainSourceState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TerrainDataSourceFlow(
    private val typedFlow: Flow<TerrainSourceState>
) : Flow<TerrainDataSource?> {
    override suspend fun collect(
        downstream: FlowCollector<TerrainDataSource?>
    ) {
        typedFlow.collect {
            // A missing selection is emitted as null, and repeated identical selections are
            // emitted again since nothing here filters duplicates.
            val terrainDataSource = it.selectedTerrainDataSource
            downstream.emit(terrainDataSource)
        }
    }
}
