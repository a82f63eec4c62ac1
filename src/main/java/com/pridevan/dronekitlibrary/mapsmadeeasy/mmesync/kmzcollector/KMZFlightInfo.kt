/*
 * Holds one flight record and saves or loads whole lists of them as a JSON file. writeTo and
 * getArrFrom both run on the IO dispatcher and use the same list type, so a file written by one
 * can be read back by the other. Each write replaces the stored list rather than appending to it.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmzcollector

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

data class KMZFlightInfo(
    internal val name: String,
    internal var query_info_json: KMZQueryInfo,
    internal var create_date: String,
) {
    companion object {
        // Serializes the whole list as JSON and overwrites the file at the given path
        suspend fun writeTo(path: String, arr: List<KMZFlightInfo>) {
            withContext(Dispatchers.IO) {
                // The anonymous TypeToken subclass keeps the generic element type, which erasure
                // would otherwise lose.
                val listType = object : TypeToken<List<KMZFlightInfo>>() {}.type
                val file = File(path)
                val gsonData = Gson().toJson(arr, listType)
                if (!MMEFileManager.fileExists(path)) {
                    file.createNewFile()
                }
                file.writeText(gsonData)
            }
        }
        suspend fun getArrFrom(path: String): List<KMZFlightInfo> {
            return withContext(Dispatchers.IO) {
                val file = File(path)
                // readText throws if the file does not exist, because this method, unlike writeTo,
                // does not check first.
                val str = file.readText()
                val listType = object : TypeToken<List<KMZFlightInfo>>() {}.type
                // Gson returns null for empty content, so an empty file yields an empty list.
                Gson().fromJson<List<KMZFlightInfo>>(str, listType) ?: ArrayList()
            }
        }
    }
}
