/*
 * Implementers receive TerrainProfileData and a CompletableDeferred<Boolean>; completing the
 * deferred delivers the yes/no result to whoever awaits it.
 */
package com.pridevan.mappilotproandroid.activities.newmission;

import com.pridevan.dronekitlibrary.terrainaware.profiler.TerrainProfileData;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

public interface TerrainAdjustedPermission {
    public void showTerrainPanelPermission(
        @NotNull TerrainProfileData profileData,
        @NotNull CompletableDeferred<Boolean> permission
    );
}
