/*
 * Moves user map elevation tiles from the nearby maps folder into the arc-second store on the IO
 * dispatcher. Each subfolder whose name matches a user map in the DEM overlay database is added to
 * the terrain database. Its elev/<folder>/<tile> files become ArcSecTile objects built with a
 * UserTerrainDataSource. Each tile is written under the arc-seconds path and recorded in the
 * terrain database. Any exception ends the whole pass and is only logged.
 */
package com.pridevan.dronekitlibrary.terrainaware.utilities

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.basemapoverlays.DEMOverlayDatabase
import com.pridevan.dronekitlibrary.terrainaware.arcsec.ArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.database.TerrainDB
import com.pridevan.dronekitlibrary.terrainaware.sources.userdatasource.UserTerrainDataSource
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class TerrainFilesCleaner {

    suspend fun clean() {
        moveUserMapFiles()
    }

    /**
     * Moves the elevation tiles of the user maps found in the nearby maps folder into the
     * arc-second store and the terrain database, then deletes the moved tile files.
     */
    private suspend fun moveUserMapFiles() = withContext(Dispatchers.IO) {
        try {
            val nearbyPath = MMEFileUtilities.nearByMapsPath
            // listFiles gives null when the path is not a readable directory, and then nothing is
            // moved.
            val demDatafiles = File(nearbyPath).listFiles() ?: return@withContext

            val terrainDB = TerrainDB(MMEApplication.instance)
            val demOverlayDB = DEMOverlayDatabase(MMEApplication.instance)
            demDatafiles.forEach { demDatafile ->
                val copiedUserMapUUID = demDatafile.path.split("/").last()
                val userMap = demOverlayDB.getUserMapFor(copiedUserMapUUID) ?: return@forEach

                Timber.tag("TESTINGPREMIUM").d("adding usermap data '${userMap.name}' to DB")
                terrainDB.addUserMapData(userMap, true)

                val source = UserTerrainDataSource(userMap)

                val filePath = demDatafile.path + "/elev/"
                val innerDirectories = File(filePath).listFiles() ?: return@forEach
                innerDirectories.forEach { directory ->
                    val folderName = directory.path.split("/").last()

                    val files = directory.listFiles() ?: return@forEach
                    files.forEach { tileFile ->
                        val tileName = tileFile.path.split("/").last()
                        // The name is the text before the first ".p", so "40.png" gives "40".
                        val name = tileName.split(".p").first()

                        Timber.tag("TESTINGPREMIUM").d("Moving $folderName ${name} to terrain DB")
                        val arcSecTile = ArcSecTile(tileFile.readBytes(), name, folderName, source)

                        val path = MMEFileUtilities.arcSecondsPath
                        val dirStr = path + arcSecTile.dirPath
                        val filePathStr = path + arcSecTile.pathStr

                        val dir = File(dirStr)
                        if(!dir.exists()) dir.mkdirs()

                        val newFileToSaveTo = File(filePathStr)
                        // An existing file is kept, but addArcSec still runs, so the tile is
                        // recorded either way.
                        if(!newFileToSaveTo.exists())
                            newFileToSaveTo.writeBytes(arcSecTile.imageData.rawData)

                        terrainDB.addArcSec(arcSecTile, filePathStr, true)
                    }

                    // Files are deleted only after every tile in the directory is stored; an
                    // exception midway leaves that directory's files in place.
                    for(tileFile in files)
                        tileFile.delete()
                }
            }


        } catch (e: Exception) {
            // The error is not rethrown, so clean returns normally even after a partial move.
            Timber.e(e, "Moving user map terrain files failed")
        }
    }

}
