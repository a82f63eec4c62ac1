/*
 * Keeps a disk-backed queue of KMZ flight records keyed by FLIGHT_UUID, builds those records from
 * flight geometry, and uploads them. preload fills currentQueuedKMZFlightInfo from the file at
 * filePathForQueue. addFlightToQueue and removeFlightFromQueue edit that list and then rewrite the
 * whole file, so a change made before preload runs overwrites the file with only what is in
 * memory. upload posts each given flight in turn and drops it from the queue once its post
 * succeeds. createKMZFlight only builds a record and touches neither the list nor the file.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmzcollector

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.Collector
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class KMZFlightCollector : Collector() {

    /**
     * In-memory copy of the queue file and the list every queue write serialises, so changing it
     * without a write leaves the file stale.
     */
    var currentQueuedKMZFlightInfo = mutableListOf<KMZFlightInfo>()
    /**
     * Holds a copy of the list passed to upload and is cleared at the start of each call.
     */
    var flightsToUpload: MutableList<KMZFlightInfo> = mutableListOf()
    var kmzFlightsUploaded: MutableList<KMZFlightInfo> = mutableListOf()

    init {
        // Queue file name for this collector, set in init so it is in place before preload or any
        // queue write.
        this.queueFileName = "KMZFlightQueue.json"
    }

    /**
     * Replaces the in-memory queue with the file's contents on the IO dispatcher and always
     * returns null; an exception thrown by the read reaches the caller.
     */
    suspend fun preload(): MMEError? {
        withContext(Dispatchers.IO) {
            this@KMZFlightCollector.currentQueuedKMZFlightInfo =
                KMZFlightInfo.getArrFrom(this@KMZFlightCollector.filePathForQueue).toMutableList()
        }
        return null
    }

    /*
         * Removes the queue file associated with KMZCollector.
         */
    suspend fun removeQueueFile() {
        // The file and the list are emptied together, so a later addFlightToQueue starts a fresh
        // queue instead of writing old entries back.
        return withContext(Dispatchers.IO) {
            MMEFileManager.removeFile(filePathForQueue)
            currentQueuedKMZFlightInfo = mutableListOf()
        }
    }


    suspend fun upload(kmzFlightInfo: List<KMZFlightInfo>, token: String) {
        // Clearing both lists keeps results from a previous call out of this one, and the copy
        // means the loop never iterates the caller's list.
        flightsToUpload.clear()
        kmzFlightsUploaded.clear()

        flightsToUpload.addAll(kmzFlightInfo)

        // Posts are sequential: each post suspends until the server answers, so N flights make N
        // requests in turn, and each success rewrites the queue file.
        for (thisKMZFlight in flightsToUpload) {
            val kmzFlightCollectorPoster = KMZFlightCollectorPoster()
            val posted = kmzFlightCollectorPoster.post(thisKMZFlight, token)
            // A flight is added here once post returns, whatever Boolean it returned. Only a
            // posted flight leaves the queue; a failed one is tried again on a later sync.
            kmzFlightsUploaded.add(thisKMZFlight)
            if (posted) removeFlightFromQueue(thisKMZFlight)
        }
    }


    /**
     * Returns the first entry with this FLIGHT_UUID, or null when none matches; addFlightToQueue
     * replaces any earlier entry with the same UUID.
     */
    fun findFlightInQueue(flightUUID: String): KMZFlightInfo? {
        return currentQueuedKMZFlightInfo.firstOrNull { s -> (s.query_info_json.message.FLIGHT_UUID == flightUUID) }
    }


    fun createKMZFlight(
        waypointLocs: List<MMELocation>,
        takeoffLocation: MMELocation?,
        homeLocation: MMELocation?,
        boundaryLocs: List<MMELocation>,
        flightUUID: String,
        missionUUID: String,
        missionPlanUUID: String,
        currentMissionItemIndex: Int,
        toggleBoundaryVisibility: Boolean,
        missionType: String,
        missionWaypoints: List<MMELocation>
    ): KMZFlightInfo {

        // Waypoint lists are capped at 500 points
        val waypoints = mutableListOf<List<String>>()
        for (loc in waypointLocs) {
            waypoints.add(convertLocIntoArr(loc, true, 5, 1))
            // The check runs after each add, so 620 input locations yield exactly the first 500.
            if (waypoints.size == 500) {
                break
            }
        }


        // Unlike the two waypoint lists, the boundary has no size cap.
        val boundary =
            boundaryLocs.map { mmeLoc ->
                convertLocIntoArr(mmeLoc, false, 5)
            }

        val missionWaypointArrs = mutableListOf<List<String>>()
        for (mmeLocation in missionWaypoints) {
            missionWaypointArrs.add(convertLocIntoArr(mmeLocation, false, 5))
            if (missionWaypointArrs.size == 500) {
                break
            }
        }

        // Only index 1 sets IS_FIRST to "1"; -1, 0, 2 and every other index give "0".
        val flyMode: String =
            (when (currentMissionItemIndex) {
                1 -> "1"
                else -> "0"
            })


        // This shadows the Boolean parameter with its string form, which is sent as IS_LINEAR:
        // true becomes "1" and false becomes "0".
        val toggleBoundaryVisibility =
            if (toggleBoundaryVisibility) {
                "1"
            } else {
                "0"
            }

        val queryOfMessageType = KMZMessage(

            POLYLINE = waypoints,
            POLYGON = boundary,
            FLIGHT_UUID = flightUUID,
            MISSION_UUID = missionUUID,
            MISSION_PLAN_UUID = missionPlanUUID,
            UPLOAD_DATE = createDateStampStr(),
            IS_LAST = "0",
            IS_FIRST = flyMode,
            RED = convertLocIntoArr(homeLocation, false, 5),
            GREEN = convertLocIntoArr(takeoffLocation, false, 5),
            IS_LINEAR = toggleBoundaryVisibility,
            MISSION_WAYPOINTS = missionWaypointArrs,
            PLATFORM = "Android",
            IS_KMZ = "1"
        )

        // Index -1 selects the type "Flight_TagPilot"; any other index is embedded in the type, so
        // 3 gives "Flight_3".
        val query_info_json =
            if (currentMissionItemIndex == -1) {
                KMZQueryInfo(
                    type = "Flight_TagPilot",
                    mission_type = missionType,
                    message = queryOfMessageType
                )
            } else {
                KMZQueryInfo(
                    type = "Flight_$currentMissionItemIndex",
                    mission_type = missionType,
                    message = queryOfMessageType
                )
            }
        val kmzFlightInfo = KMZFlightInfo(
            name = "track_flightplan_upload",
            query_info_json = query_info_json,
            create_date = createDateStampStr()
        )
        return kmzFlightInfo

    }


    /**
     * Removing entries with the same FLIGHT_UUID first means adding a flight again replaces it and
     * moves it to the end rather than duplicating it.
     */
    suspend fun addFlightToQueue(kmzFlightInfo: KMZFlightInfo) {
        return withContext(Dispatchers.IO) {
            currentQueuedKMZFlightInfo.removeAll { kfi ->
                kfi.query_info_json.message.FLIGHT_UUID == kmzFlightInfo.query_info_json.message.FLIGHT_UUID
            }

            currentQueuedKMZFlightInfo.add(kmzFlightInfo)
            KMZFlightInfo.writeTo(filePathForQueue, currentQueuedKMZFlightInfo)

        }

    }

    /**
     * Drops every entry with the flight's FLIGHT_UUID and rewrites the file, even when nothing
     * matched.
     */
    private suspend fun removeFlightFromQueue(kmzFlightInfo: KMZFlightInfo) {
        return withContext(Dispatchers.IO) {
            currentQueuedKMZFlightInfo.removeAll { kfi ->
                kfi.query_info_json.message.FLIGHT_UUID == kmzFlightInfo.query_info_json.message.FLIGHT_UUID
            }

            KMZFlightInfo.writeTo(filePathForQueue, currentQueuedKMZFlightInfo)
        }
    }


}
