/*
 * Holds one mission's recorded data as a mutable data class. Its helpers total the photos across
 * flights and turn the stored survey-area and flight-path coordinate lists into MMELocation lists
 * through one shared converter.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

data class MissionDataLog(
    var missionUUID: String,
    var missionPlanUUID: String,
    var flights: List<FlightDataLog>,
    var completed: Boolean,
    var missionType: Int,
    var surveyArea: List<List<Double>>,
    var altitude: Double,
    var alongTrackOverlap: Int,
    var acrossTrackOverlap: Int,
    var speed: Double,
    var activeConnect: Boolean,
    var flightPath: List<List<Double>>,
    var imageXResolution: Int,
    var imageYResolution: Int,
    var cameraType: Int,
    var droneName: String,
    var dataCaptureFormat: String
) {
    /**
     * Sums the size of each flight's photos, so an empty flights list gives 0; for example,
     * flights with 3 and 5 photos give 8.
     */
    fun getPhotosCount(): Int {
        var currentValue = 0

        for(i in 0 until flights.size) {
            val currPhotos = flights[i].photos

            currentValue += currPhotos.size
        }
        return currentValue
    }

    /**
     * Both wrappers pass their stored list to getLocArr, so locations keep the list's order and
     * have altitude 0.0.
     */
    fun getLocArrForSurveyArea(): List<MMELocation> {
        return getLocArr(surveyArea)
    }

    fun getLocArrForFlightPath(): List<MMELocation> {
        return getLocArr(flightPath)
    }

    // Converts [lat, lon] pairs to locations at zero altitude, skipping entries with fewer than two values
    fun getLocArr(numArr: List<List<Double>>): List<MMELocation> {
        val mmeLocArray = ArrayList<MMELocation>()

        for(array in numArr) {
            if(array.size >= 2) {
                mmeLocArray.add(MMELocation(array[0], array[1], 0.0))
            }
        }

        return mmeLocArray
    }
}
