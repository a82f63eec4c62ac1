package com.pridevan.mappilotproandroid.activities.newmission.terrainaware;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;

/**
 * This interface returns a flow that can be consumed by other
 *  objects requiring access to the terrain source state
 *  This interface can be used to update that state
 */
public interface TerrainSourceControllerStateStore {
    @NotNull
    StateFlow<TerrainSourceState> getTerrainSourceStateFlow();

    /**
     * Takes a function of the current state rather than a new value, so each change is derived
     * from the latest state.
     */
    void updateTerrainControllerState(@NotNull Function1<? super TerrainSourceState, TerrainSourceState> update);
}
