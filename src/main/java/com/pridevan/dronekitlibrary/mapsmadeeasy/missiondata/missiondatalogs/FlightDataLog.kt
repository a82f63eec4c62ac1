/*
 * Holds one flight's record: UUIDs, start and end times in epoch seconds, take-off elevation,
 * start coordinates, photo names and a terrain flag. Each getter scales a time to milliseconds,
 * wraps it in a Date and hands it to a DateHandler formatter.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs

import com.pridevan.dronekitlibrary.utilities.DateHandler
import java.util.Date

data class FlightDataLog(
    var uuid: String,
    var missionUUID: String,
    var startInterval: Double,
    var endInterval: Double,
    var takeOffElevation: Double,
    var startLat: Double,
    var startLon: Double,
    var photos: List<String>,
    var isTerrain: Boolean
) {

    //FUNCTIONS*****************************************************************************
    fun getStartDateStr(): String {
        val date = Date()
        // Multiplies seconds by 1000, so an interval of 60.25 gives 60250 ms; any fraction of a
        // millisecond is dropped.
        date.setTime((1000.0 * startInterval).toLong())
        return DateHandler.shortStringNoTime(date)
    }

    fun getStartTimeStr(): String {
        val date = Date()
        date.setTime((1000.0 * startInterval).toLong())
        return DateHandler.shortStrTimeOnly(date)
    }

    fun getEndTimeStr(): String {
        val date = Date()
        date.setTime((1000.0 * endInterval).toLong())
        return DateHandler.shortStrTimeOnly(date)
    }

    /**
     * Formats the same start instant as getStartTimeStr, but through flightIntervalStrFromDate.
     */
    fun getFlightStartStr(): String {
        val date = Date()
        date.setTime((1000.0 * startInterval).toLong())
        return DateHandler.flightIntervalStrFromDate(date)
    }

    fun getFlightEndStr(): String {
        val date = Date()
        date.setTime((1000.0 * endInterval).toLong())
        return DateHandler.flightIntervalStrFromDate(date)
    }

}
