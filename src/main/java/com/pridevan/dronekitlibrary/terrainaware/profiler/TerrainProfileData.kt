/*
 * Bundles a computed terrain profile: lists of locations, ground elevations and distances, lists
 * of indexes between input, reduced and sampled points, display flags, active waypoint bounds, and
 * optional error, alerts and data source.
 */
package com.pridevan.dronekitlibrary.terrainaware.profiler

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource

/**
 * Every property has a default, so TerrainProfileData() gives an empty profile with all indexes at
 * 0 and no error; each instance gets its own new mutable lists, but copy() reuses the same list
 * objects, so appending to a copy's list also changes the original.
 */
data class TerrainProfileData (
    val reducedASLLocations : MutableList<MMELocation> = mutableListOf(),
    val reducedATLLocations : MutableList<MMELocation> = mutableListOf(),
    val groundElevations : MutableList<Double> = mutableListOf(),
    val distances : MutableList<Double> = mutableListOf(),
    val groundLocations : MutableList<MMELocation> = mutableListOf(),
    val reducedIndexesInSampled : MutableList<Int> = mutableListOf(),
    val inputIndexesInSampled : MutableList<Int> = mutableListOf(),
    val inputIndexesInReduced : MutableList<Int> = mutableListOf(),
    val needLimitLine : Boolean = false,
    val needBottomLimitLine : Boolean = false,
    val lowAltitude : Boolean = false,
    val flatFirstActiveWPIndex : Int = 0,
    val flatLastActiveWPIndex : Int = 0,
    val terrainFirstActiveWPIndex : Int = 0,
    val terrainLastActiveWPIndex : Int = 0,
    val errorTitleMessagePair : Pair<String, String>? = null,
    val alertStrs : MutableList<MutableList<String>> = mutableListOf(),
    val inputOriginIndexesForReducedWPIndexes : List<Int> = emptyList(),
    val terrainDataSource: TerrainDataSource? = null,
)
