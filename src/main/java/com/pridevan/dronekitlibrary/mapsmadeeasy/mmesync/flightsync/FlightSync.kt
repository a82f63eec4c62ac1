/*
 * Queues the pieces of each flight (flight info, CSV log, KML file, and KMZ exports) in separate
 * collectors and later uploads them in one pass. flightUploaded and kmzExported fill the queues,
 * and syncFlightData drains them in a fixed order: logs first, then the flight info and KML files
 * of logs that reached uploadedLogFileQueue, then KMZ files and KMZ flights. The collectors report
 * back through the delegate callbacks here, which fill or empty uploadedLogFileQueue and advance
 * the progress counters. cleanFlightSync then drops uploaded logs that no queue still needs.
 * isSyncing keeps a second sync from starting while one runs.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightsync

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.AWSManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.KMLFile
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightcollector.FlightCollector
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightcollector.FlightInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmlcollector.KMLFileCollector
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmlfilecollector.KMLFileCollectorDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmzcollector.KMZFile
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmzcollector.KMZFileCollector
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmzcollector.KMZFileCollectorDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmzcollector.KMZFlightCollector
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.LogFile
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.LogFileCollector
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.LogFileCollectorDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.UploadedLogFileQueue
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import timber.log.Timber

/**
 * flight data sync
 * syncs all flight data things like csv, kml, and flight info
 *
 */
