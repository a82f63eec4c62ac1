/*
 * Builds a dictionary of arc-second terrain tiles for either a flight's waypoints or one location.
 * It returns an empty map unless the tile manager reports no missing location.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.arcsecoperations.ArcSecDictionaryManager
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource

import timber.log.Timber

suspend fun aglDict(source: TerrainDataSource, location: MMELocation, flight: MMEFlight?): Map<String, MMEArcSecTile> {
    // With a flight, its waypoint locations are looked up; without one, a single-element list
    // holding the given location.
    val locs = flight?.waypoints?.map { it.location } ?: listOf(location)
    Timber.tag("tatis").d("MissionController: aglDict flow finding new arcSecDictionary")
    val (tileMap, missingLocation) = ArcSecDictionaryManager().getAvailableArcSecTileDictionary(locs, source)
    // A single missing location discards every tile found, so callers get either full coverage or
    // nothing.
    return if (missingLocation == null) tileMap.toMap() else mapOf()
}
