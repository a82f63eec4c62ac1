/*
 * Single entry point for TerrainPanelIntent values; the NotNull annotation marks null as invalid
 * input.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.terrainpanel;

import org.jetbrains.annotations.NotNull;

public interface TerrainPanelIntentSink {
    void onIntent(@NotNull TerrainPanelIntent intent);
}