class FlightSync(awsManagerInit: AWSManager):
        LogFileCollectorDelegate,
        KMLFileCollectorDelegate,
        KMZFileCollectorDelegate{

    /**
     * Each collector exposes its current queue and an upload or create call; this class reads
     * those queues and passes them back to the same collector.
     */
    var flightCollector = FlightCollector()
    var kmzFlightCollector = KMZFlightCollector()
    var logFileCollector = LogFileCollector()
    var kmlFileCollector = KMLFileCollector()
    var kmzFileCollector = KMZFileCollector()

    var delegate: FlightSyncDelegate? = null

    var awsManager = awsManagerInit

    var isSyncing = false

    /**
     * Holds logs reported by logFileCollected; an entry leaves when its KML is collected or when
     * cleanFlightSync finds no queued KML or flight info for its flight.
     */
    var uploadedLogFileQueue = UploadedLogFileQueue()

    /**
     * Progress pair sent to the delegate: the size of the log queue at sync start, and the number
     * of KML callbacks so far. With 3 queued logs, the second KML callback reports (2, 3, name).
     */
    var expectedNumOfFiles = 0
    var currentUploadCount = 0

    /**
     * Loads every queue; every path returns null, so callers never get an error from here.
     */
    suspend fun preload(): MMEError? {
        uploadedLogFileQueue.preload()
        flightCollector.preload()
        kmlFileCollector.preload()
        logFileCollector.preload()
        kmzFileCollector.preload()
        kmzFlightCollector.preload()

        return null
    }

    /*
    flight data has been uploaded from drone, we can queue up the pieces
     */
    suspend fun flightUploaded(
        waypoints: MutableList<MMELocation>,
        home: MMELocation?,
        landing: MMELocation?,
        trackPoints: MutableList<MMELocation>,
        sequence: Int,
        flightUUID: String,
        missionUUID: String,
        missionPlanUUID: String,
        completed: Boolean,
        csvName: String,
        description: String,
        metadata: MutableList<MMELocation>){
        Timber.tag("TESTINGMISSIONPLAN").d("flight uploaded: missionUUID: $missionUUID, flightUUID $flightUUID, misisonPlanUUID: $missionPlanUUID")
        val flightCollectorStrong = flightCollector ?: return
        val logFileCollectorStrong = logFileCollector ?: return

        // Without a stored user UUID or token the flight is dropped silently and nothing is
        // queued.
        val userUUID = MMEAccountManager.instance.getStoredUserUUID() ?: return
        val token = MMEAccountManager.instance.getStoredToken() ?: return

        // Builds new points from only latitude, longitude and altitude, so the padding below never
        // grows the caller's list.
        var trackPointsCopy = mutableListOf<MMELocation>()
        for(trackPoint in trackPoints){
            trackPointsCopy.add(MMELocation(trackPoint.latitude, trackPoint.longitude, trackPoint.altitude))
        }

        // pad the track to at least 3 points by repeating the first one
        if (trackPointsCopy.count() < 3){
            // Worked cases: 1 point gains two references to that same point; 2 points gain one
            // copy of the first; 0 points stays empty because firstOrNull is null.
            trackPointsCopy.firstOrNull()?.let{
                val neededExtraPoints = 3 - trackPointsCopy.count()

                (0 until neededExtraPoints).forEach{_ ->
                    trackPointsCopy.add(it)
                }
            }
        }
        
        val flight = flightCollectorStrong.createFlight(
            waypoints, home, landing, trackPointsCopy, flightUUID, missionUUID, missionPlanUUID, sequence,
            completed, description, metadata)
        // The flight, log and KML entries share missionUUID and flightUUID; syncFlightData later
        // matches them by flight_uuid.
        flightCollectorStrong.addFlightToQueue(flight)
        logFileCollectorStrong.createLogFile(csvName, missionUUID, flightUUID, userUUID, token)
        // Derives the KML name from the CSV name, e.g. "f1.csv" becomes "f1.kml"; every ".csv" in
        // the name is replaced.
        val kmlName = csvName.replace(".csv", ".kml")
        kmlFileCollector.createKMLFile(kmlName, missionUUID, flightUUID, userUUID, token)
    }

    /*
    flight finished, either abort or completed
     */
    suspend fun flightFinished(flightUUID: String, completed: Boolean){
        Timber.tag("TESTINGFLIGHTSYNC").d("flight finished: flightUUID $flightUUID")
        if (completed == true){
            Timber.tag("TESTINGFLIGHTSYNC").d("flight finished, completed the mission: flightUUID $flightUUID")
            // An aborted flight, or one no longer in the queue, is left unchanged.
            val flight = flightCollector.findFlightInQueue(flightUUID) ?: return
            //mark flight in queue as completed
            val flightInfo = flight.query_info_json
            // Sets the last-flight flag, then passes the changed flight to addFlightToQueue again.
            flightInfo.message.IS_LAST = "1"
            flightCollector.addFlightToQueue(flight)
        }
    }

    //MARK:- KMZ Export

    /*
       a kmz has been exported, we can queue up the pieces
        */
    suspend fun kmzExported(
        waypoints: MutableList<MMELocation>,
        home: MMELocation,
        landing: MMELocation,
        trackPoints: MutableList<MMELocation>,
        sequence: Int,
        flightUUID: String,
        missionUUID: String,
        missionPlanUUID: String,
        completed: Boolean,
        description: String,
        metadata: MutableList<MMELocation>,
        kmzName: String){
        val userUUID = MMEAccountManager.instance.getStoredUserUUID() ?: return
        val token = MMEAccountManager.instance.getStoredToken() ?: return

        // A null result from createKMZFlight ends the call, so no KMZ file is queued for it
        // either.
        val flight = kmzFlightCollector.createKMZFlight(waypoints, home, landing, trackPoints, flightUUID, missionUUID,
            missionPlanUUID, sequence, completed, description, metadata) ?: return

        kmzFlightCollector.addFlightToQueue(flight)

        kmzFileCollector.createKMZFile(missionUUID, flightUUID, userUUID, token, kmzName)
    }

    /*
        Delete all the queue files
     */
    suspend fun deleteQueues(){
        // Clears five queues; the KML queue is not among them.
        logFileCollector.removeQueueFile()
        flightCollector.removeQueueFile()
        uploadedLogFileQueue.removeQueue()
        kmzFileCollector.removeQueueFile()
        kmzFlightCollector.removeQueueFile()
    }

    /*
    sync all the flight data on phone
     */
    suspend fun syncFlightData(): MMEError? {
        // A second call while a sync runs returns null, the same as a finished sync.
        if (isSyncing == true){ return null }
        // These checks return before isSyncing is set, so a failed check cannot leave the flag
        // stuck at true.
        val token = MMEAccountManager.instance.getStoredToken() ?: return MMEError(MMEErrorCode.NOT_LOGGED_IN)
        if (MMEAccountManager.instance.isTokenAKnownInvalidToken() == true){
            return MMEError(MMEErrorCode.INVALID_TOKEN)
        }

        //sync log files / flight data / kml files
        val logQueue = logFileCollector.currentLogFileQueue
        isSyncing = true
        // The finally block resets isSyncing even if an upload throws.
        try {
        expectedNumOfFiles = logQueue.size
        currentUploadCount = 0
        Timber.tag("Angel").d("FlightSync: syncFlightData() logQueue.count = ${logQueue.size}")
        // Passing this as the delegate lets logFileCollected move each uploaded log into
        // uploadedLogFileQueue, which the two lookups below depend on.
        logFileCollector.uploadLogsFiles(logQueue, this)

        //will only upload if a log was uploaded
        var flighIInfo = findFlightsFromLogFileUploadedQueue()
        flightCollector.upload(flighIInfo, token)
        //upload the kml files of the uploaded logs
        var kmlFiles = findKMLFilesFromLogFileUploadedQueue()
        kmlFileCollector.uploadKMLFiles(kmlFiles, this)

        //sync up kmz files
        var kmzFileQueue = kmzFileCollector.currentKMZQueue
        // KMZ files and KMZ flights upload whether or not any log was uploaded.
        kmzFileCollector.uploadKMZFiles(kmzFileQueue, this)
        //non file based upload
        var kmzFlightQueue = kmzFlightCollector.currentQueuedKMZFlightInfo
        kmzFlightCollector.upload(kmzFlightQueue, token)

        // Runs after all uploads, so it sees queues with the sent items already gone.
        cleanFlightSync()

        return null
        } finally {
            isSyncing = false
        }
    }

    /*---------------------------------------------------------------
    Implement callbacks from delegates
     */


    /*
    This is called when a csv log file is uploaded
     */
    override suspend fun logFileCollected(file: LogFile) {
        //queue up the log file
        uploadedLogFileQueue.addLogToUploadedQueue(file)
    }

    /**
     * For each uploaded log, finds the queued flight with the same flight_uuid and stamps
     * create_date with the current date string; logs with no queued flight add nothing.
     */
    private fun findFlightsFromLogFileUploadedQueue(): List<FlightInfo>{
        var flightInfoArray = mutableListOf<FlightInfo>()
        val logFiles = uploadedLogFileQueue.currentLogQueue
        for (log in logFiles){
            val flightInfo = flightCollector.findFlightInQueue(log.flight_uuid)
            flightInfo?.let {
                it.create_date = flightCollector.createDateStampStr()
                flightInfoArray.add(it)
            }
        }
        return flightInfoArray
    }

    /**
     * Same lookup as above, but against the KML queue; logs without a queued KML are skipped.
     */
    private fun findKMLFilesFromLogFileUploadedQueue(): List<KMLFile>{
        var kmlFileArray = mutableListOf<KMLFile>()
        val logFiles = uploadedLogFileQueue.currentLogQueue
        for (log in logFiles){
            val kmlFile = kmlFileCollector.findKMLInQueue(log.flight_uuid)
            kmlFile?.let {
                kmlFileArray.add(it)
            }
        }
        return kmlFileArray
    }

    override fun kmzFileCollected(kmzFile: KMZFile) {
    }

    /**
     * Each collected KML counts as one finished file and removes the uploaded log of the same
     * flight, so it is not checked again in cleanFlightSync.
     */
    override suspend fun kmlFileCollected(kmlName: String, file: KMLFile) {
        currentUploadCount++
        Timber.tag("TESTINGFLIGHTSYNC").d("FlightSync: kmlFileCollected. " + file.flight_uuid + ", currentUploadCount = $currentUploadCount.")
        //remove the uploaded log file of this flight from the queue
        uploadedLogFileQueue.removeLogFromUploadedQueue(file.flight_uuid)
        delegate?.flightSyncUpdate(currentUploadCount, expectedNumOfFiles, kmlName)
    }

    /*
    Clean up the flight sync things like queues of things that still need to be uploaded, ect
     */
    private suspend fun cleanFlightSync(){
        // Without a user UUID the upload check is skipped, and only the log-deletion step runs.
        val userUUID = MMEAccountManager.instance.getStoredUserUUID() ?: run {
            autoDeleteLogs()
            return
        }

        // Snapshots of what is still waiting after the uploads; any flight found in them keeps its
        // uploaded log.
        val currentFlightQueue = flightCollector.currentQueuedFlightInfo
        val currentKMLFiles = kmlFileCollector.currentKMLQueue

        var logCount = uploadedLogFileQueue.currentLogQueue.count()
        var checkedCount = 0

        if (logCount > 0){
            val logQueue = uploadedLogFileQueue.currentLogQueue
            for (logFile in logQueue){
                // The existence result is only logged; result.second is the log used for the
                // checks that follow.
                val result = awsManager.doesCSVExistInUploads(userUUID, logFile)
                checkedCount++
                if (result.first == true){
                    Timber.tag("TESTINGFLIGHTSYNC").d("FlightSync: LogFile: ${result.second.csv_name} is in uploads!")
                } else {
                    Timber.tag("TESTINGFLIGHTSYNC").d("FlightSync: LogFile: ${result.second.csv_name} is NOT Found in uploads...")
                }
                Timber.tag("TESTINGFLIGHTSYNC").d("FlightSync: CheckedCount = $checkedCount")

                //we need to remove it if there are no more items in the other queues (kml, flightQueue)
                var canRemoveUploadedLogFile = true
                for (kmlFile in currentKMLFiles){
                    if (kmlFile.flight_uuid == result.second.flight_uuid){
                        canRemoveUploadedLogFile = false
                        break
                    }
                }
                for (flightInfo in currentFlightQueue){
                    if (flightInfo.query_info_json.message.FLIGHT_UUID == result.second.flight_uuid){
                        canRemoveUploadedLogFile = false
                        break
                    }
                }

                if (canRemoveUploadedLogFile == true){
                    Timber.tag("TESTINGFLIGHTSYNC").d("FlightSync: Removing: ${result.second.csv_name} from uploaded log queue")
                    uploadedLogFileQueue.removeLogFromUploadedQueue(result.second)

                    // Both branches call autoDeleteLogs only on the last log, so it runs once per
                    // cleanup.
                    if (checkedCount == logCount){
                        autoDeleteLogs()
                    }
                } else {
                    if (checkedCount == logCount){
                        autoDeleteLogs()
                    }
                }
            }
        } else {
            autoDeleteLogs()
        }
    }

    /**
     * Reads the "deleteSyncedFlightLogs" setting; false only clears isSyncing, and true also
     * removes old synced logs first.
     */
    private suspend fun autoDeleteLogs(){
        val deleteSyncedFlightLogs = MMEUserDefaults.instance.getBoolValue("deleteSyncedFlightLogs")
        if (deleteSyncedFlightLogs == false){
            // Clears isSyncing before syncFlightData returns; its finally block clears it again.
            isSyncing = false
            Timber.tag("TESTINGFLIGHTSYNC").d("autoDeleteLogs completed, flightSyncComplete")
            return
        }
        //remove old logs
        MMEApplication.instance.missionDataLogger.removeOldSyncedLogs()

        isSyncing = false
        Timber.tag("TESTINGFLIGHTSYNC").d("autoDeleteLogs completed, deleted old synced logs. -> flightSyncComplete")
    }

    /*---------------------------------------------------------------
    public
     */


    fun getUnSyncedLogFiles(): List<LogFile>{
        // Returns a separate list, so later queue changes do not alter what the caller holds.
        var list = mutableListOf<LogFile>()
        for (log in logFileCollector.currentLogFileQueue){
            list.add(log)
        }
        return list
    }

    /**
     * Names from the pending log queue, plus names from uploaded logs whose mission_uuid matches
     * no pending log.
     */
    fun getUnsyncedLogCSVNames(): List<String>{
        var array = mutableListOf<String>()

        val logQueue = logFileCollector.currentLogFileQueue
        for (logFile in logQueue){
            array.add(logFile.csv_name)
        }

        val logUploadQueue = uploadedLogFileQueue.currentLogQueue
        var didFindUUID = false
        for (logUploadFile in logUploadQueue){
            for (logFile in logQueue){
                // Matching is by mission, not flight. Example: pending holds a.csv for mission M1,
                // and uploaded holds b.csv for M1 and c.csv for M2; the result is [a.csv, c.csv].
                if (logFile.mission_uuid == logUploadFile.mission_uuid){
                    didFindUUID = true
                    break
                }
            }
            if (didFindUUID){
                // Reset so the next uploaded log is checked from scratch.
                didFindUUID = false //reset that was true
                continue
            }
            array.add(logUploadFile.csv_name)
        }

        return array
    }
}
