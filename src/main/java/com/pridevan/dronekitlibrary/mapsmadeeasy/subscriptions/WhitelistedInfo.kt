/*
 * Holds one whitelist entry and reads or writes lists of entries as JSON files through Gson.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.Date

data class WhitelistedInfo(
    internal val SerialNumber: String,
    internal val CodeName: String,
    internal val AddDate: Date
) {
    companion object {

        fun getArr(path: String): MutableList<WhitelistedFeature> {
            val json = File(path).readText()
            // Gson returns null for an empty file, so an empty mutable list is returned instead.
            val arr = Gson().fromJson<MutableList<WhitelistedFeature>>(
                json,
                object : TypeToken<MutableList<WhitelistedFeature>>() {}.type
            ) ?: mutableListOf()
            return arr
        }

        fun write(arr: MutableList<WhitelistedInfo>, path: String) {
            val type = object : TypeToken<MutableList<WhitelistedInfo>>() {}.type
            val file = File(path)
            val json = Gson().toJson(arr, type)
            // Replaces any existing file content with the whole serialized list.
            file.writeText(json)
        }
    }
}
