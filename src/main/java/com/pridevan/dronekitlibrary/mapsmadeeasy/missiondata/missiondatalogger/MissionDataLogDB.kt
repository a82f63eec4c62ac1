/*
 * Stores drone mission records, their flights, the photo names of each flight and CSV file entries
 * in a four-table SQLite database, and rebuilds them as MissionDataLog, FlightDataLog and CSVInfo
 * objects. Rows are linked only by shared text keys. Flight rows carry the mission UUID, photo
 * rows carry the flight UUID, and CSV rows carry both. To rebuild a mission, the reads query its
 * flights by mission UUID and then each flight's photos by flight UUID. Every public method
 * switches to the IO dispatcher and opens the helper's writable database, which creates the tables
 * on first use. updateEndInterval only changes rows that already exist, so it has an effect only
 * after add and addCSV have stored the flight and CSV rows.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.CSVInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.FlightDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.sorted
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Open helper for the file MissionDataLog.db at schema version 1. Raising that version makes
 * SQLiteOpenHelper call onUpgrade, which discards every stored log.
 */
class MissionDataLogDB(context: Context, var application: MMEApplication ) : SQLiteOpenHelper(context, "MissionDataLog.db", null, 1) {

    /**
     * Runs when the helper first opens a database file that has no tables yet. All four CREATE
     * statements share one try, so if a later CREATE fails, the tables created before it stay and
     * the error is only logged, not rethrown. The id column is an INTEGER PRIMARY KEY, which
     * SQLite fills in itself.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        Timber.tag("today").d("MissionDataLogDBManager: onCreate")
        try {
            // SQLite gives BOOL numeric affinity and DOUBLE real affinity, so Completed and
            // ActiveConnect hold 1 or 0 and the overlaps hold reals. MissionUUID is UNIQUE, so one
            // row exists per mission.
            val createMissionDataLogTableSQL = "CREATE TABLE $missionDataLogTableName" +
                "(id INTEGER PRIMARY KEY," +
                "$missionUUIDColName TEXT unique," +
                "$missionPlanUUIDColName TEXT," +
                "$missionTypeColName INTEGER," +
                "$completedColName BOOL," +
                "$surveyAreaColName TEXT," +
                "$altitudeColName DOUBLE," +
                "$alongTrackOverlapColName DOUBLE," +
                "$acrossTrackOverlapColName DOUBLE," +
                "$speedColName DOUBLE," +
                "$activeConnectColName BOOL," +
                "$flightPathColName TEXT," +
                "$imageXResColName DOUBLE," +
                "$imageYResColName DOUBLE," +
                "$cameraTypeColName INTEGER," +
                "$dataCaptureFormatColName TEXT," +
                "$droneNameColName TEXT)"

            db?.execSQL(createMissionDataLogTableSQL)

            // FlightUUID is UNIQUE here, but MissionUUID is not, since one mission can own many
            // flights. IsTerrain is declared DOUBLE but is written from a Boolean and read back
            // with getInt, so it holds 1 or 0.
            val createFlightDataLogTableSQL = "CREATE TABLE $flightDataLogTableName" +
                "(id INTEGER PRIMARY KEY," +
                "$flightUUIDColName TEXT unique," +
                "$missionUUIDColName TEXT," +
                "$startIntervalColName DOUBLE," +
                "$endIntervalColName DOUBLE," +
                "$takeOffElevationColName DOUBLE," +
                "$startLatColName DOUBLE," +
                "$startLonColName DOUBLE," +
                "$isTerrainColName DOUBLE)"

            db?.execSQL(createFlightDataLogTableSQL)

            // One row per photo name, found by FlightUUID. Neither column is UNIQUE, so the same
            // name can appear more than once for a flight.
            val createPhotoNamesTableSQL = "CREATE TABLE $photoNamesTableName" +
                "(id INTEGER PRIMARY KEY," +
                "$photoNameColName TEXT," +
                "$flightUUIDColName TEXT)"

            db?.execSQL(createPhotoNamesTableSQL)

            // EndInterval starts equal to StartInterval in addCSV and is moved later by
            // updateEndInterval. Rows here repeat the flight, mission and mission plan UUIDs so
            // that CSV lookups need no join.
            val createCSVNamesTableSQL = "CREATE TABLE $csvNameTableName" +
                "(id INTEGER PRIMARY KEY," +
                "$csvNameColName TEXT," +
                "$startIntervalColName DOUBLE," +
                "$endIntervalColName DOUBLE," +
                "$flightUUIDColName TEXT," +
                "$missionUUIDColName TEXT," +
                "$missionPlanUUIDColName TEXT)"

            db?.execSQL(createCSVNamesTableSQL)
        } catch (e: Exception) {
            Timber.tag("TESTING").d("ruh roh")
        }
    }

    /**
     * Drops every table and recreates them empty, so all stored missions, flights, photos and CSV
     * entries are lost on a version change.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db!!.execSQL("DROP TABLE IF EXISTS $missionDataLogTableName")
        db.execSQL("DROP TABLE IF EXISTS $flightDataLogTableName")
        db.execSQL("DROP TABLE IF EXISTS $photoNamesTableName")
        db.execSQL("DROP TABLE IF EXISTS $csvNameTableName")
        onCreate(db)
    }

    /**
     * Writes one mission row, then each of its flights through the flight overload. Only an
     * exception thrown while building or inserting yields BUILD_ERROR. SQLiteDatabase.insert
     * reports a conflict, such as a MissionUUID already present, by returning -1 rather than
     * throwing, so that case still returns null and still inserts the flights. Flights inserted
     * before an exception stay stored.
     */
    suspend fun add(log: MissionDataLog, shouldCompute: Boolean = true): MMEError? = withContext(Dispatchers.IO)
    {
        Timber.tag("today").d("exception MissionDataLogDBManager: add mission data log")
        try {
            val db = this@MissionDataLogDB.writableDatabase
            val values = ContentValues()

            values.put(missionUUIDColName, log.missionUUID)
            values.put(missionPlanUUIDColName, log.missionPlanUUID)
            // ContentValues stores these Booleans as 1 or 0, which makeMissionLogFromCursor turns
            // back into Booleans with == 1.
            values.put(completedColName, log.completed)
            values.put(missionTypeColName, log.missionType)
            // Survey area and flight path go in as JSON text. For example, [[51.5, -0.1], [51.6,
            // -0.2]] is stored as [[51.5,-0.1],[51.6,-0.2]] and parsed back by getNumArr.
            values.put(surveyAreaColName, getLatLonArrStrList(log.surveyArea))
            values.put(altitudeColName, log.altitude)
            values.put(alongTrackOverlapColName, log.alongTrackOverlap)
            values.put(acrossTrackOverlapColName, log.acrossTrackOverlap)
            values.put(speedColName, log.speed)
            values.put(activeConnectColName, log.activeConnect)
            values.put(flightPathColName, getLatLonArrStrList(log.flightPath))
            values.put(imageXResColName, log.imageXResolution)
            values.put(imageYResColName, log.imageYResolution)
            values.put(cameraTypeColName, log.cameraType)
            values.put(dataCaptureFormatColName, log.dataCaptureFormat)
            values.put(droneNameColName, log.droneName)
            db.insert(missionDataLogTableName, null, values)

            // Each flight is written with its own missionUUID, not log.missionUUID. A flight whose
            // missionUUID differs is therefore not found under this mission by getFlightUUIDs.
            for (flightDataLog in log.flights) {
                this@MissionDataLogDB.add(flightDataLog, false)
            }
        } catch (e: Exception) {
            return@withContext MMEError(MMEErrorCode.BUILD_ERROR)
        }
        return@withContext null
    }

