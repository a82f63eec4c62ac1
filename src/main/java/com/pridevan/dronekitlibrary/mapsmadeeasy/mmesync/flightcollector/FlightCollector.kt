/*
 * Builds flight plan records, keeps them in a queue that is saved as a JSON file, and uploads
 * them. createFlight turns locations and mission settings into a FlightInfo. addFlightToQueue
 * stores a record in the in-memory list and rewrites the queue file. upload posts each flight and
 * drops the successful ones from the queue, rewriting the file after each removal. Every write
 * saves the whole in-memory list, so preload should run before any queue change, or the file's
 * earlier contents are replaced.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightcollector

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.Collector
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class FlightCollector : Collector() {
    var flightsToUpload: MutableList<FlightInfo> = mutableListOf()
    var flightsUploaded: MutableList<FlightInfo> = mutableListOf()
    var currentQueuedFlightInfo: MutableList<FlightInfo> = mutableListOf()

    init {
        queueFileName = "FlightQueue.json"
    }

    suspend fun preload(): MMEError? = withContext(Dispatchers.IO) {

        // Replaces the in-memory queue with what the file holds rather than merging with it, and
        // always returns null.
        currentQueuedFlightInfo = FlightInfo.getArrFrom(filePathForQueue).toMutableList()
        return@withContext null
    }

    suspend fun removeQueueFile(): MMEError? = withContext(Dispatchers.IO) {

        MMEFileManager.removeFile(filePathForQueue)
        // Clears the in-memory list as well, so a later write cannot put the deleted flights back
        // into a new file.
        currentQueuedFlightInfo = mutableListOf()
        return@withContext null
    }

    suspend fun upload(flights: List<FlightInfo>, urlStr: String) {
        Timber.tag("Angel").d("FlightCollector: upload() input flights count = " + flights.size)
        // Both tracking lists are reset on each call, so they describe only the latest batch.
        flightsToUpload.clear()
        flightsUploaded.clear()
        flightsToUpload.addAll(flights)

        for (specificFlight in flights) {
            Timber.tag("Angel").d("FlightCollector: upload() post flight ${specificFlight.query_info_json.message.FLIGHT_UUID}")
            val flightCollectorPoster = FlightCollectorPoster()

            // Posts run one after another with a fresh poster per flight; each call waits for its
            // post before moving to the next flight.
            val fResult = flightCollectorPoster.post(specificFlight, urlStr)
            // Every attempted flight is recorded here, whether or not its post succeeded.
            flightsUploaded.add(specificFlight)

            // A failed flight stays in the queue and the file, so a later upload can retry it.
            if (fResult.successfully) {
                removeFlightFromQueue(specificFlight)
            }
        }

    }

    fun findFlightInQueue(flightUUID: String): FlightInfo? {
        // Returns the first queued record whose FLIGHT_UUID matches, or null if none matches or
        // the queue is empty.
        for (info in currentQueuedFlightInfo) {
            val message = info.query_info_json.message
            if (message.FLIGHT_UUID == flightUUID) {
                return info
            }
        }
        return null
    }

    fun createFlight(
        waypointLocs: List<MMELocation>,
        rallyLoc: MMELocation?,
        returnToLaunchLoc: MMELocation?,
        boundaryLocs: List<MMELocation>,

        flightUUID: String, // Flight_UUID
        missionUUID: String, // Mission_UUID
        missionPlanUUID: String, // Mission_Plan_UUID

        drone_tail_number: Int,  // -1 means pilot tail number
        airspaceSafetyChallengeFailed: Boolean, // boolean ? 1 : 0
        missionType: String,
        missionWaypoints: List<MMELocation>,
    ): FlightInfo {


        var num_decimals: Int
        // Lat/lon precision is 6 decimals for "vertical" missions and 5 for all others; altitude
        // uses 1 decimal.
        if (missionType.equals("vertical")) {
            num_decimals = 6
        } else {
            num_decimals = 5
        }
        val waypointsArr: MutableList<List<String>> = mutableListOf()

        for (value in waypointLocs) {
            val hasAlt = true
            val wp_f = convertLocIntoArr(value, hasAlt, decimalsLatLon = num_decimals, decimalsAlt = 1)
            waypointsArr.add(wp_f)

            // Caps the list at 500 entries; for example, with 620 input locations only the first
            // 500 are kept.
            if (waypointsArr.size == 500) { // max 500 waypoints
                break
            }
        }
        val travelBoundariesArr: MutableList<List<String>> = mutableListOf()
        // Boundaries have no altitude and no cap, and always use 5 decimals whatever the mission
        // type.
        num_decimals = 5 // boundaries all need to be 5 decimals

        for (value in boundaryLocs) {
            val hasAlt = false
            val wp_f = convertLocIntoArr(value, hasAlt, decimalsLatLon = num_decimals)
            travelBoundariesArr.add(wp_f)
        }
        val missionWaypointsArr: MutableList<List<String>> = mutableListOf()


        if (missionType == "vertical") {
            num_decimals = 6
        } else {
            num_decimals = 5
        }

        for (value in missionWaypoints) {
            val hasAlt = false
            val wp_f = convertLocIntoArr(value, hasAlt, decimalsLatLon = num_decimals)
            missionWaypointsArr.add(wp_f)
            if (missionWaypointsArr.size == 500) { // max 500 waypoints
                break
            }
        }
        val amcssStr = "0"

        var tailNumberStr: String = "0"
        // Only a value of 1 gives "1". For example, tail number 7 gives "0" here, while the query
        // name below still becomes "Flight_7".
        if (drone_tail_number == 1) {
            tailNumberStr = "1"
        } else {
            tailNumberStr = "0"
        }

        var airspaceSafetyChallenge: String = "0" // setting: airspaceSafetyChallengeFailed ? "1" : "0"
        if (airspaceSafetyChallengeFailed) {
            airspaceSafetyChallenge = "1"
        } else {
            airspaceSafetyChallenge = "0"
        }

        // rallyLoc and returnToLaunchLoc may be null, and both are passed on as they are.
        val rallyLocArr = convertLocIntoArr(rallyLoc, false, 5) // 5 decimals no altitude
        val returnToLaunchLocArr = convertLocIntoArr(returnToLaunchLoc, false, 5)

        val androidVersionStr = "Android"
        val message = Message(
            waypointsArr,
            travelBoundariesArr,

            flightUUID,
            missionUUID,
            missionPlanUUID,

            createDateStampStr(),

            "0", // ground elevation

            tailNumberStr, // drone tail number

            returnToLaunchLocArr,
            rallyLocArr,
            airspaceSafetyChallenge,
            missionWaypointsArr,
            androidVersionStr,
            IS_KMZ = amcssStr
        )
        var queryInfo: QueryInfo
        // -1 marks a pilot flight and gives "Flight_TagPilot"; any other value is put directly
        // into the name.
        if (drone_tail_number == -1) // Pilot
        {
            queryInfo = QueryInfo("Flight_TagPilot", missionType, message)
        } else { // Drone
            queryInfo = QueryInfo("Flight_${drone_tail_number.toString()}", missionType, message)
        }
        // createDateStampStr is called again here, separately from the stamp in the message.
        val flightInfo = FlightInfo("track_flightplan_upload", queryInfo, createDateStampStr())

        return flightInfo
    }

    suspend fun addFlightToQueue(flightToAdd: FlightInfo): Unit = withContext(Dispatchers.IO) {
        // Removing any record with the same FLIGHT_UUID first means a re-added flight replaces its
        // old copy and moves to the end of the queue.
        currentQueuedFlightInfo.removeAll { it.query_info_json.message.FLIGHT_UUID == flightToAdd.query_info_json.message.FLIGHT_UUID  }
        currentQueuedFlightInfo.add(flightToAdd)
        FlightInfo.writeTo(path = filePathForQueue, arr = currentQueuedFlightInfo)
    }

    private suspend fun removeFlightFromQueue(flightToDelete: FlightInfo): Unit = withContext(Dispatchers.IO) {
        // Drops every record with the matching FLIGHT_UUID, then saves the remaining list over the
        // queue file.
        currentQueuedFlightInfo.removeAll { it.query_info_json.message.FLIGHT_UUID == flightToDelete.query_info_json.message.FLIGHT_UUID }
        FlightInfo.writeTo(path = filePathForQueue, arr = currentQueuedFlightInfo)
    }

}
