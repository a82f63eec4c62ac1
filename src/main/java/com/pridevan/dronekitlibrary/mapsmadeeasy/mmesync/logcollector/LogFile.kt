/*
 * Describes a log CSV tied to a mission and flight, resolves its local path, and saves or loads
 * lists of these records as JSON with Gson on the IO dispatcher. writeArrOfLogFilesTo replaces the
 * file's whole content, and getArrOfLogFilesFrom reads it back.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.lang.reflect.Type

open class LogFile (missionUUIDInit: String, flightUUIDInit: String, csvNameInit: String, remoteNameInit: String){

    val mission_uuid = missionUUIDInit
    val flight_uuid = flightUUIDInit
    val csv_name = csvNameInit
    open var remoteName = remoteNameInit

    open fun getLocalFilePath(uploaded: Boolean, application: MMEApplication): String {

        if(uploaded){
            // Every ".csv" in the joined path is replaced, so "log.csv" becomes
            // "log-UPLOADED.csv".
            return (MMEFileUtilities.docsPath + csv_name).replace(".csv", "-UPLOADED.csv")
        }
        else{
            return MMEFileUtilities.docsPath + csv_name
        }

    }

    companion object{
        suspend fun getArrOfLogFilesFrom(path: String) : MutableList<LogFile> = withContext(
            Dispatchers.IO) {
            val arrOfLogFilesString = File(path).readText()
            // The TypeToken keeps the element type LogFile, which type erasure would otherwise
            // drop from the list.
            val type: Type = object : TypeToken<MutableList<LogFile>>() {}.type
            // Gson returns null for empty input, so an empty file gives an empty list.
            return@withContext Gson().fromJson<MutableList<LogFile>>(arrOfLogFilesString, type) ?: mutableListOf()
        }

        suspend fun writeArrOfLogFilesTo(arrOfLogFiles: MutableList<LogFile>, path: String) = withContext(
            Dispatchers.IO) {
            val type: Type = object : TypeToken<MutableList<LogFile>>() {}.type
            val logFilesArrFile = File(path)
            val arrOfLogFilesString = Gson().toJson(arrOfLogFiles, type)

            if (!MMEFileManager.fileExists(path)){
                logFilesArrFile.createNewFile()
            }
            // writeText replaces any earlier content rather than appending to it.
            logFilesArrFile.writeText(arrOfLogFilesString)
        }

    }

}
