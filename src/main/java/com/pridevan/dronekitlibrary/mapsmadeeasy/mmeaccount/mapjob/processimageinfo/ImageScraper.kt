/*
 * Reads a drone image file, decodes a fixed byte window of it as text, and pulls key="value"
 * entries out of that text by plain string splitting. scrapeInfoFromFilePath feeds
 * scrapeInfoFromHeaderStr, whose find helpers each call findStrValueForKey and, for numbers, pass
 * the result through convertStringDouble. Only a missing latitude or longitude makes the result
 * null; other missing values fall back to defaults.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo

import java.io.File
import timber.log.Timber

class ImageScraper {

    fun scrapeInfoFromFilePath(filePath:String): ScrapedImageInfo? {

        Timber.tag("TESTINGEXIF").d(filePath)

        val file = File(filePath)
        // The whole file is loaded into memory, and it must be at least 30000 bytes long, because
        // the window below starts at byte 10000 and spans 20000 bytes, or the String constructor
        // throws; the bytes are decoded with the platform default charset.
        val byteArray = file.readBytes()

        // The XMP metadata is expected within this byte window of the image file
        val headerStr = String(byteArray, 10000, 20000)

        return scrapeInfoFromHeaderStr(headerStr)
    }

    /**
     * Drone model defaults to "model_here" and every angle and the altitude default to -9999.9
     * when their key is absent; the angles go to ScrapedImageInfo in roll, yaw, pitch order.
     */
    fun scrapeInfoFromHeaderStr(headerStr:String): ScrapedImageInfo? {

        val droneModel = findDroneModel(headerStr)?:"model_here"
        val altitudeMeters = findAltitude(headerStr)
        val (latitude, longitude) = findLatitudeLongitude(headerStr) ?: return null
        val gimbalRoll = findGimbalRoll(headerStr)
        val gimbalPitch = findGimbalPitch(headerStr)
        val gimbalYaw = findGimbalYaw(headerStr)
        val droneRoll = findDroneRoll(headerStr)
        val dronePitch = findDronePitch(headerStr)
        val droneYaw = findDroneYaw(headerStr)

        return ScrapedImageInfo(altitudeMeters, latitude, longitude,
            gimbalRoll, gimbalYaw, gimbalPitch,
             droneRoll, droneYaw, dronePitch, droneModel)
    }

    private fun findDroneModel(headerStr: String): String? {
        return findStrValueForKey(headerStr, "tiff:Model=\"")
    }

    private fun findAltitude(headerStr:String): Double {
        return convertStringDouble(findStrValueForKey(headerStr, "drone-dji:RelativeAltitude=\""))
    }

    private fun findLatitudeLongitude(headerStr:String): Pair<Double, Double>? {

        val latStr: String
        val lonStr: String

        // The key matches anywhere, so any longer key ending in Latitude=" that appears earlier in
        // the header is taken instead.
        var latValue = findStrValueForKey(headerStr, "Latitude=\"")
        if (latValue != null) {
            latStr = latValue
        } else {
            Timber.tag("TESTINGMEDIA").d("HEADER FAILED TO FIND LATITUDE")
            return null
        }

        // Some headers spell the key "Longtitude", so that spelling is tried first
        var lonValue = findStrValueForKey(headerStr, "Longtitude=\"")
        if (lonValue != null) {
            lonStr = lonValue
        } else {
            lonValue = findStrValueForKey(headerStr, "Longitude=\"")
            if (lonValue != null) {
                lonStr = lonValue
            } else {
                Timber.tag("TESTINGMEDIA").d("HEADER FAILED TO FIND LONGITUDE")
                return null
            }
        }

        return Pair(convertStringDouble(latStr), convertStringDouble(lonStr))

    }

    private fun findGimbalRoll(headerStr: String): Double {

        return convertStringDouble(findStrValueForKey(headerStr, "drone-dji:GimbalRollDegree=\""))
    }

    private fun findGimbalPitch(headerStr: String): Double {

        return convertStringDouble(findStrValueForKey(headerStr, "drone-dji:GimbalPitchDegree=\""))
    }

    private fun findGimbalYaw(headerStr: String): Double {
        return convertStringDouble(findStrValueForKey(headerStr, "drone-dji:GimbalYawDegree=\""))

    }

    private fun findDroneRoll(headerStr: String): Double {
        return convertStringDouble(findStrValueForKey(headerStr, "drone-dji:FlightRollDegree=\""))
    }

    private fun findDronePitch(headerStr: String): Double {
        return convertStringDouble(findStrValueForKey(headerStr, "drone-dji:FlightPitchDegree=\""))
    }

    private fun findDroneYaw(headerStr: String): Double {
        return convertStringDouble(findStrValueForKey(headerStr, "drone-dji:FlightYawDegree=\""))
    }

    // Returns -9999.9 when the value is missing or not a number
    private fun convertStringDouble(strValue: String?): Double {

        var floatedValue:Double? = null

        // Non-null strings with a plus sign, or with no minus sign, are parsed as positive after a
        // leading "+" is dropped; for example "+3.5" gives 3.5.
        if (strValue?.contains("+") == true || (strValue?.contains("-") == false)) {

            val value =  strValue.removePrefix("+")
            floatedValue = value.toDoubleOrNull()
            return floatedValue ?: -9999.9

        } else if (strValue?.contains("-") == true) {

            // For example "-12.25" loses its leading minus, parses to 12.25 and is negated to
            // -12.25.
            val value = strValue.removePrefix("-")
            floatedValue = value.toDoubleOrNull()
            return floatedValue?.let { it * -1 } ?: -9999.9

        }

        return -9999.9

    }

    private fun findStrValueForKey(headerStr:String, key:String): String? {

        // The header is split on every occurrence of the key; the value is the text after the
        // first one, cut at the first quote followed by a newline, so tiff:Model="X1" then a
        // newline yields X1; without that pair the whole segment is returned, and null means the
        // key is absent.
        val tempStrValList = headerStr.split(key)

        return if (tempStrValList.size > 1) {
            tempStrValList[1].split("\"\n")[0]
        } else {
            null
        }
    }

}