    /**
     * Inserts one flight row and returns null. There is no try here: when called directly, an
     * exception reaches the caller, while from the mission overload it becomes BUILD_ERROR. The
     * flight's photos list is not written; photo names go in through updatePhotos. A duplicate
     * FlightUUID makes insert return -1 and leaves the existing row unchanged.
     */
    suspend fun add(flightDataLog: FlightDataLog, shouldCompute: Boolean = true): MMEError? = withContext(Dispatchers.IO) {
        Timber.tag("today").d("exception MissionDataLogDBManager: add flight log")
        val db = this@MissionDataLogDB.writableDatabase
        val values = ContentValues()

        values.put(flightUUIDColName, flightDataLog.uuid)
        values.put(missionUUIDColName, flightDataLog.missionUUID)
        values.put(startIntervalColName, flightDataLog.startInterval)
        values.put(endIntervalColName, flightDataLog.endInterval)
        values.put(takeOffElevationColName, flightDataLog.takeOffElevation)
        values.put(startLatColName, flightDataLog.startLat)
        values.put(startLonColName, flightDataLog.startLon)
        values.put(isTerrainColName, flightDataLog.isTerrain)
        Timber.tag("TESTINGMISSIONDATALOGER").d("MissionDataLogDBManager, add flightDataLog")

        db.insert(flightDataLogTableName, null, values)
        return@withContext null
    }

    /**
     * Records a CSV file name against a flight, a mission and a mission plan. The end interval is
     * set to the start interval, so a new entry spans zero seconds until updateEndInterval widens
     * it. A name added twice becomes two rows, and getCSVInfo and getFlightUUID then report the
     * last row the query returns.
     */
    suspend fun addCSV(
        name: String,
        flightUUID: String,
        missionUUID: String,
        missionPlanUUID: String,
        startInterval: Double,
        shouldComputeDataLogger: Boolean = true
    ): MMEError? = withContext(Dispatchers.IO) {
        val db = this@MissionDataLogDB.writableDatabase
        val values = ContentValues()

        values.put(csvNameColName, name)
        values.put(flightUUIDColName, flightUUID)
        values.put(missionUUIDColName, missionUUID)
        values.put(missionPlanUUIDColName, missionPlanUUID)
        values.put(startIntervalColName, startInterval)
        values.put(endIntervalColName, startInterval)
        db.insert(csvNameTableName, null, values)
        return@withContext null
    }

