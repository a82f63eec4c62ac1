/*
 * Looks up terrain elevation for a location from arc-second tiles, either from a caller-supplied
 * map or from the application's terrain database. Both paths build lat and lon strings through the
 * TerrainDataSource, find the matching tile, read the elevation from it and wrap the result in an
 * ElevationInformationReturn. A missing tile gives -888.0 with MISSING_DATA. A found tile returns
 * its elevation, with a MISSING_DATA_IN_VALID_IMAGE error attached when the value sits on the
 * tile's no-data marker.
 */
package com.pridevan.dronekitlibrary.terrainaware

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource

//Search tiles dictionary using terrain tile interface
open class ElevationManager {

    open fun findElevationFromDictAtLoc(loc: MMELocation, imageDict: Map<String, MMEArcSecTile>,
                                   terrainDataSource: TerrainDataSource): ElevationInformationReturn{

        val latStr = terrainDataSource.getLatStr(loc)
        val lonStr = terrainDataSource.getLonStr(loc)
        // The two strings are joined with a comma, so imageDict must be keyed in this same
        // latStr,lonStr form or every lookup lands in the missing-tile branch.
        val key = "$latStr,$lonStr"
        var mmeError: MMEError? = null

        // The map is read twice; this null check is what keeps the !! on the second read from
        // throwing.
        if (imageDict[key] != null){
            //Terrain Data is ready for this flightPlan
            val arcSecTile = imageDict[key]
            val elevation = arcSecTile!!.getElevationFromLoc(loc)

            //Elevation matches the no-data marker of the tile
            if (kotlin.math.abs(10000.0+elevation) < .5) {
                // The test flags values within 0.5 of -10000; for example, -9999.7 gives abs 0.3
                // and is flagged. The elevation is still returned together with this error.
                mmeError = MMEError(MMEErrorCode.MISSING_DATA_IN_VALID_IMAGE, "Some terrain data not available for this location. It could still be processing so please try again. Screenshot this and email it to us at mapping@company.example if you continue to have issues. " +
                        "${arcSecTile.lonStr}/${arcSecTile.latStr} - ${arcSecTile.terrainDataSource.name}")
            }

            return ElevationInformationReturn(elevation, mmeError)

        }else{

            //Terrain Data is not ready yet for this flightPlan
            mmeError = MMEError(MMEErrorCode.MISSING_DATA)
            return ElevationInformationReturn(-888.0, mmeError)
        }
    }

    /**
     * Follows the same result rules as the map lookup, but fetches the tile from the shared
     * terrain database, so it must be called from a coroutine.
     */
    open suspend fun findElevationAtLoc(location: MMELocation, source: TerrainDataSource): ElevationInformationReturn{

        val latStr = source.getLatStr(location)
        val lonStr = source.getLonStr(location)
        var mmeError: MMEError? = null

        val mmeApplication = MMEApplication.instance
        val terrainDB = mmeApplication.terrainDB

        // Query database
        val terrainImage = terrainDB.getArcSec(source, latStr, lonStr, true)

        // A null result means the database holds no tile for this source and these lat/lon
        // strings.
        if (terrainImage != null){

            //Terrain Data is ready for this flightPlan
            val elevation = terrainImage.getElevationFromLoc(location)

            //Elevation matches the no-data marker of the tile
            if (kotlin.math.abs(10000.0+elevation) < .5) {
                mmeError = MMEError(MMEErrorCode.MISSING_DATA_IN_VALID_IMAGE, "Some terrain data not available for this location. It could still be processing so please try again. Screenshot this and email it to us at mapping@company.example if you continue to have issues. " +
                        "${terrainImage.lonStr}/${terrainImage.latStr} - ${terrainImage.terrainDataSource.name}")
            }

            return ElevationInformationReturn(elevation, mmeError)

        }else{

            //Terrain Data is not ready yet for this flightPlan
            mmeError = MMEError(MMEErrorCode.MISSING_DATA)
            return ElevationInformationReturn(-888.0, mmeError)
        }
    }
}
