/*
 * Reduces each mission state to a pair of its terrain data source and take-off elevation and
 * forwards that pair downstream.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter

import com.pridevan.dronekitlibrary.operation.MMEMissionState
import kotlinx.coroutines.flow.FlowCollector

class MissionStateCollector(
    private val downstream: FlowCollector<Pair<*, *>>
) : FlowCollector<MMEMissionState> {
    override suspend fun emit(state: MMEMissionState) {
        Pair(
            state.usedTerrainDataSource,
            state.takeOffElevation
        ).apply {
            // A pair is emitted for every state, even when both values repeat.
            downstream.emit(this)
        }
    }
}
