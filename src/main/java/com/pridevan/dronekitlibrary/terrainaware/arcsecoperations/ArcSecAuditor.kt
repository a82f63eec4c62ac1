/*
 * Makes sure the terrain tiles under a route are stored locally. getPaths densifies the route and
 * turns the sampled locations into unique "lat,lon" keys. auditArcSecs runs on the IO dispatcher,
 * looks each key up in the terrain database and downloads any tile that is absent. It returns
 * INSUFFICIENT_LOCATION_COUNT if any download gives no tile plus an error, else null.
 */
package com.pridevan.dronekitlibrary.terrainaware.arcsecoperations

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

class ArcSecAuditor {
    suspend fun auditArcSecs(locs: List<MMELocation>, sampleRate: Double, dataSource: TerrainDataSource, currentAccessSessionID: String, elevatorAppToken: String): MMEError? = withContext(Dispatchers.IO) {
        Timber.tag("TESTINGAUDIT").d("ArcSecAuditor auditing ${dataSource.name}/${dataSource.name}....")
        // This counts only downloads that return no tile together with an error.
        var numArcSecDownloads = 0

        val paths = getPaths(locs, sampleRate, dataSource)
        for (path in paths) {
            val latLon = path.split(",")
            val latStr = latLon[0]
            val lonStr = latLon[1]

            val asdb = MMEApplication.getInstance().terrainDB
            val arcSec = asdb.getArcSec(dataSource, latStr, lonStr, false)
            if (arcSec == null) {
                Timber.tag("TESTINGAUDIT").d("ArcSecAuditor: arcSec NOT in database -> downloading arcsec at path: $path")
                val downloader = ArcSecDownloader()
                val arcSecResponse = downloader.downloadArcSec(latStr, lonStr, dataSource, currentAccessSessionID, elevatorAppToken)

                if (arcSecResponse.arcSecTile == null && arcSecResponse.error != null) {
                    numArcSecDownloads++
                }
            }
        }

        if (numArcSecDownloads > 0) {
            MMEError(MMEErrorCode.INSUFFICIENT_LOCATION_COUNT)
        } else {
            null
        }
    }

    fun getPaths(locs: List<MMELocation>, sampleRate: Double, dataSource: TerrainDataSource): List<String> {
        if (locs.isEmpty()) {
            return mutableListOf()
        }

        val paths = mutableListOf<String>()

        val temp: MutableList<MMELocation> = mutableListOf()
        for (counter in 0 until (locs.size - 1)) {
            val loc0 = locs[counter]
            temp.add(loc0)
            val loc1 = locs[counter + 1]
            // This is the number of intermediate points, spaced 1/sampleRate distance units apart
            // along the azimuth. Distance 250 with sampleRate 0.01 gives 2 points, at 100 and 200.
            val distance = (loc0.distance(loc1) * sampleRate).toInt()
            val degreeAzimuth = loc0.getDegreeAzimuth(loc1)
            if (distance > 0) {
                for (counter in 1..distance) {
                    temp.add(loc0.remoteLoc(counter / sampleRate, degreeAzimuth))
                }
            }
            // loc1 comes back as the next pair's loc0, and the key deduplication below collapses
            // that repeat.
            temp.add(loc1)
        }
        // A one-location list skips the pair loop, so it is sampled here.
        if (temp.size == 0) {
            temp.add(locs[0])
        }

        for (loc0 in temp) {
            // Some sources key tiles by the origin location of loc0 rather than by loc0 itself.
            if (dataSource.requiresMMEURLCreation) {
                val originLoc = dataSource.getOriginLocation(loc0)
                val pathStr = "${dataSource.getLatStr(originLoc)},${dataSource.getLonStr(originLoc)}"
                // Removing before adding keeps each key once and orders keys by last occurrence,
                // so tiles A, B, A give B, A.
                paths.removeAll { p -> p == pathStr }
                paths.add(pathStr)
            } else {
                val pathStr = "${dataSource.getLatStr(loc0)},${dataSource.getLonStr(loc0)}"
                paths.removeAll { p -> p == pathStr }
                paths.add(pathStr)
            }
        }

        return paths
    }
}
