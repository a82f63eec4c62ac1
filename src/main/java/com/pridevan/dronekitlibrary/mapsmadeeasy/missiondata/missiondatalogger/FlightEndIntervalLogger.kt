/*
 * Keeps a single record of a mission name, a flight id and a time value as a JSON file under the
 * app support DataCollection directory. Writes, including remove, run on a private single-thread
 * dispatcher so they happen one after another, while getLog reads on the IO dispatcher. remove
 * does not delete the file but overwrites it with a blank record, so a later getLog returns that
 * blank record rather than null.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.FlightEndIntervalLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Date

class FlightEndIntervalLogger(var application: MMEApplication) {

    private val flightEndIntervalLogDispatcher: ExecutorCoroutineDispatcher = newSingleThreadContext("FlightEndIntervalLoggerThread")

    private val filePath: String
        get() = directory + "FlightEndIntervalLog.json"

    private val directory: String
        get() = MMEFileUtilities.appSupportPath + "DataCollection/"

    /**
     * Replaces any previous record, stamping it with the time from currentTimeInterval at the
     * moment of this call.
     */
    suspend fun updateFlightLastInterval(missionName: String, flightUuid: String): MMEError? {
        return writeToFile(FlightEndIntervalLog(missionName, flightUuid, currentTimeInterval))
    }

    suspend fun getLog(): FlightEndIntervalLog? {
        return withContext(Dispatchers.IO) {
            try {

                val file = File(filePath)
                if (!file.exists()) {
                    return@withContext null
                }

                val json = file.readText()
                val typeToken = object : TypeToken<FlightEndIntervalLog>() {}.type
                return@withContext Gson().fromJson<FlightEndIntervalLog>(json, typeToken)
            }
            catch(exception: Exception) {
                // An unreadable or unparsable file is reset to the blank record so that later
                // reads can parse it, and this call returns null.
                remove()
                return@withContext null
            }
        }
    }

    suspend fun remove(): MMEError? {
        return writeToFile(FlightEndIntervalLog("", "", 0.0))
    }

    private suspend fun writeToFile(log: FlightEndIntervalLog): MMEError? {
        return withContext(flightEndIntervalLogDispatcher) {
            val typeToken = object : TypeToken<FlightEndIntervalLog>() {}.type
            val file = File(filePath)

            // A missing file is the only case that triggers directory creation. writeText then
            // replaces the whole file content on every write.
            if (!file.exists()) {
                MMEFileManager.createDirectory(directory)
                file.createNewFile()
            }

            val gson = Gson()
            val json = gson.toJson(log, typeToken)
            file.writeText(json)
            // Null signals success. An exception from creating or writing the file propagates to
            // the caller instead of becoming an MMEError.
            null
        }
    }

    private val currentTimeInterval: Double
        get() = DateHandler.secondsSince1970(Date())

}