    /**
     * Appends one row per name instead of replacing the flight's list. Calling it twice with
     * [a.jpg] leaves two a.jpg rows, and getPhotoNames then returns a.jpg twice. An empty list
     * writes nothing.
     */
    suspend fun updatePhotos(flightUUID: String, photos: List<String>, shouldCompute: Boolean = true): MMEError? = withContext(Dispatchers.IO) {
        val db = this@MissionDataLogDB.writableDatabase

        for (photoName in photos) {
            val values = ContentValues()
            values.put(photoNameColName, photoName)
            values.put(flightUUIDColName, flightUUID)
            db.insert(photoNamesTableName, null, values)
        }
        return@withContext null
    }

    /**
     * Sets the same end interval on the flight row and on every CSV row with this flight UUID,
     * keeping both in step for the time-window queries. If no row matches, update changes nothing
     * and the method still returns null.
     */
    suspend fun updateEndInterval(flightUUID: String, endInterval: Double, shouldCompute: Boolean = true): MMEError? = withContext(Dispatchers.IO) {
        val db = this@MissionDataLogDB.writableDatabase
        val values = ContentValues()
        values.put(endIntervalColName, endInterval)
        db.update(flightDataLogTableName, values, "$flightUUIDColName=?", arrayOf(flightUUID))
        db.update(csvNameTableName, values, "$flightUUIDColName=?", arrayOf(flightUUID))
        return@withContext null
    }

    /**
     * Only the mission table is touched. Flight, photo and CSV rows keyed by these mission UUIDs
     * stay stored, and getAllFlightDataLogs and getCSVInfos still return them.
     */
    suspend fun removeMissions(missionUUIDs: List<String>, shouldCompute: Boolean = true): MMEError? = withContext(Dispatchers.IO) {
        Timber.tag("today").d("MissionDataLogDBManager: remove missions")
        val db = this@MissionDataLogDB.writableDatabase
        for (missionUUID in missionUUIDs) {
            db.delete(missionDataLogTableName, "$missionUUIDColName=?", arrayOf(missionUUID))
        }
        return@withContext null
    }

    /**
     * For each UUID, deletes the flight row and then its photo rows; the flight's CSV rows are
     * left in place. An exception is logged and swallowed. Flights handled before it stay deleted,
     * later ones stay stored, and null is still returned.
     */
    suspend fun removeFlights(uuids: List<String>, shouldCompute: Boolean = true): MMEError? = withContext(Dispatchers.IO) {
        Timber.tag("today").d("MissionDataLogDBManager: remove flights")
        val db = this@MissionDataLogDB.writableDatabase
        try {
            for (flightUUID in uuids) {
                db.delete(flightDataLogTableName, "$flightUUIDColName=?", arrayOf(flightUUID))
                db.delete(photoNamesTableName, "$flightUUIDColName=?", arrayOf(flightUUID))
            }
        }catch (e: Exception){
            if (e.message != null) { Timber.tag("TESTING").d(e.message!!) }
        }
        return@withContext null
    }

    /**
     * Deletes every CSV row with exactly this name. The linked flight and its photos are not
     * touched.
     */
    suspend fun removeCSV(name: String, shouldCompute: Boolean = true): MMEError? = withContext(Dispatchers.IO) {
        val db = this@MissionDataLogDB.writableDatabase
        db.delete(csvNameTableName, "$csvNameColName=?", arrayOf(name))
        return@withContext null
    }

    /**
     * Removes rows from all four tables but keeps the tables themselves, unlike onUpgrade, which
     * drops and recreates them.
     */
    suspend fun deleteEverything(): MMEError? = withContext(Dispatchers.IO) {
        val db = this@MissionDataLogDB.writableDatabase
        db.delete(missionDataLogTableName, "", arrayOf<String>())
        db.delete(flightDataLogTableName, "", arrayOf<String>())
        db.delete(photoNamesTableName, "", arrayOf<String>())
        db.delete(csvNameTableName, "", arrayOf<String>())
        return@withContext null
    }

    /**
     * Builds a full MissionDataLog, with flights and photo names, for each mission row. A mission
     * is kept only if at least one CSV row carries its UUID or shouldIncludeSample is true. Each
     * mission costs one query for its flight UUIDs, one per flight, one per flight for photos and
     * one for CSVs, so a mission with 3 flights takes 8 queries. An SQLiteException while opening
     * or querying returns an empty list.
     */
    suspend fun getAllMissionLogs(shouldIncludeSample: Boolean, shouldCompute: Boolean = true): List<MissionDataLog> = withContext(Dispatchers.IO) {
        Timber.tag("TESTINGKML").d("get all mission logs start")
        val returnArr = mutableListOf<MissionDataLog>()
        val selectQuery = "SELECT * FROM $missionDataLogTableName"
        val cursor: Cursor = try {
            val db = this@MissionDataLogDB.writableDatabase
            db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            return@withContext returnArr
        }

        if (cursor.moveToFirst()) {
            do {
                val missionLog = makeMissionLogFromCursor(cursor)
                Timber.tag("TESTINGKML").d("made a mission data log: ${missionLog.missionUUID}")
                val csvInfos = getCSVInfosByUniqueMission(missionLog.missionUUID)
                Timber.tag("TESTINGKML").d("get ${csvInfos.size} csvInfos for ${missionLog.missionUUID}")
                // Example: a mission with no CSV rows is dropped when shouldIncludeSample is false
                // and kept when it is true.
                if (csvInfos.isNotEmpty() || shouldIncludeSample) returnArr.add(missionLog)
            } while (cursor.moveToNext())
        }
        Timber.tag("TESTINGKML").d("")
        cursor.close()
        // The lambda gives a Boolean for each pair. If either mission has no flights, it is true
        // only when a has fewer flights than b. Otherwise it is true when a's first flight started
        // later than b's. "First" means the first UUID getFlightUUIDs returned, and that query has
        // no ORDER BY.
        return@withContext returnArr.sorted { a, b ->
            if (a.flights.isEmpty() || b.flights.isEmpty()) a.flights.size < b.flights.size
            else a.flights.first().startInterval > b.flights.first().startInterval
        }
    }

