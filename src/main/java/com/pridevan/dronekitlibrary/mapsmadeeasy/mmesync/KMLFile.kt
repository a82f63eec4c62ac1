/*
 * Describes a KML file belonging to a mission and flight, and saves or loads lists of them as a
 * JSON array on disk. Both companion functions run on the IO dispatcher, so callers need a
 * coroutine, and getArrOfKMLFilesFrom reads back what writeTo wrote.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class KMLFile(missionUUIDInit: String, flightUUIDInit: String, kmlNameInit: String, remoteNameInit: String) {

    companion object {

        suspend fun getArrOfKMLFilesFrom(filePath: String): MutableList<KMLFile> {
            return withContext(Dispatchers.IO) {
                val kmlFilesJson = File(filePath).readText()
                val gson = Gson()
                // Empty file text makes Gson return null, which becomes an empty list; a missing
                // file makes readText throw instead.
                return@withContext gson.fromJson(kmlFilesJson, object : TypeToken<MutableList<KMLFile>>() {}.type) ?: mutableListOf()
            }
        }

        suspend fun writeTo(kmlFilePath: String, listToWrite: List<KMLFile>) {
            withContext(Dispatchers.IO) {
                val gson = Gson()
                val type = object : TypeToken<List<KMLFile>>() {}.type
                val kmlFilePathFileObj = File(kmlFilePath)
                val kmlFilesJsonToWrite = gson.toJson(listToWrite, type)
                if(!MMEFileManager.fileExists(kmlFilePath)) {
                    kmlFilePathFileObj.createNewFile()
                }
                kmlFilePathFileObj.writeText(kmlFilesJsonToWrite)
            }
        }
    }

    /**
     * Gson stores these fields under their own names, so these snake_case names are the JSON keys
     * read back by getArrOfKMLFilesFrom.
     */
    internal val mission_uuid = missionUUIDInit
    internal val flight_uuid = flightUUIDInit
    internal val kml_name = kmlNameInit
    internal open var remoteName = remoteNameInit

    /**
     * getLocalFilePath() returns the local (hard drive) file path of the KML file, depending on whether flightUploaded parameter is true or not.
     */
    open fun getLocalFilePath(flightUploaded: Boolean) = if(flightUploaded) {
        (MMEFileUtilities.docsPath + kml_name).replace(".kml", "-UPLOADED.kml")
    } else {
        MMEFileUtilities.docsPath + kml_name
    }

}
