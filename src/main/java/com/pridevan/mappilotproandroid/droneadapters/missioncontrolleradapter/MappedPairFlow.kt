/*
 * Wraps another flow of terrain-source and elevation pairs and forwards each element to whoever
 * collects it, in upstream order.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter

import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

// Flow of (terrain data source, value) pairs
// mapped from the upstream flow

class MappedPairFlow(
    private val flow: Flow<Pair<TerrainDataSource, Double>>

) : Flow<Pair<TerrainDataSource, Double>> {

    override suspend fun collect(collector: FlowCollector<Pair<TerrainDataSource, Double>>) {
        // The map step is an identity, so each pair passes through unchanged, and upstream errors
        // or cancellation reach the caller.
        flow.map { it }
            .collect { elevation -> collector.emit(elevation) }
    }
}