    /**
     * Finds one mission by UUID and builds it with its flights and photos. Returns null when the
     * query throws SQLiteException or no row matches. The loop keeps the last row read, but the
     * UNIQUE MissionUUID column allows at most one.
     */
    suspend fun getMission(missionUUID: String, shouldCompute: Boolean = true): MissionDataLog? = withContext(Dispatchers.IO) {
        val selectQuery = "SELECT * FROM $missionDataLogTableName WHERE $missionUUIDColName = ?"
        val cursor: Cursor = try {
            val db = this@MissionDataLogDB.writableDatabase
            db.rawQuery(selectQuery, arrayOf(missionUUID))
        } catch (e: SQLiteException) {
            return@withContext null
        }
        if (!cursor.moveToFirst()) {
            cursor.close()
            return@withContext null
        }

        var missionLog: MissionDataLog? = null
        do {
            missionLog = makeMissionLogFromCursor(cursor)
        } while (cursor.moveToNext())
        cursor.close()
        return@withContext missionLog
    }

    /**
     * Reads the row the cursor currently points at, so the caller must position it first; this
     * method neither moves nor closes the cursor. Because of the !! calls, a NULL in MissionUUID,
     * MissionPlanUUID, SurveyArea, FlightPath, DroneName or DataCaptureFormat throws
     * NullPointerException. Flights are loaded by mission UUID, and any UUID whose flight
     * getFlight returns as null is skipped. The Range suppression covers getColumnIndex, whose -1
     * result for an unknown column is not checked here.
     */
    @SuppressLint("Range")
    suspend fun makeMissionLogFromCursor(cursor: Cursor): MissionDataLog {
        val missionUUID = cursor.getString(cursor.getColumnIndex(missionUUIDColName))
        val missionPlanUUID = cursor.getString(cursor.getColumnIndex(missionPlanUUIDColName))
        val surveyAreaStr = cursor.getString(cursor.getColumnIndex(surveyAreaColName))
        val droneName = cursor.getString(cursor.getColumnIndex(droneNameColName))
        val flightPathStr = cursor.getString(cursor.getColumnIndex(flightPathColName))
        val dataCaptureFormat = cursor.getString(cursor.getColumnIndex(dataCaptureFormatColName))
        val completed = cursor.getInt(cursor.getColumnIndex(completedColName)) == 1
        val missionType = cursor.getInt(cursor.getColumnIndex(missionTypeColName))
        val altitude = cursor.getDouble(cursor.getColumnIndex(altitudeColName))
        // The overlaps are stored as DOUBLE but read with getInt, which drops the fraction: 75.6
        // comes back as 75.
        val alongTrackOverlap = cursor.getInt(cursor.getColumnIndex(alongTrackOverlapColName))
        val acrossTrackOverlap = cursor.getInt(cursor.getColumnIndex(acrossTrackOverlapColName))
        val speed = cursor.getDouble(cursor.getColumnIndex(speedColName))
        val activeConnect = cursor.getInt(cursor.getColumnIndex(activeConnectColName)) == 1
        val imageXResolution = cursor.getDouble(cursor.getColumnIndex(imageXResColName))
        val imageYResolution = cursor.getDouble(cursor.getColumnIndex(imageYResColName))
        val cameraType = cursor.getInt(cursor.getColumnIndex(cameraTypeColName))

        val surveyArea = getNumArr(surveyAreaStr!!)
        val flightPath = getNumArr(flightPathStr!!)
        val missionFlights = mutableListOf<FlightDataLog>()
        val flightUUIDs = getFlightUUIDs(missionUUID!!, false)
        for (flightUUID in flightUUIDs) {
            val flight = getFlight(flightUUID, false)
            if (flight != null) {
                missionFlights.add(flight)
            }
        }
        // The resolutions are read as doubles and narrowed with toInt, so 4000.9 becomes 4000.
        return MissionDataLog(missionUUID, missionPlanUUID!!, missionFlights, completed,
            missionType, surveyArea, altitude, alongTrackOverlap, acrossTrackOverlap,
            speed, activeConnect, flightPath,
            imageXResolution.toInt(), imageYResolution.toInt(), cameraType, droneName!!, dataCaptureFormat!!)
    }

