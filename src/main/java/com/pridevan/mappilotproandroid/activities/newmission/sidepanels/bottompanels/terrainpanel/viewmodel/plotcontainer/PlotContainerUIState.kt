/*
 * Holds one immutable snapshot of what the terrain plot container shows: visibility flags, label
 * texts, the sampled index lists with their distance, elevation and location series, button and
 * line states, and the height range. As a data class, it gets a generated copy for building
 * changed states and value-based equality for comparing them.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.plotcontainer

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

/**
 * Every field has a default, so a bare constructor call gives a hidden container with empty texts
 * and lists, all buttons and lines off, a null progressLineX, and a height range of 0.0 to 0.0.
 */
data class PlotContainerUIState(
    val showingPlotContainer: Boolean = false,
    val terrainDataSourceLabelText: String = "",
    val dataSourceNameText: String = "",
    val profilingStatusLabelVisible: Boolean = false,
    val profilingStatusLabelText: String = "",

    val inputIndexesInSampled: List<Int> = emptyList(),
    val reducedIndexesInSampled: List<Int> = emptyList(),
    val reducedASLLocations: List<MMELocation> = emptyList(),
    val distances: List<Double> = emptyList(),
    val groundElevations: List<Double> = emptyList(),
    val groundLocations: List<MMELocation> = emptyList(),

    val showTerrainAcceptButton: Boolean = false,
    val showTerrainRejectButton: Boolean = false,
    val showDismissButton: Boolean = false,
    val rejectButtonText: String = "",
    val showToggleButton: Boolean = false,
    val toggleButtonTextIsShow: Boolean = false,
    val showLimitLine: Boolean = false,
    val showBottomLimitLine: Boolean = false,
    val showTakeOffLine: Boolean = false,

    val progressLineX: Double? = null,
    val minHeight: Double = 0.0,
    val maxHeight: Double = 0.0,
)
