package com.pridevan.dronekitlibrary.terrainaware.sources

import com.pridevan.dronekitlibrary.basemapoverlays.DEMOverlay
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType

import kotlin.math.ceil
import kotlin.math.floor

interface TerrainDataSource {
    var agency: String //The distributor of the original source, to some degree
    var gsd_cm: Double //The ground sample distance of the original source, in cm
    var dateCreatedSimpleStr: String //The creation date of this source, as a simple string
    var name: String
    var sourceID: String
    var multiplier: Double
    val sourceRegion: MMELocationRegion?
    var requiresMMEURLCreation: Boolean
    var featureType: SubscriptionFeatureType
    var hasAssociatedDEMOverlay : Boolean
    val dEMOverlay: DEMOverlay?

    fun getURL(latStr: String, lonStr: String): String?

    fun getURL(loc: MMELocation): String?

    /**
     * Rounds up latitude, rounds down longitude. These return the strings needed for the files metadata
     */
    fun getLatStr(loc: MMELocation): String {

        // The multiplier scales degrees into tile units before rounding.
        val latRaw = loc.latitude * this.multiplier
        val floor = 100000000.0
        // Rounding to 8 decimals first keeps float noise such as 45.000000001 from ceiling up to
        // 46. Example with multiplier 1: 45.2 gives 46, so "N46"; -12.7 gives -12, so "S12".
        val latRawRound = ceil(Math.rint(latRaw * floor) / floor)
        return getLatStr(latRawRound.toInt())

    }

    fun getLatStr(latInt: Int): String {

        val mmsLatStr: String

        if (latInt < 0) {
            mmsLatStr = "S" + latInt * -1 //Make positive, because we changed to a S
        } else if (latInt == 0) {
            // Zero takes the southern prefix, and getLoc still reads it back as 0.
            mmsLatStr = "S0"
        } else {
            mmsLatStr = "N$latInt"
        }

        return mmsLatStr

    }

    fun getLonStr(loc: MMELocation): String {

        val lonRaw = loc.longitude * this.multiplier
        val precision = 100000000.0
        // Example with multiplier 1: -122.3 floors to -123, so "W123"; 10.9 gives "E10".
        val lonRawRound = floor(Math.rint(lonRaw * precision) / precision) //longitude needs to be floored

        return getLonStr(lonRawRound.toInt())

    }

    fun getLonStr(lonInt: Int): String {

        val mmsLonStr: String

        if (lonInt < 0) {
            mmsLonStr = "W" + lonInt * -1
        } else if (lonInt == 0) {
            mmsLonStr = "W0"
        } else {
            mmsLonStr = "E$lonInt"
        }
        return mmsLonStr

    }

    /**
     * Reverses the string getters. With multiplier 1, "S12" gives -12.0. It throws on an empty
     * string or a non-numeric remainder, and altitude is always 0.
     */
    fun getLoc(latStr: String, lonStr: String): MMELocation {

        val latitude = findNumericalCoordinate(latStr) * findLatitudePolarity(latStr) / multiplier
        val longitude = findNumericalCoordinate(lonStr) * findLongitudePolarity(lonStr) / multiplier
        return MMELocation(latitude, longitude, 0.0)

    }

    /**
     * Any prefix other than "E", including lowercase, counts as west.
     */
    fun findLongitudePolarity(lonStr: String): Double {
        return if (findDirectionCharacter(lonStr) == "E") {
            1.0
        } else -1.0
    }

    /**
     * Any prefix other than "N", including lowercase, counts as south.
     */
    fun findLatitudePolarity(latStr: String): Double {
        return if (findDirectionCharacter(latStr) == "N") {
            1.0
        } else -1.0
    }

    fun findDirectionCharacter(str: String): String {
        return str.substring(0, 1)
    }

    fun findNumericalCoordinate(str: String): Double {

        val starting = 1
        return str.substring(starting).toDouble()
    }

    fun getOriginLocation(locInit: MMELocation): MMELocation {

        //The origin is the corner at the rounded-up latitude and rounded-down longitude
        val roundedLat = ceil(locInit.latitude * multiplier) / multiplier
        // There is no 8-decimal rounding here, unlike getLatStr and getLonStr. Example with
        // multiplier 10: (45.23, -122.34) becomes (45.3, -122.4).
        val roundedLon = floor(locInit.longitude * multiplier) / multiplier

        val originLoc = MMELocation(roundedLat, roundedLon, 0.0)

        return originLoc
    }
}
