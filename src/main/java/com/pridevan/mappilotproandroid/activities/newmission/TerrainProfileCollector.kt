/*
 * Whenever a terrain profile arrives, makes both the takeoff control and the terrain profile view
 * visible in the UI state.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.terrainaware.profiler.TerrainProfileData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class TerrainProfileCollector(
    private val model: NewMissionViewModel,
) : FlowCollector<TerrainProfileData> {
    override suspend fun emit(value: TerrainProfileData) {
        model._newMissionUiState.update {
            // Takeoff becomes visible regardless of mission type, overriding the orbit and
            // vertical hiding done by SurveyMissionTypeCollector until a later update changes it.
            it.copy(
                isTakeoffVisible = true,
                isTerrainProfileVisible = true,
            )
        }
    }
}