    /**
     * Returns the flight UUIDs recorded under a mission, in whatever order SQLite yields, since
     * there is no ORDER BY. The list is empty when nothing matches or the query throws
     * SQLiteException.
     */
    @SuppressLint("Range")
    suspend fun getFlightUUIDs(missionUUID: String, shouldCompute: Boolean = true): MutableList<String> = withContext(Dispatchers.IO) {
        val returnArr = mutableListOf<String>()
        val selectQuery = "SELECT $flightUUIDColName FROM $flightDataLogTableName WHERE $missionUUIDColName =?"
        val cursor: Cursor = try {
            val db = this@MissionDataLogDB.writableDatabase
            db.rawQuery(selectQuery, arrayOf(missionUUID))
        } catch (e: SQLiteException) {
            return@withContext returnArr
        }
        if (cursor.moveToFirst()) {
            do {
                val flightUUID = cursor.getString(cursor.getColumnIndex(flightUUIDColName))
                returnArr.add(flightUUID!!)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return@withContext returnArr
    }

    /**
     * Returns every photo-name row for a flight, duplicates included, in SQLite's row order. The
     * list is empty when nothing matches or on SQLiteException.
     */
    @SuppressLint("Range")
    suspend fun getPhotoNames(flightUUID: String, shouldCompute: Boolean = true): MutableList<String> = withContext(Dispatchers.IO) {
        val returnArr = mutableListOf<String>()
        val selectQuery = "SELECT $photoNameColName FROM $photoNamesTableName WHERE $flightUUIDColName =?"
        val cursor: Cursor = try {
            val db = this@MissionDataLogDB.writableDatabase
            db.rawQuery(selectQuery, arrayOf(flightUUID))
        } catch (e: SQLiteException) {
            return@withContext returnArr
        }
        if (cursor.moveToFirst()) {
            do {
                val photoName = cursor.getString(cursor.getColumnIndex(photoNameColName))
                returnArr.add(photoName!!)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return@withContext returnArr
    }

    /**
     * Builds one flight from the flight table, then fills its photos with a second query after the
     * cursor is closed. The loop keeps the last row read; FlightUUID is UNIQUE, so there is at
     * most one. Returns null when no row matches or the query throws SQLiteException.
     */
    @SuppressLint("Range")
    suspend fun getFlight(flightUUID: String, shouldCompute: Boolean = true): FlightDataLog? = withContext(Dispatchers.IO){
        val selectQuery = "SELECT * FROM $flightDataLogTableName WHERE $flightUUIDColName = ?"
        val cursor: Cursor = try {
            val db = this@MissionDataLogDB.writableDatabase
            db.rawQuery(selectQuery, arrayOf(flightUUID))
        } catch (e: SQLiteException) {
            return@withContext null
        }
        var returnFlightDataLog: FlightDataLog? = null
        if (cursor.moveToFirst()) {
            do {
                val startInterval = cursor.getDouble(cursor.getColumnIndex(startIntervalColName))
                val endInterval = cursor.getDouble(cursor.getColumnIndex(endIntervalColName))
                val takeOffElevation = cursor.getDouble(cursor.getColumnIndex(takeOffElevationColName))
                val startLat = cursor.getDouble(cursor.getColumnIndex(startLatColName))
                val startLon = cursor.getDouble(cursor.getColumnIndex(startLonColName))
                // IsTerrain is written as 1 or 0, so any other stored value reads as false.
                val isTerrain = cursor.getInt(cursor.getColumnIndex(isTerrainColName)) == 1
                val flightUUID = cursor.getString(cursor.getColumnIndex(flightUUIDColName))
                val missionUUID = cursor.getString(cursor.getColumnIndex(missionUUIDColName))
                // The flight starts with an empty photo list, which is replaced by getPhotoNames
                // once the cursor is closed.
                val flightDataLogPhotos = mutableListOf<String>()
                val flightDataLog = FlightDataLog(flightUUID!!, missionUUID!!, startInterval, endInterval,
                    takeOffElevation, startLat, startLon, flightDataLogPhotos, isTerrain)
                returnFlightDataLog = flightDataLog
            } while (cursor.moveToNext())
        }
        cursor.close()

        if (returnFlightDataLog != null) {
            returnFlightDataLog!!.photos = getPhotoNames(returnFlightDataLog!!.uuid, false)
        }

        return@withContext returnFlightDataLog
    }

    // Flights that started before five seconds past the given date and had not ended by it
    @SuppressLint("Range")
    suspend fun getFlightDataLogs(date: Date, shouldCompute: Boolean = true): MutableList<FlightDataLog> = withContext(Dispatchers.IO){
        val returnArr = mutableListOf<FlightDataLog>()
        // The two arguments are bound as text. Because the interval columns have real affinity,
        // SQLite converts the arguments to numbers before comparing, and the match holds only if
        // the stored intervals count seconds the same way DateHandler does.
        val selectQuery = "SELECT * FROM $flightDataLogTableName WHERE $startIntervalColName < ? AND $endIntervalColName > ?"
        val cursor: Cursor = try {
            val db = this@MissionDataLogDB.writableDatabase
            // Example: a date 1000 seconds after 1970 binds 1005 and 1000. A flight from 1003 to
            // 1200 matches, but one that ended at exactly 1000 does not, since the end test is
            // strict.
            db.rawQuery(selectQuery, arrayOf((DateHandler.secondsSince1970(date) + 5).toString(),
                DateHandler.secondsSince1970(date).toString()))
        } catch (e: SQLiteException) {
            return@withContext mutableListOf<FlightDataLog>()
        }

        if (cursor.moveToFirst()) {
            do {
                val startInterval = cursor.getDouble(cursor.getColumnIndex(startIntervalColName))
                val endInterval = cursor.getDouble(cursor.getColumnIndex(endIntervalColName))
                val takeOffElevation = cursor.getDouble(cursor.getColumnIndex(takeOffElevationColName))
                val startLat = cursor.getDouble(cursor.getColumnIndex(startLatColName))
                val startLon = cursor.getDouble(cursor.getColumnIndex(startLonColName))
                val isTerrain = cursor.getInt(cursor.getColumnIndex(isTerrainColName)) == 1
                val flightUUID = cursor.getString(cursor.getColumnIndex(flightUUIDColName))
                val missionUUID = cursor.getString(cursor.getColumnIndex(missionUUIDColName))
                val flightDataLogPhotos = mutableListOf<String>()
                val flightDataLog = FlightDataLog(flightUUID!!, missionUUID!!, startInterval, endInterval,
                    takeOffElevation, startLat, startLon, flightDataLogPhotos, isTerrain)
                returnArr.add(flightDataLog)
            } while (cursor.moveToNext())
        }
        cursor.close()
        // Photos are fetched only after the cursor is closed, one query per flight.
        for (flightDataLog in returnArr) {
            flightDataLog.photos = getPhotoNames(flightDataLog.uuid, false)
        }
        return@withContext returnArr
    }

    /**
     * Maps every flight row the same way as getFlightDataLogs, with no time filter, and then runs
     * one photo-name query per flight. An SQLiteException while opening or querying yields an
     * empty list.
     */
    @SuppressLint("Range")
    suspend fun getAllFlightDataLogs(shouldCompute: Boolean = true): MutableList<FlightDataLog> = withContext(Dispatchers.IO){
        val returnArr = mutableListOf<FlightDataLog>()
        val selectQuery = "SELECT * FROM $flightDataLogTableName"
        val cursor: Cursor = try {
            val db = this@MissionDataLogDB.writableDatabase
            db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            return@withContext mutableListOf<FlightDataLog>()
        }

        if (cursor.moveToFirst()) {
            do {
                val startInterval = cursor.getDouble(cursor.getColumnIndex(startIntervalColName))
                val endInterval = cursor.getDouble(cursor.getColumnIndex(endIntervalColName))
                val takeOffElevation = cursor.getDouble(cursor.getColumnIndex(takeOffElevationColName))
                val startLat = cursor.getDouble(cursor.getColumnIndex(startLatColName))
                val startLon = cursor.getDouble(cursor.getColumnIndex(startLonColName))
                val isTerrain = cursor.getInt(cursor.getColumnIndex(isTerrainColName)) == 1
                val flightUUID = cursor.getString(cursor.getColumnIndex(flightUUIDColName))
                val missionUUID = cursor.getString(cursor.getColumnIndex(missionUUIDColName))
                val flightDataLogPhotos = mutableListOf<String>()
                val flightDataLog = FlightDataLog(flightUUID!!, missionUUID!!, startInterval, endInterval,
                    takeOffElevation, startLat, startLon, flightDataLogPhotos, isTerrain)
                returnArr.add(flightDataLog)
            } while (cursor.moveToNext())
        }
        cursor.close()
        for (flightDataLog in returnArr) {
            flightDataLog.photos = getPhotoNames(flightDataLog.uuid, false)
        }
        return@withContext returnArr
    }

    /**
     * Finds the flight UUID linked to a CSV name. When the name appears in several rows, the last
     * row read wins. Returns null when nothing matches or the query throws SQLiteException.
     */
    @SuppressLint("Range")
    suspend fun getFlightUUID(csvName: String, shouldCompute: Boolean = true, completion:(String) -> Unit): String? = withContext(Dispatchers.IO){
        var returnString: String? = null
        val selectQuery = "SELECT * FROM $csvNameTableName WHERE $csvNameColName = ?"
        val cursor: Cursor = try {
            val db = this@MissionDataLogDB.writableDatabase
            db.rawQuery(selectQuery, arrayOf(csvName))
        } catch (e: SQLiteException) {
            return@withContext returnString
        }
        if (cursor.moveToFirst()) {
            do {
                val flightUUID = cursor.getString(cursor.getColumnIndex(flightUUIDColName))
                returnString = flightUUID
            } while (cursor.moveToNext())
        }
        cursor.close()
        // completion runs only for a non-null result, and it runs on the IO dispatcher rather than
        // the caller's thread. The same value is also returned.
        returnString?.let { completion(it) }
        return@withContext returnString
    }

    /**
     * Returns the CSVInfo for a file name, or null when it is absent or the query throws
     * SQLiteException. With repeated names, the last row read wins. Inside the loop, the row's own
     * name shadows the parameter, but the WHERE clause makes the two equal.
     */
    @SuppressLint("Range")
    suspend fun getCSVInfo(csvName: String, shouldCompute: Boolean = true): CSVInfo? = withContext(Dispatchers.IO){
        var returnArr: CSVInfo? = null
        val selectQuery = "SELECT * FROM $csvNameTableName WHERE $csvNameColName = ?"
        val cursor: Cursor = try {
            val db = this@MissionDataLogDB.writableDatabase
            db.rawQuery(selectQuery, arrayOf(csvName))
        } catch (e: SQLiteException) {
            return@withContext returnArr
        }
        if (cursor.moveToFirst()) {
            do {
                val csvName = cursor.getString(cursor.getColumnIndex(csvNameColName))
                val flightUUID = cursor.getString(cursor.getColumnIndex(flightUUIDColName))
                val missionUUID = cursor.getString(cursor.getColumnIndex(missionUUIDColName))
                val missionPlanUUID = cursor.getString(cursor.getColumnIndex(missionPlanUUIDColName))
                val startInterval = cursor.getDouble(cursor.getColumnIndex(startIntervalColName))
                val endInterval = cursor.getDouble(cursor.getColumnIndex(endIntervalColName))
                // csvPath appends the stored name to appSupportPath with no separator added.
                // kmlPath replaces every ".csv" in the whole path, so my.csv.csv becomes
                // my.kml.kml, and a folder name containing .csv changes too.
                val csvPath = MMEFileUtilities.appSupportPath + csvName
                val kmlPath = csvPath.replace(".csv", ".kml")
                returnArr = CSVInfo(flightUUID!!, missionUUID!!, missionPlanUUID!!, startInterval,
                    endInterval, csvName!!, csvPath, kmlPath)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return@withContext returnArr
    }

    /**
     * Returns at most number CSV entries, latest StartInterval first. number is written into the
     * SQL text rather than bound: 0 returns nothing, and SQLite treats a negative LIMIT as no
     * limit. Because shouldCompute comes first and has a default, a call that leaves it out must
     * name number.
     */
    @SuppressLint("Range")
    suspend fun getCSVInfos(shouldCompute: Boolean = true, number: Int): MutableList<CSVInfo> = withContext(Dispatchers.IO){
        val returnArr = mutableListOf<CSVInfo>()
        val selectQuery = "SELECT * FROM $csvNameTableName ORDER BY $startIntervalColName DESC LIMIT $number"
        val cursor: Cursor = try {
            val db = this@MissionDataLogDB.writableDatabase
            db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            return@withContext returnArr
        }
        if (cursor.moveToFirst()) {
            do {
                val csvName = cursor.getString(cursor.getColumnIndex(csvNameColName))
                val flightUUID = cursor.getString(cursor.getColumnIndex(flightUUIDColName))
                val missionUUID = cursor.getString(cursor.getColumnIndex(missionUUIDColName))
                val missionPlanUUID = cursor.getString(cursor.getColumnIndex(missionPlanUUIDColName))
                val startInterval = cursor.getDouble(cursor.getColumnIndex(startIntervalColName))
                val endInterval = cursor.getDouble(cursor.getColumnIndex(endIntervalColName))
                val csvPath = MMEFileUtilities.appSupportPath + csvName
                val kmlPath = csvPath.replace(".csv", ".kml")
                val csvInfo = CSVInfo(flightUUID!!, missionUUID!!, missionPlanUUID!!, startInterval,
                    endInterval, csvName!!, csvPath, kmlPath)
                returnArr.add(csvInfo)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return@withContext returnArr
    }

    /**
     * Returns every CSV entry, latest StartInterval first; rows with equal start intervals come
     * back in no fixed order. An SQLiteException yields an empty list.
     */
    @SuppressLint("Range")
    suspend fun getCSVInfos(shouldCompute: Boolean = true): MutableList<CSVInfo> = withContext(Dispatchers.IO){
        val returnArr = mutableListOf<CSVInfo>()
        val selectQuery = "SELECT * FROM $csvNameTableName ORDER BY $startIntervalColName DESC"
        val cursor: Cursor = try {
            val db = this@MissionDataLogDB.writableDatabase
            db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            return@withContext returnArr
        }
        if (cursor.moveToFirst()) {
            do {
                val csvName = cursor.getString(cursor.getColumnIndex(csvNameColName))
                val flightUUID = cursor.getString(cursor.getColumnIndex(flightUUIDColName))
                val missionUUID = cursor.getString(cursor.getColumnIndex(missionUUIDColName))
                val missionPlanUUID = cursor.getString(cursor.getColumnIndex(missionPlanUUIDColName))
                val startInterval = cursor.getDouble(cursor.getColumnIndex(startIntervalColName))
                val endInterval = cursor.getDouble(cursor.getColumnIndex(endIntervalColName))
                val csvPath = MMEFileUtilities.appSupportPath + csvName
                val kmlPath = csvPath.replace(".csv", ".kml")
                val csvInfo = CSVInfo(flightUUID!!, missionUUID!!, missionPlanUUID!!, startInterval,
                    endInterval, csvName!!, csvPath, kmlPath)
                returnArr.add(csvInfo)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return@withContext returnArr

    }

    /**
     * Returns all CSV entries whose MissionUUID matches, in no set order. getAllMissionLogs only
     * checks whether this list is empty to decide whether to keep a mission.
     */
    @SuppressLint("Range")
    suspend fun getCSVInfosByUniqueMission(missionUUID: String): MutableList<CSVInfo> = withContext(Dispatchers.IO){
        val returnArr = mutableListOf<CSVInfo>()
        val selectQuery = "SELECT * FROM $csvNameTableName WHERE $missionUUIDColName = ?"
        val cursor: Cursor = try {
            val db = this@MissionDataLogDB.writableDatabase
            db.rawQuery(selectQuery, arrayOf(missionUUID))
        } catch (e: SQLiteException) {
            return@withContext returnArr
        }
        if (cursor.moveToFirst()) {
            do {
                val csvName = cursor.getString(cursor.getColumnIndex(csvNameColName))
                val flightUUID = cursor.getString(cursor.getColumnIndex(flightUUIDColName))
                val csvMissionUUID = cursor.getString(cursor.getColumnIndex(missionUUIDColName))
                val missionPlanUUID = cursor.getString(cursor.getColumnIndex(missionPlanUUIDColName))
                val startInterval = cursor.getDouble(cursor.getColumnIndex(startIntervalColName))
                val endInterval = cursor.getDouble(cursor.getColumnIndex(endIntervalColName))
                val csvPath = MMEFileUtilities.appSupportPath + csvName
                val kmlPath = csvPath.replace(".csv", ".kml")
                val csvInfo = CSVInfo(flightUUID!!, csvMissionUUID!!, missionPlanUUID!!, startInterval,
                    endInterval, csvName!!, csvPath, kmlPath)
                returnArr.add(csvInfo)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return@withContext returnArr
    }

    /**
     * Serialises a list of coordinate pairs to JSON text for the SurveyArea and FlightPath
     * columns; an empty list becomes [].
     */
    private fun getLatLonArrStrList(latLonArrStr: List<List<Double>>): String {
        val typeToken = object : TypeToken<MutableList<MutableList<Double>>>() {}.type
        val gson = Gson()
        return gson.toJson(latLonArrStr, typeToken)
    }

    /**
     * Parses the JSON written by getLatLonArrStrList back into nested mutable lists. Malformed
     * text makes Gson throw JsonSyntaxException, which makeMissionLogFromCursor does not catch.
     */
    private fun getNumArr(numArrStr: String): MutableList<MutableList<Double>> {
        val typeToken = object : TypeToken<MutableList<MutableList<Double>>>() {}.type
        val gson = Gson()
        return gson.fromJson(numArrStr, typeToken)
    }

    /**
     * Table and column names shared by every instance and used to build each SQL string. They are
     * vars, so reassigning one after the tables exist makes later queries name a table or column
     * that is not there. MissionUUID, MissionPlanUUID, FlightUUID, StartInterval and EndInterval
     * are reused across tables, and these shared names are how rows in different tables are
     * matched.
     */
    companion object {

        var missionDataLogTableName = "MissionDataLogTable"
        var missionUUIDColName = "MissionUUID"
        var missionPlanUUIDColName = "MissionPlanUUID"
        var missionTypeColName = "MissionTypeNumber"
        var completedColName = "Completed"
        var surveyAreaColName = "SurveyArea"
        var altitudeColName = "Altitude"
        var alongTrackOverlapColName = "AlongTrackOverlap"
        var acrossTrackOverlapColName = "AcrossTrackOverlap"
        var speedColName = "Speed"
        var activeConnectColName = "ActiveConnect"
        var flightPathColName = "FlightPath"
        var imageXResColName = "ImageXResolution"
        var imageYResColName = "ImageYResolution"
        var cameraTypeColName = "CameraTypeNumber"
        var droneNameColName = "DroneName"
        var dataCaptureFormatColName = "DataCaptureFormat"

        var flightDataLogTableName = "FlightDataLogTable"
        var flightUUIDColName = "FlightUUID"
        var startIntervalColName = "StartInterval"
        var endIntervalColName = "EndInterval"
        var takeOffElevationColName = "TakeOffElevation"
        var startLatColName = "StartLat"
        var startLonColName = "StartLon"
        var isTerrainColName = "IsTerrain"

        var photoNamesTableName = "PhotoNamesTable"
        var photoNameColName = "PhotoName"

        var csvNameTableName = "CSVNameTable"
        var csvNameColName = "CSVName"

    }

}
