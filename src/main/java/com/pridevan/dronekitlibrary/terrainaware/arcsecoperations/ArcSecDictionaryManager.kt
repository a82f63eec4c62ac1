/*
 * Builds maps from "lat,lon" path strings to arc-second terrain tiles, either for a list of
 * locations or for a square grid around one location. getAvailableArcSecTileDictionary reads only
 * the application's terrain database and fails as soon as any path has no stored tile.
 * getGenericArcSecDictionary builds its keys with findPathsOfGridLocations, reads each tile from
 * the database and falls back to ArcSecDownloader for the tiles it lacks. Both public methods run
 * on the IO dispatcher.
 */
package com.pridevan.dronekitlibrary.terrainaware.arcsecoperations

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlin.math.floor
import kotlin.math.sqrt

class ArcSecDictionaryManager {

    suspend
    fun getAvailableArcSecTileDictionary(locs: List<MMELocation>,
                                         terrainDataSourceInit: TerrainDataSource): Pair<Map<String, MMEArcSecTile>,  MMEError?>
    = withContext(Dispatchers.IO) {

        Timber.tag("tatis").d("ArcSecDictionaryManager: locs count = ${locs.count()}, terrainDataSourceInit = ${terrainDataSourceInit.name}")
        val arcSecTiles = mutableMapOf<String, MMEArcSecTile>()

        val arcSecsPaths = ArcSecAuditor().getPaths(locs, 0.03333333333333333, terrainDataSourceInit)
        for(arcSecPath in arcSecsPaths){
            // Index 0 of each comma-split path is used as latitude and index 1 as longitude, so a
            // path without a comma would throw here.
            val arcSecsPathComponents = arcSecPath.split(",")
            val arcSecPathLat = arcSecsPathComponents[0]
            val arcSecPathLon = arcSecsPathComponents[1]

            val terrainDataBase = MMEApplication.getInstance().terrainDB

            // Only tiles already stored locally are used; any missing tile fails the whole request
            val arcSec = terrainDataBase.getArcSec(terrainDataSourceInit, arcSecPathLat, arcSecPathLon, true)
            if(arcSec == null){
                // The tiles gathered so far are discarded, and the failure is returned in the pair
                // instead of being thrown.
                return@withContext Pair(mutableMapOf(), MMEError(MMEErrorCode.MISSING_DATA))
            }else{
                arcSecTiles[arcSecPath] = arcSec
            }
        }

        return@withContext Pair(arcSecTiles, null)
    }

    suspend
    fun getGenericArcSecDictionary(loc: MMELocation, numOfArcSecs: Double, dataSource: TerrainDataSource, currentAccessSessionID: String, elevatorAppToken: String): Map<String, MMEArcSecTile>
    = withContext(Dispatchers.IO) {

        // The token is only checked for null. Unlike the other method, this one reports the
        // failure by throwing.
        if(MMEAccountManager.getInstance().storedToken == null){
            throw MMEError(MMEErrorCode.NOT_LOGGED_IN)
        }

        val arcSecTiles = mutableMapOf<String, MMEArcSecTile>()

        val gridLocations = findPathsOfGridLocations(loc, numOfArcSecs, dataSource)

        // The loop runs over a list copy of the grid map, and each pair's first element is its
        // path key.
        for(gridLocationKey in gridLocations.toList()){
            val gridLocation = gridLocations[gridLocationKey.first] ?: continue

            val terrainDataBase = MMEApplication.getInstance().terrainDB
            val latStr = dataSource.getLatStr(gridLocation)
            val lonStr = dataSource.getLonStr(gridLocation)

            var tile = terrainDataBase.getArcSec(dataSource, latStr, lonStr, true)
            if(tile != null)
                arcSecTiles[gridLocationKey.first] = tile
            else{
                // Tile not stored locally, fetch it from the server
                Timber.tag("TESTING").d("ArcSecManager: getArcSecDictionary: downloadArcSecFor lat ${gridLocation.latitude} lon: ${gridLocation.longitude}")

                val arcSecDownloader = ArcSecDownloader()
                val arcSecDownloadReturn = arcSecDownloader.downloadArcSec(dataSource.getLatStr(gridLocation), dataSource.getLonStr(gridLocation), dataSource, currentAccessSessionID, elevatorAppToken)
                // When the download returns no tile, the key is left out and the download's error
                // is not read, so the result can hold fewer entries than the grid.
                arcSecDownloadReturn.arcSecTile?.let {
                    arcSecTiles.put(gridLocationKey.first, it)
                }
            }
        }

        return@withContext arcSecTiles
    }

    private fun findPathsOfGridLocations(location: MMELocation, numberOfArcSecs: Double, terrainDataSource: TerrainDataSource): Map<String, MMELocation> {
        val gridLocations = mutableMapOf<String, MMELocation>()

        val originLoc = terrainDataSource.getOriginLocation(location)

        // Grid is sqrt(numberOfArcSecs) tiles per side, 0.1 degree apart, starting at the top-left corner
        val degreesFromCenter = floor(sqrt(numberOfArcSecs)/2)/10
        var currLatitude = originLoc.latitude
        var currLongitude = originLoc.longitude
        currLatitude += degreesFromCenter
        currLongitude -= degreesFromCenter
        var refLoc = MMELocation(currLatitude, currLongitude, 0.0)
        // A count that is not a perfect square is truncated: 10 gives a 3x3 grid.
        for(i in 0 until sqrt(numberOfArcSecs).toInt()){
            for( j in 0 until sqrt(numberOfArcSecs).toInt()){
                val newLoc = MMELocation(refLoc.latitude - ( i / 10.0), refLoc.longitude + ( j/ 10.0), 0.0)
                val path = "${terrainDataSource.getLatStr(newLoc)},${terrainDataSource.getLonStr(newLoc)}"
                // Locations whose formatted strings are the same share one key, and the later one
                // overwrites the earlier.
                gridLocations[path] = newLoc
            }
        }
        return gridLocations
    }

}
