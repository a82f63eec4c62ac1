/*
 * Saves a list of flight records to a JSON file and reads it back, both on the IO dispatcher.
 * Gson's reflection uses the declared field names, such as query_info_json and create_date, as
 * JSON keys. writeTo replaces the whole file, and getArrFrom returns an empty list when the file
 * is missing, unreadable or blank, or its contents parse to null or fail to parse.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightcollector

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

data class FlightInfo(
    internal val name: String, internal var query_info_json: QueryInfo,
    internal var create_date: String
) {
    companion object {
        suspend fun writeTo(path: String, arr: List<FlightInfo>) = withContext(Dispatchers.IO) {
            // The anonymous TypeToken subclass keeps the List<FlightInfo> element type, which
            // erasure would otherwise drop.
            val typeOfT = object : TypeToken<List<FlightInfo>>() {}.type
            val file = File(path)
            val json = Gson().toJson(arr, typeOfT)
            if (!MMEFileManager.fileExists(path)) {
                file.createNewFile()
            }
            // writeText truncates the file first, so earlier records are replaced, not appended.
            file.writeText(json!!)
        }

        suspend fun getArrFrom(path: String): List<FlightInfo> = withContext(Dispatchers.IO) {
            val file = File(path)
            if (file.exists() && file.canRead()) {
                val json = file.readText()
                // A file holding only whitespace is treated as an empty list, not handed to Gson.
                if (json.isBlank()) return@withContext arrayListOf()

                return@withContext try {
                    val typeOfT = object : TypeToken<List<FlightInfo>>() {}.type
                    val arr: List<FlightInfo>? = Gson().fromJson(json, typeOfT)
                    // Gson yields null for a JSON null literal, which becomes an empty list here.
                    arr ?: arrayListOf()
                } catch (e: java.lang.Exception) {
                    arrayListOf()
                }
            }
            return@withContext arrayListOf()
        }
    }
}
