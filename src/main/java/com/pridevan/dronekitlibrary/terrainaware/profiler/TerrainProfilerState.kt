/*
 * Reports progress as percentages plus downloading and expected tile counts.
 */
package com.pridevan.dronekitlibrary.terrainaware.profiler

data class TerrainProfilerState(
    val percentage : Int = 0,
    val tileDownloadingCount: Int = 0,
    val tileExpectedDownloadCount: Int = 0,
    val percentagePolling: Double = 0.0,
)
