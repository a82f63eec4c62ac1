/*
 * Provides helpers that collector subclasses share: turning a location into string fields, finding
 * the queue file and stamping the current time. Subclasses override queueFileName to pick the file
 * that filePathForQueue resolves under the app support path. That file is created the first time
 * it is read.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.util.Date
import java.util.Locale

/**
 * The Collector class is meant to be a superclass for other collector classes.
 * It should contain commonly shared functionality between subclasses.
 */
open class Collector() {


    internal open var queueFileName = "fileName.json"

    /**
     * Returns latitude, longitude and, if asked, altitude as strings. A null location gives the
     * same number of empty strings, so rows keep their column layout.
     */
    internal open fun convertLocIntoArr(location: MMELocation?, includeAlt: Boolean, decimalsLatLon: Int, decimalsAlt: Int = 1): MutableList<String> {
        if (location == null) {
            return if (includeAlt) {
                mutableListOf("", "", "")
            } else {
                mutableListOf("", "")
            }
        }
        val latLonDecimals: String
        // Decimal counts from 0 to 9 give that fixed precision. Any other value falls back to %f,
        // which prints six decimals.
        latLonDecimals = when (decimalsLatLon) {
            0 -> "%.0f"
            1 -> "%.1f"
            2 -> "%.2f"
            3 -> "%.3f"
            4 -> "%.4f"
            5 -> "%.5f"
            6 -> "%.6f"
            7 -> "%.7f"
            8 -> "%.8f"
            9 -> "%.9f"
            else -> "%f"
        }
        // Locale.US forces a dot as the decimal separator. For example, latitude 51.123456 with 4
        // decimals gives "51.1235".
        val lat = String.format(Locale.US, latLonDecimals, location.latitude)
        val lon = String.format(Locale.US, latLonDecimals, location.longitude)

        return if (includeAlt) {
            val altDecimals: String
            altDecimals = when (decimalsAlt) {
                0 -> "%.0f"
                1 -> "%.1f"
                2 -> "%.2f"
                3 -> "%.3f"
                4 -> "%.4f"
                5 -> "%.5f"
                6 -> "%.6f"
                7 -> "%.7f"
                8 -> "%.8f"
                9 -> "%.9f"
                else -> "%f"
            }
            val alt = String.format(Locale.US, altDecimals, location.altitude)
            mutableListOf(lat, lon, alt)
        } else {
            mutableListOf(lat, lon)
        }
    }

    /**
     * filePathForQueue is the path of the queue file, creating the file if it doesn't exist
     */
    internal open val filePathForQueue: String get() {
        // queueFileName is joined to appSupportPath directly, with no separator added between
        // them.
        val path = MMEFileUtilities.appSupportPath + queueFileName
        // Reading this property has a side effect: it creates the file when missing, so every
        // access checks the file system.
        if (!MMEFileManager.fileExists(path)) {
            MMEFileManager.createFile(path)
        }
        return path
    }

    internal open fun createDateStampStr(): String {

        return DateHandler.technicalStringFromDate(Date())
    }

}
