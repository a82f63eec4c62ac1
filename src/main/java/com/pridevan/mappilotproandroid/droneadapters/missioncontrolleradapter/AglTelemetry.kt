/*
 * Works out height above ground for an aircraft position. It adds the takeoff elevation to the
 * location's altitude and subtracts the terrain elevation looked up in a prebuilt tile dictionary.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.terrainaware.ElevationManager
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.mappilotproandroid.activities.newmission.terrainaware.TerrainProfileController

import timber.log.Timber

/**
 * Height of the aircraft above the ground below it, or null when there is no location
 * or no ground elevation could be found.
 */
suspend fun aglTelemetry(controller: TerrainProfileController, location: MMELocation?,
                         pair: Pair<TerrainDataSource?, Double>, map: Map<String, MMEArcSecTile>): Double? {
    val (groundDataSource, takeOffElevation) = pair
    // A null location returns before any elevation lookup or logging.
    location ?: return null
    val elevationManager = ElevationManager()
    // When the pair carries no source, the source currently selected in the terrain profile
    // controller is used instead.
    val terrainDataSource = groundDataSource ?: controller.terrainSourceStateFlow.value.selectedTerrainDataSource
    val elevationInfoResult = elevationManager.findElevationFromDictAtLoc(
        location, map, terrainDataSource)
    Timber.tag("tatis").d("MissionController: aglTelemetry.mapLatest() aglDict.count = ${map.keys.count()} " +
            "takeOffElevation = $takeOffElevation, over ground elevation = ${elevationInfoResult.elevation}")
    // For example, altitude 50, takeoff elevation 120 and ground elevation 100 give 70. Any lookup
    // error yields null rather than a wrong height.
    return if (elevationInfoResult.error == null) location.altitude + takeOffElevation - elevationInfoResult.elevation
    else null
}
