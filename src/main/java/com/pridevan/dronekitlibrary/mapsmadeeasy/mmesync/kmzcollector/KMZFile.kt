/*
 * Stores one KMZ file's mission and flight identifiers, remote name and relative path, and saves
 * or loads a list of these records as JSON using Gson on the IO dispatcher. writeTo replaces the
 * whole file, and getArrOfKMZFilesFrom reads it back. getLocalFilePath turns the relative path
 * into an absolute one.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmzcollector

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class KMZFile (missionUUIDInit: String, flightUUIDInit: String, filePathInit: String, remoteNameInit: String) {
    //region **************************************************** Members
    internal val mission_uuid = missionUUIDInit
    internal val flight_uuid = flightUUIDInit
    internal open var remoteName = remoteNameInit
    internal open var filePath = filePathInit
    //endregion

    companion object {
        // Reads the JSON list stored at the path; a null result becomes an empty list
        suspend fun getArrOfKMZFilesFrom (path: String) : MutableList<KMZFile> {
            return withContext(Dispatchers.IO) {
                // readText throws if no file exists at the path, so callers should have written it
                // first with writeTo.
                File(path).let { file ->
                    file.readText().let {
                        Gson().fromJson<MutableList<KMZFile>?>(
                            it,
                            object: TypeToken<MutableList<KMZFile>>() {}.type
                        )
                    } ?: mutableListOf<KMZFile>()
                }
            }
        }

        suspend fun writeTo(path: String, arr: List<KMZFile>) {
            withContext(Dispatchers.IO) {
                // Uses the same list type token as the read side, so a written list reads back
                // with the same shape.
                val fileType = object: TypeToken<MutableList<KMZFile>>() {}.type
                val file = File(path)
                val object2write = Gson().toJson(arr, fileType)
                if (!MMEFileManager.fileExists(path)) {
                    file.createNewFile()
                }
                // writeText overwrites the existing contents, so the stored list is replaced,
                // never appended to.
                file.writeText(object2write)
            }
        }
    }

    /**
     * Both parameters are ignored. The result is appSupportPath followed directly by filePath with
     * no separator added, so "/support/" plus "kmz/a.kmz" gives "/support/kmz/a.kmz".
     */
    open fun getLocalFilePath(returnFullPathInsteadOfRaw: Boolean, application: MMEApplication) : String{
        val appSupportPath = MMEFileUtilities.appSupportPath
        return appSupportPath.plus(filePath)
    }
}
