/*
 * Keeps a database of missions, their flight logs and their CSV/KML records, alongside two side
 * loggers that buffer a flight's photo data and its end interval. Photo and end-interval updates
 * go only to those buffers. sync later writes the buffered records into the database, clears them,
 * and can also prune flight logs that have no CSV record and missions that have no flight logs.
 * flightStarted runs sync first, so anything still buffered is written before the new flight is
 * recorded. The removal methods delete the CSV and KML files together with their database rows,
 * and results come back as a nullable MMEError.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.CSVInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.FlightDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File
import java.util.Date

class MissionDataLogger(applicationInit: MMEApplication){

    /**
     * Public, so callers can query the same database instance that this logger writes to.
     */
    var missionDataLogDB: MissionDataLogDB
    private var flightPhotoRangeLogger: FlightPhotoRangeLogger
    private var flightEndIntervalLogger: FlightEndIntervalLogger
    private var application = applicationInit

    init {
        val context = applicationInit.baseContext
        missionDataLogDB = MissionDataLogDB(context,applicationInit)
        flightPhotoRangeLogger = FlightPhotoRangeLogger(applicationInit)
        flightEndIntervalLogger = FlightEndIntervalLogger(applicationInit)
    }

    /**
     * The photo buffer is written first and the end-interval buffer second. Each buffer is removed
     * only after its update call has run, so a buffered record is not dropped before the database
     * has been given it.
     */
    suspend fun sync(cleanDataBase:Boolean): MMEError? {
        Timber.tag("TESTINGCLEANMISSIONDAT").d("MissionDataLogger, sync()")
        val flightLogPhotos = flightPhotoRangeLogger.getLog()
        if(flightLogPhotos != null) {
            missionDataLogDB.updatePhotos(flightLogPhotos.flightUUID,flightLogPhotos.photos,true)
            flightPhotoRangeLogger.remove()
        }
        return updateEnd(cleanDataBase)
    }

    /**
     * Both branches end the same way: with cleanDataBase the pruning result is returned, and
     * without it null is returned. A pending end interval only decides whether one database update
     * and one buffer removal happen first.
     */
    private suspend fun updateEnd(cleanDataBase: Boolean): MMEError? {
        val flightLastInterval = flightEndIntervalLogger.getLog()
        if(flightLastInterval != null) {
            missionDataLogDB.updateEndInterval(flightLastInterval.flightUUID, flightLastInterval.endInterval, false)
            flightEndIntervalLogger.remove()
            return if (cleanDataBase){
                removeUnlinkedMissionInformation()
            } else {
                null
            }
        } else {
            return if (cleanDataBase){
                removeUnlinkedMissionInformation()
            } else {
                null
            }
        }
    }

    // Removes flight logs that have no CSV entry (except the sample mission), then missions without flight logs
    private suspend fun removeUnlinkedMissionInformation():MMEError? = withContext(Dispatchers.IO){
        // Runs on the IO dispatcher. The flight log list is read once here and passed on unchanged
        // to removeUnlinkedMissions after deletion.
        Timber.tag("TESTINGCLEANMISSIONDAT").d("clean database!")
        val csvInfos = missionDataLogDB.getCSVInfos(false)
        Timber.tag("TESTINGCLEANMISSIONDAT").d("There are currently ${csvInfos.size} csvInfos in database")

        val flightLogs = missionDataLogDB.getAllFlightDataLogs(false)
        Timber.tag("TESTINGCLEANMISSIONDAT").d("There are currently ${flightLogs.size} flight Logs in database")

        val flightLogsToRemove = mutableListOf<FlightDataLog>()
        for (flightLog in flightLogs) {
            var foundMatch = false

            for (csvInfo in csvInfos) {
                if (flightLog.uuid == csvInfo.flightUUID) {
                    foundMatch = true
                    Timber.tag("TESTINGCLEANMISSIONDAT").d("flight log ${flightLog.uuid} found a match!")
                    break
                }
            }
            // A flight log survives if any CSV shares its uuid, or if it belongs to
            // SAMPLE_MISSION_UUID. For example, flight logs f1 and f2 with a single CSV for f1
            // leave only f2 to delete, unless f2 is part of the sample mission.
            if (!foundMatch && flightLog.missionUUID != "SAMPLE_MISSION_UUID") {
                Timber.tag("TESTINGCLEANMISSIONDAT").d("flight log ${flightLog.uuid} is not matching, adding it to the list to delete")
                flightLogsToRemove.add(flightLog)
            }
        }

        if (flightLogsToRemove.isNotEmpty()) {
            val flightLogIDs = mutableListOf<String>()
            for (flightLog in flightLogsToRemove) {
                flightLogIDs.add(flightLog.uuid)
            }
            // All unmatched flights are removed in one call with one id list, not one call per
            // flight.
            missionDataLogDB.removeFlights(flightLogIDs, false)
        }

        return@withContext removeUnlinkedMissions(flightLogs)
    }

    private suspend fun removeUnlinkedMissions(flightLogs: List<FlightDataLog>): MMEError? {
        // Each mission log is checked against every flight log, so the work grows with missions
        // times flights.
        val missionLogs = missionDataLogDB.getAllMissionLogs(true, false)
        Timber.tag("TESTINGKML").d("There are ${missionLogs.size} mission logs in the database")
        val missionsThatNoLongerHaveFlightLogs = mutableListOf<MissionDataLog>()

        for (missionLog in missionLogs) {
            var foundMatch = false
            for (flightLog in flightLogs) {

                // One flight log whose missionUUID matches is enough to keep the mission. For
                // example, missions A and B with flights only under A put B alone on the removal
                // list.
                if (flightLog.missionUUID == missionLog.missionUUID) {
                    foundMatch = true
                    Timber.tag("TESTINGKML").d("mission log ${missionLog.missionUUID} found a matching flight Log")
                    break
                }
            }
            if (!foundMatch) {
                Timber.tag("TESTINGKML").d("mission log ${missionLog.missionUUID} is unmatchd in the database")
                missionsThatNoLongerHaveFlightLogs.add(missionLog)
            }
        }

        if (missionsThatNoLongerHaveFlightLogs.isNotEmpty()) {
            val missionUUIDs = mutableListOf<String>()
            for (mission in missionsThatNoLongerHaveFlightLogs) {
                missionUUIDs.add(mission.missionUUID)
            }
            missionDataLogDB.removeMissions(missionUUIDs,false)

        }
        return null
    }

    //adds a new flight log to the existing mission log, or creates a new mission log holding it
    suspend fun flightStarted(flightUUID:String, missionUUID:String, missionName:String, missionAltitude:Double, startLocation:MMELocation, missionPinLocations:List<MMELocation>,
                              completedWayPointLocations: List<MMELocation>,completedWayPointInterval:Int, isMapView:Boolean, missionFinalAlt:Double, completedWaypointSaved:Int, missionCounter:Int,
                              missionDistance: Double, googleMap:Boolean,missionCountA:Int, missionCountB:Int, missionCountC:Int, droneSetupName: String, droneName: String
    ): MMEError? {
        // Flushes buffered photo and end-interval data without pruning, so records left from an
        // earlier flight are stored before this one starts.
        sync(false)

        // Start and end are both set to the current time in seconds since 1970, and the photo list
        // starts empty.
        val newFlightLog = FlightDataLog(flightUUID,missionUUID,
            DateHandler.secondsSince1970(Date()),DateHandler.secondsSince1970(Date()),missionAltitude,
            startLocation.latitude, startLocation.longitude,mutableListOf(),isMapView)
        val oldMissionLog = missionDataLogDB.getMission(missionUUID, false)

        // If the mission already exists, only the new flight log is added. Otherwise a new mission
        // log is created with this flight as its only entry, and both location lists are converted
        // to latitude/longitude pairs.
        return if(oldMissionLog!=null){
            missionDataLogDB.add(newFlightLog,true)
        } else {
            val newMissionLog =
                MissionDataLog(
                    missionUUID,missionName, mutableListOf(newFlightLog),false,completedWayPointInterval,
                    getNumArrFromLocArr(missionPinLocations),missionFinalAlt,completedWaypointSaved,
                    missionCounter,missionDistance,googleMap,
                    getNumArrFromLocArr(completedWayPointLocations),missionCountA,missionCountB,
                    missionCountC,droneName,droneSetupName
                )
           missionDataLogDB.add(newMissionLog, true)
        }
    }

    suspend fun csvStarted(csvName:String, kmlName:String, missionName: String, missionUUID:String): MMEError? {
        Timber.tag("TESTINGMISSIONDATALOGER").d("MissionDataLogger: csvStarted")
        // The CSV record is stamped with the current time in seconds since 1970.
        return missionDataLogDB.addCSV(missionUUID,csvName,kmlName,missionName,DateHandler.secondsSince1970(Date()),true)
    }

    /**
     * If no CSV record has this name, nothing is deleted and null is returned. Otherwise both
     * files are deleted before the database row, and the row removal result is returned.
     */
    private suspend fun removeCSV(csvName:String): MMEError? = withContext(Dispatchers.IO){
        val csvInfo = missionDataLogDB.getCSVInfo(csvName, true)

        if (csvInfo != null){
            MMEFileManager.removeFile(csvInfo.csvFullPath)
            MMEFileManager.removeFile(csvInfo.kmlFullPath)
            missionDataLogDB.removeCSV(csvName,true)
        } else {
           null
        }
    }

    /**
     * Lists every CSV record. The overload below lists only those for one mission.
     */
    suspend fun getCSVInfos(): List<CSVInfo> {
        return missionDataLogDB.getCSVInfos(true)
    }

    suspend fun getCSVInfos(missionUUID: String): List<CSVInfo> {
        return missionDataLogDB.getCSVInfosByUniqueMission(missionUUID)
    }

    suspend fun updatePhotos(flightUUID: String, missionUUID: String, photoData: String, cleanDataBase: Boolean):
            MMEError? {
        // Writes only to the photo buffer; the database sees this data at the next sync.
        return flightPhotoRangeLogger.update(photoData, flightUUID, missionUUID)
    }

    suspend fun updateFlightLastInterval(flightUUID:String, endedAt:String): MMEError? {
        // Like updatePhotos, this only buffers the end time until the next sync writes it to the
        // database.
        return flightEndIntervalLogger.updateFlightLastInterval(flightUUID,endedAt)
    }

    /**
     * The CSV record and its files are removed only when the flight removal returned null. If it
     * returned an error, that error is passed back and the files are left in place.
     */
    suspend fun removeFlightDataLog(csvInfo: CSVInfo): MMEError? {
        val flights = mutableListOf(csvInfo.flightUUID)

        val result = missionDataLogDB.removeFlights(flights, false)
        return if(result != null){
            result
        } else {
            removeCSV(csvInfo.csvName)
        }
    }

    /**
     * Deletes in this order: the mission's CSV files and rows, then its flight logs, then the
     * mission row. Only the result of the final mission removal is returned.
     */
    suspend fun removeMissionDataLog(missionDataLog: MissionDataLog): MMEError? {
        val missionsCSVs = getCSVInfos(missionDataLog.missionUUID)
        for (csvInfo in missionsCSVs){
            removeCSV(csvInfo.csvName)
        }

        val flightUUIDs = mutableListOf<String>()
        for (flight in missionDataLog.flights){
            flightUUIDs.add(flight.uuid)
        }
        missionDataLogDB.removeFlights(flightUUIDs,false)

        val missionUUIDs = mutableListOf(missionDataLog.missionUUID)
        return missionDataLogDB.removeMissions(missionUUIDs, true)
    }

    /**
     * A CSV whose name is in the unsynced list is kept, and every other one is deleted. For
     * example, CSVs a and b with unsynced names [b] delete only a.
     */
    suspend fun removeOldSyncedLogs(): MMEError? = withContext(Dispatchers.IO){
        val unsyncedLogCSVNames= application.flightSync.getUnsyncedLogCSVNames()
        val csvInfos = missionDataLogDB.getCSVInfos(true, 3)
        val csvsToRemove = mutableListOf<CSVInfo>()

        for (csvInfo in csvInfos){
            var foundMatch = false
            for (unsyncedCSV in unsyncedLogCSVNames){
                if (csvInfo.csvName == unsyncedCSV){
                    foundMatch = true
                    break
                }
            }
            if (!foundMatch){
                csvsToRemove.add(csvInfo)
            }
        }

        for (csvInfo in csvsToRemove) {
            // The whole mission transfer folder is deleted. When several CSVs share a mission, the
            // exists check skips the folder after the first deletion.
            val missionDirectory = File(MMEFileUtilities.getDataTransferMissionFolderPath(csvInfo.missionUUID))
            if(missionDirectory.exists()){
                missionDirectory.deleteRecursively()
            }
            removeFlightDataLog(csvInfo)
        }

        return@withContext null
    }

    suspend fun getMissionDataLogs(cleanDataBase:Boolean): List<MissionDataLog> {
        // The cleanDataBase flag is passed straight through as the database's first argument.
        return missionDataLogDB.getAllMissionLogs(cleanDataBase,true)
    }

    /**
     * Clears the database and both buffers, so a later sync has nothing left to write.
     */
    suspend fun deleteEverything(): MMEError? {
        missionDataLogDB.deleteEverything()
        flightEndIntervalLogger.remove()
        flightPhotoRangeLogger.remove()
        return null
    }

    /**
     * Each location becomes a two-element list of latitude then longitude, in the input order. An
     * empty input gives an empty list.
     */
    private fun getNumArrFromLocArr(locationList: List<MMELocation>): MutableList<MutableList<Double>> {
        val numArr = mutableListOf<MutableList<Double>>()
        for (location in locationList) {
            val locationPair = mutableListOf(location.latitude,location.longitude)
            numArr.add(locationPair)
        }
        return numArr
    }

}
