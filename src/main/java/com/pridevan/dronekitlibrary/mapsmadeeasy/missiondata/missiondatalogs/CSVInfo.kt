/*
 * Describes one flight's CSV log and its paired KML track, keyed by flight, mission and plan UUIDs
 * and bounded by start and end intervals in epoch seconds. The string getters turn those seconds
 * into a Date for DateHandler formatting. The two location methods read the KML track and average
 * its points into one position, either asynchronously through a callback or synchronously.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs

import com.pridevan.dronekitlibrary.basemapoverlays.KMLReader
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.utilities.DateHandler
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CSVInfo(
    flightUUIDInit: String,
    missionUUIDInit: String,
    missionPlanUUIDInit: String,
    startInterval: Double,
    endInterval: Double,
    csvNameInit: String,
    csvPathInit: String,
    kmlPathInit: String
) {
    var flightUUID = flightUUIDInit
    var missionUUID = missionUUIDInit
    var missionPlanUUID = missionPlanUUIDInit
    var startInterval = startInterval
    var endInterval = endInterval
    var csvName = csvNameInit
    /**
     * Derived once from the constructor's CSV name, so it does not follow later changes to
     * csvName; every ".csv" is replaced, so "flight.csv" becomes "flight.kml", and a name without
     * ".csv" stays unchanged.
     */
    var kmlName = csvNameInit.replace(".csv", ".kml")
    var csvFullPath = csvPathInit
    var kmlFullPath = kmlPathInit

    //FUNCTIONS**************************************************************************
    fun getStartDateStr(): String {
        val date = Date()
        // The interval is in seconds since the epoch, so it is scaled to milliseconds and
        // truncated by toLong, e.g. 1.5 becomes 1500.
        date.setTime((1000.0 * startInterval).toLong())
        return DateHandler.shortStringNoTime(date)
    }

    fun getStartTimeStr(): String {
        val date = Date()
        date.setTime((1000.0 * startInterval).toLong())
        return DateHandler.shortStrTimeOnly(date)
    }

    /**
     * Uses the same conversion as the start getters, but on endInterval, giving only the clock
     * time of the end.
     */
    fun getEndTimeStr(): String {
        val date = Date()
        date.setTime((1000.0 * endInterval).toLong())
        return DateHandler.shortStrTimeOnly(date)
    }

    /**
     * Returns at once and reads the KML in a new scope on the IO dispatcher, so completionHandler
     * runs on that background thread and gets null when the track yields no points.
     */
    fun getLocation(completionHandler: (MMELocation?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            var kmlReader = KMLReader()
            val locs = kmlReader.makeLocsFromKMLPath(kmlFullPath)
            if (locs.size > 0) {
                var totLat = 0.0
                var totalLong = 0.0
                for (loc in locs) {
                    totLat += loc.latitude
                    totalLong += loc.longitude
                }
                // Takes a plain arithmetic mean, e.g. points (10, 20) and (12, 22) average to (11,
                // 21); altitude is fixed at 0.
                val averageLat: Double = totLat / (locs.size)
                val averageLong: Double = totalLong / (locs.size)
                val averageLoc: MMELocation = MMELocation(averageLat, averageLong, 0.0)
                val locToReturn: MMELocation = averageLoc
                completionHandler(locToReturn)
            } else {
                completionHandler(null)
            }
        }
    }

    /**
     * Does the same averaging as getLocation, but reads the KML on the calling thread and returns
     * the result directly.
     */
    fun getLocationBackground(): MMELocation {
        val kmlReader = KMLReader()
        val locs = kmlReader.makeLocsFromKMLPath(kmlFullPath)
        if (locs.size > 0) {
            var totLat = 0.0
            var totalLong = 0.0
            for (loc in locs) {
                totLat += loc.latitude
                totalLong += loc.longitude
            }
            val averageLat: Double = totLat / (locs.size)
            val averageLong: Double = totalLong / (locs.size)
            val averageLoc: MMELocation = MMELocation(averageLat, averageLong, 0.0)
            val locToReturn: MMELocation = averageLoc
            return locToReturn
        }

        // An empty track yields (0, 0, 0) here, where getLocation passes null.
        return MMELocation(0.0, 0.0,0.0)
    }
}
