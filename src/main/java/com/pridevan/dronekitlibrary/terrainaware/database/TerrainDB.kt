/*
 * Keeps terrain metadata in a local SQLite database with three tables: one row per terrain data
 * source, one row per elevation tile holding a file path on disk, and one row of bounds and zoom
 * levels per user map. Writers go through the add methods and readers through the get methods,
 * each running on the IO dispatcher. Readers rebuild a global or a user data source from the
 * isUserMap flag. A user source comes back only when both its data source row and its user map row
 * exist, because getUserMap joins the two tables on the source ID.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMap
import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMapInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.terrainaware.arcsec.ArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.GlobalTerrainDataSource
import com.pridevan.dronekitlibrary.terrainaware.sources.userdatasource.UserTerrainDataSource

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * Each method that returns MMEError? returns null on every path. SQL and file failures are logged
 * or dropped inside the method, so a caller learns of a failed write only by reading the row back.
 */
class TerrainDB internal constructor(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION), MMETerrainDB {

    /**
     * The three CREATE statements sit in separate try blocks so that one failing does not stop the
     * others. For example, when onUpgrade calls this after dropping only the data source table,
     * the two tables that still exist make their own statements fail.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        Timber.tag("TESTINGPREMIUM").d("TerrainAwareDB ONCREATE");
        try {
            // dataSourceID is UNIQUE, so a second insert with the same ID fails. isUserMap holds 1
            // for user map sources and 0 otherwise, and it decides which type the getters rebuild.
            val dSQL = ("CREATE TABLE " + TABLE_DATA_SOURCE_NAME + "("
                    + KEY_ID + " INTEGER PRIMARY KEY,"
                    + KEY_NAME + " TEXT,"
                    + KEY_COLLECTED_DATE + " TEXT,"
                    + KEY_GSD_CENTIMETERS + " DOUBLE,"
                    + KEY_DATA_SOURCE_ID + " TEXT UNIQUE,"
                    + KEY_AGENCY + " TEXT, "
                    + KEY_IS_USER_MAP + " INT)")
            if (db != null) db.execSQL(dSQL)
        } catch (e: Exception) {
            Timber.tag("TESTINGPREMIUM").d("ruh roh")
        }

        try {
            // Tile rows have no uniqueness constraint, so addArcSec looks for an existing row
            // before inserting. lat and lon are stored as the strings the tile supplies, so a
            // lookup matches only the exact same text.
            val aSQL = ("CREATE TABLE " + TABLE_ARC_SEC_NAME + "("
                    + KEY_ID + " INTEGER PRIMARY KEY,"
                    + KEY_DATA_SOURCE_ID + " TEXT,"
                    + KEY_LAT + " TEXT,"
                    + KEY_LON + " TEXT,"
                    + KEY_ARC_SEC_PATH + " TEXT)")
            if (db != null) db.execSQL(aSQL)
        } catch (e: Exception) {
            Timber.tag("TESTINGPREMIUM").d("TerrainAwareDB failed to make ruh roh")
        }

        try {
            val uSQL = ("CREATE TABLE " + TABLE_USER_MAP_DATA + "("
                    + KEY_ID + " INTEGER PRIMARY KEY,"
                    + KEY_DATA_SOURCE_ID + " TEXT UNIQUE,"
                    + KEY_TOP_LAT + " TEXT,"
                    + KEY_BOT_LAT + " TEXT,"
                    + KEY_LEFT_LON + " TEXT,"
                    + KEY_RIGHT_LON + " TEXT,"
                    + KEY_MAX_ZOOM + " TEXT,"
                    + KEY_MIN_ZOOM + " TEXT)")
            if (db != null) db.execSQL(uSQL)
        } catch (e: Exception) {
            Timber.tag("TESTINGPREMIUM").d("TerrainAwareDB failed to make ruh roh")
        }
    }

    /**
     * With DATABASE_VERSION at 1, this runs only once that constant is raised. Only the data
     * source table is dropped before onCreate. The create statements for the other two tables then
     * fail on their existing tables and are caught, so their rows remain.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db!!.execSQL("DROP TABLE IF EXISTS $TABLE_DATA_SOURCE_NAME")

        onCreate(db)
    }

    /**
     * Set while addDataSources is iterating, so a second call that arrives meanwhile returns at
     * once instead of working through a list at the same time.
     */
    var addingDataSourcs = false

    /**
     * Adds each source whose ID getDataSource cannot find, one at a time through addDataSource,
     * which repeats the same lookup before inserting. An empty list, or a call made while another
     * is running, returns null and writes nothing.
     */
    suspend fun addDataSources(dataSources: List<TerrainDataSource>, reportFlightError: Boolean):MMEError? = withContext(Dispatchers.IO){
        if(addingDataSourcs){
            Timber.tag("cutie").d("addDataSources: stopped because we are already adding data sources");
            return@withContext null
        }
        if(dataSources.isEmpty()){
            return@withContext null;
        }
        Timber.tag("cutie").d("addDataSources: start adding ${dataSources.size} data sources");
        addingDataSourcs = true;

        // The flag is cleared however the adding ends, also when it throws or is cancelled.
        try {
            dataSources.forEach{
                Timber.tag("cutie").d("addDataSources: looking at ${it.name}");

                // For a user source, null also comes back when the data source row exists but its
                // user map row does not, because getDataSource then has no map to build from. The
                // insert in addDataSource then fails on the UNIQUE ID.
                val sourceExists = getDataSource(it.sourceID, false);
                if(sourceExists == null){
                    addDataSource(it, false);
                }
            }
        } finally {
            addingDataSourcs = false;
        }
        return@withContext null;
    }


    /**
     * Builds the row from the source's fields and inserts it only when getDataSource returns null
     * for its ID. Example: a UserTerrainDataSource is stored with isUserMap 1, so getDataSource
     * later rebuilds it from its user map row instead of as a GlobalTerrainDataSource.
     */
    override suspend fun addDataSource(dataSource: TerrainDataSource, reportFlightError: Boolean): MMEError? = withContext(Dispatchers.IO){
        Timber.tag("cutie").d("adding a dataSource for ${dataSource.name} : ${dataSource.sourceID}");

        // Getting the writable database creates the file and runs onCreate on first use.
        val db: SQLiteDatabase = this@TerrainDB.writableDatabase

        val content = ContentValues()
        content.put(KEY_DATA_SOURCE_ID, dataSource.sourceID)
        content.put(KEY_NAME, dataSource.name)
        content.put(KEY_COLLECTED_DATE, dataSource.dateCreatedSimpleStr)
        content.put(KEY_GSD_CENTIMETERS, dataSource.gsd_cm)
        content.put(KEY_AGENCY, dataSource.agency)


        if(dataSource is UserTerrainDataSource){
            content.put(KEY_IS_USER_MAP, 1);
        } else {
            content.put(KEY_IS_USER_MAP, 0);
        }

        // Repeats the check addDataSources makes, so a direct caller also gets no second row for
        // an ID it can read back.
        val containsDataSource = getDataSource(dataSource.sourceID, false)
        if(containsDataSource == null){
            Timber.tag("cutie").d("there is NOT a dataSource (${dataSource.name}) for ${dataSource.sourceID}");
            try {
                // SQLiteDatabase.insert returns -1 on a constraint failure instead of throwing, so
                // this catch sees only errors that are thrown.
                db.insert(TABLE_DATA_SOURCE_NAME, null, content)
            } catch (e: Exception) {
                Timber.tag("cutie").d("ruh roh");
            }
        }
        else {
            Timber.tag("TESTINGADDINGDATASOURCE").d("there is a dataSource (${dataSource.name}) for ${dataSource.sourceID}");
        }
        return@withContext null;
    }

    /**
     * Hands each map to addUserMapData with true as reportFlightError, whatever flag was given
     * here. Maps already readable through getUserMap are skipped there.
     */
    suspend fun addUserMapDataArr(userMaps: List<UserMap>, reportFlightError: Boolean):MMEError?  = withContext(Dispatchers.IO){
        if(userMaps.isEmpty()){
            return@withContext null;
        }
        userMaps.forEach {
            addUserMapData(it, true);
        }
        return@withContext null;
    }

    /**
     * Stores the bounds and zoom levels of a user map under its mapUUID. The existence check goes
     * through getUserMap, which joins with the data source table. It therefore reports null until
     * the matching data source row exists too, and a repeated insert in that case fails on the
     * UNIQUE ID.
     */
    suspend fun addUserMapData(userMap: UserMap, reportFlightError: Boolean):MMEError? = withContext(Dispatchers.IO){
        val db: SQLiteDatabase = this@TerrainDB.writableDatabase

        val content = ContentValues()
        content.put(KEY_DATA_SOURCE_ID, userMap.mapUUID)
        content.put(KEY_TOP_LAT, userMap.topLat)
        content.put(KEY_BOT_LAT, userMap.botLat)
        content.put(KEY_LEFT_LON, userMap.leftLon)
        content.put(KEY_RIGHT_LON, userMap.rightLon)
        content.put(KEY_MAX_ZOOM, userMap.maxZoom)
        content.put(KEY_MIN_ZOOM, userMap.minZoom)

        val containsUserMapData = getUserMap(userMap.mapUUID);

        if(containsUserMapData == null){
            try { db.insert(TABLE_USER_MAP_DATA, null, content)  }
            catch (e: Exception) { Timber.tag("TESTING").d("ruh roh") }
        }
        else {
            //don't need to do anything, data already exists
        }
        return@withContext null;
    }

    /**
     * Records the file path of a tile under its source ID and lat/lon strings. The duplicate check
     * uses getArcSec, which returns null when the stored file is missing. A row whose file has
     * gone therefore gets a second row with the new path.
     */
    override suspend fun addArcSec(tile: MMEArcSecTile, arcSecPath:String, reportFlightError: Boolean):MMEError? = withContext(Dispatchers.IO){
        val db: SQLiteDatabase = this@TerrainDB.writableDatabase
        val content = ContentValues()
        content.put(KEY_LAT, tile.latStr)
        content.put(KEY_LON, tile.lonStr)
        content.put(KEY_ARC_SEC_PATH, arcSecPath)
        content.put(KEY_DATA_SOURCE_ID, tile.terrainDataSource.sourceID)

        val arcSec:ArcSecTile? = getArcSec(tile.terrainDataSource, tile.latStr, tile.lonStr, false);

        if(arcSec != null) {
            Timber.tag("TESTINGPREMIUM").d("TerrainDB: addArcSec: arcSecTile already present!");
            return@withContext null;
        }

        try {
            db.insert(TABLE_ARC_SEC_NAME, null, content)
        }
        catch (e: Exception) {}

        return@withContext null;
    }

    /**
     * Finds the tile row for a source ID and the exact lat/lon strings, then reads the whole file
     * at its stored path into an ArcSecTile. A missing row, a missing file, a failed query or any
     * exception while reading gives null. The lint suppression covers getColumnIndex, which
     * returns -1 for an unknown column.
     */
    @SuppressLint("Range")
    override suspend fun getArcSec(source:TerrainDataSource, latStr:String, lonStr:String, reportPmError: Boolean):ArcSecTile? = withContext(Dispatchers.IO){
        val selectQuery = "SELECT  * FROM " + TABLE_ARC_SEC_NAME + " WHERE "+ KEY_DATA_SOURCE_ID + " = ? AND " + KEY_LAT + " = ? AND " + KEY_LON + " = ?"
        val db: SQLiteDatabase = this@TerrainDB.readableDatabase
        val res : Cursor
        // A failed query returns before any cursor exists, so there is nothing to close on that
        // path.
        try{ res = db.rawQuery(selectQuery, arrayOf(source.sourceID, latStr, lonStr)); } catch (e: SQLiteException){ return@withContext null;}

        try {
            var arcSecTile:ArcSecTile? = null;
            // Only the first matching row is used; any further rows for the same tile are ignored
            // here.
            if (res.moveToFirst()) {
                val arcSecPathStr = res.getString(res.getColumnIndex(KEY_ARC_SEC_PATH));
                val arcSecFile = File(arcSecPathStr)
                var bytes:ByteArray? = null;
                // If the file at the path no longer exists, bytes stays null and no tile is
                // returned, even though the row is still there.
                if(arcSecFile.exists()){
                    bytes = arcSecFile.readBytes()
                }
                if(bytes != null && bytes != null){
                    arcSecTile = ArcSecTile(bytes,latStr, lonStr,source);
                }
            }
            res.close()
            return@withContext arcSecTile
        }
        catch (e: Exception){
            res.close()
            return@withContext null
        }
    }

    /**
     * Returns true only if every location has at least one tile row for this source, and stops at
     * the first location without one. getLatStr and getLonStr must produce the same text that
     * addArcSec stored from the tile. An empty list returns true; a query error or exception
     * returns false. Unlike getArcSec, files on disk are not checked.
     */
    override suspend fun doWeHaveArcSecsForEachLoc(locs:List<MMELocation>, source: TerrainDataSource, reportPmErr: Boolean):Boolean = withContext(Dispatchers.IO){
        val db: SQLiteDatabase = this@TerrainDB.readableDatabase
        locs.forEach{
            // The query text is the same for every location; only the bound arguments change.
            val selectQuery = "SELECT  * FROM " + TABLE_ARC_SEC_NAME + " WHERE "+ KEY_DATA_SOURCE_ID + " = ? AND " + KEY_LAT + " = ? AND " + KEY_LON + " = ?"
            val res : Cursor
            try{ res = db.rawQuery(selectQuery, arrayOf(source.sourceID, source.getLatStr(it), source.getLonStr(it))); } catch (e: SQLiteException){ return@withContext false;}
            try {
                if (res.moveToFirst()) {
                    while (res.moveToNext()) { }
                }
                else{
                    res.close();
                    return@withContext false;
                }
                res.close()
            }
            catch (e: Exception){
                res.close()
                return@withContext false;
            }
        }
        return@withContext true;
    }

    /**
     * Returns every tile stored for a source ID, with its bytes read from disk. getDataSource is
     * called once per row, and a row is kept only when it returns a source. Any exception, such as
     * readBytes on a missing file, discards the whole list and returns an empty one.
     */
    @SuppressLint("Range")
    suspend fun getArcSecsPaths(sourceID:String, reportPmErr: Boolean):List<ArcSecTile> = withContext(Dispatchers.IO){
        val selectQuery = "SELECT  * FROM " + TABLE_ARC_SEC_NAME + " WHERE "+KEY_DATA_SOURCE_ID + " = ?"
        val db: SQLiteDatabase = this@TerrainDB.readableDatabase
        val res : Cursor
        try{ res = db.rawQuery(selectQuery, arrayOf(sourceID)); } catch (e: SQLiteException){ return@withContext ArrayList<ArcSecTile>(); }

        try {
            val arcSecTiles = ArrayList<ArcSecTile>();
            if (res.moveToFirst()) {
                do {
                    val path = res.getString(res.getColumnIndex(KEY_ARC_SEC_PATH));
                    val latStr = res.getString(res.getColumnIndex(KEY_LAT));
                    val lonStr = res.getString(res.getColumnIndex(KEY_LON));
                    val arcSecFile = File(path)
                    // Unlike getArcSec, there is no exists check here, so one missing file ends
                    // the loop through the catch below.
                    val bytes = arcSecFile.readBytes();
                    val dataSource = getDataSource(sourceID, false);
                    if(dataSource != null){
                        val tile = ArcSecTile(bytes, latStr, lonStr, dataSource);
                        arcSecTiles.add(tile);
                    }

                } while (res.moveToNext())
            }
            res.close()
            return@withContext arcSecTiles
        } catch (e: Exception){
            res.close()
            return@withContext ArrayList<ArcSecTile>();
        }
    }

    /**
     * Lists all stored sources. Global rows are built straight from the cursor. User map rows are
     * only collected by ID and resolved after the cursor is closed, through getUserMap. An ID with
     * no matching user map row is left out, and an exception partway through keeps the sources
     * read up to that point.
     */
    @SuppressLint("Range")
    suspend fun getDataSources(reportPmErr: Boolean): List<TerrainDataSource> = withContext(Dispatchers.IO){
        val selectQuery = "SELECT  * FROM " + TABLE_DATA_SOURCE_NAME
        val db: SQLiteDatabase = this@TerrainDB.readableDatabase
        val res : Cursor
        try{ res = db.rawQuery(selectQuery, null); } catch (e: SQLiteException){ return@withContext ArrayList<TerrainDataSource>(); }
        val dataSources:MutableList<TerrainDataSource>    = ArrayList();
        val userMapIDs:MutableList<String>                = ArrayList();
        try {
            if (res.moveToFirst()) {
                do {
                    val gsd_cm = res.getDouble(res.getColumnIndex(KEY_GSD_CENTIMETERS));
                    val dateStr = res.getString(res.getColumnIndex(KEY_COLLECTED_DATE));
                    val name = res.getString(res.getColumnIndex(KEY_NAME));
                    val sourceID = res.getString(res.getColumnIndex(KEY_DATA_SOURCE_ID));
                    // Any value other than 1 is treated as a global source.
                    val isUserMap = res.getInt(res.getColumnIndex(KEY_IS_USER_MAP));
                    val agency = res.getString(res.getColumnIndex(KEY_AGENCY));
                    if(isUserMap == 1){
                        userMapIDs.add(sourceID);
                    }
                    else{
                        val globalDataSource = GlobalTerrainDataSource(sourceID, name, gsd_cm, dateStr, agency);
                        dataSources.add(globalDataSource);
                    }
                } while (res.moveToNext())
            }
            res.close()
        }
        catch (e: Exception){ }

        //add all data sources for user maps
        userMapIDs.forEach{
            // Each call runs its own joined query, one per user map source.
            val userMap = getUserMap(it);
            if(userMap != null){
                val userDataSource = UserTerrainDataSource(userMap);
                dataSources.add(userDataSource);
            }
        }


        return@withContext dataSources;
    }

    /**
     * Returns the source with this ID, or null. With the UNIQUE ID at most one row matches. A user
     * map row becomes a UserTerrainDataSource only if getUserMap finds its bounds; otherwise null
     * is returned even though the row exists. A query error also returns null.
     */
    @SuppressLint("Range")
    override suspend fun getDataSource(sourceID: String, reportPmError: Boolean): TerrainDataSource? = withContext(Dispatchers.IO) {
        Timber.tag("cutie").d("getDataSource for $sourceID");

        var dataSource:TerrainDataSource? = null;
        val selectQuery = "SELECT  * FROM " + TABLE_DATA_SOURCE_NAME +" WHERE " + KEY_DATA_SOURCE_ID+" = ?"

        val db: SQLiteDatabase = this@TerrainDB.readableDatabase
        val res: Cursor
        try { res = db.rawQuery(selectQuery, arrayOf(sourceID)); }catch (e: SQLiteException) { return@withContext dataSource; }
        try {

            if (res.moveToFirst()) {
                do {
                    val gsd_cm = res.getDouble(res.getColumnIndex(KEY_GSD_CENTIMETERS));
                    val dateStr = res.getString(res.getColumnIndex(KEY_COLLECTED_DATE));
                    val name = res.getString(res.getColumnIndex(KEY_NAME));

                    val isUserMap = res.getInt(res.getColumnIndex(KEY_IS_USER_MAP));
                    val agency = res.getString(res.getColumnIndex(KEY_AGENCY));

                    Timber.tag("cutie").d("cursor has found " + name + " : " + res.getString(res.getColumnIndex(
                        KEY_DATA_SOURCE_ID)) );
                    if (isUserMap == 1) {
                        val userMap = getUserMap(sourceID);
                        if (userMap != null) {
                            Timber.tag("cutie").d("getDataSoruce: a userMap Was returned for a sourceID, so a source was found")
                            dataSource = UserTerrainDataSource(userMap);
                        }
                        else{
                            Timber.tag("cutie").d("cursor has found " + name + " : but user map returned NULLL!" );
                        }
                    }
                    else {
                        dataSource = GlobalTerrainDataSource(sourceID, name, gsd_cm, dateStr, agency);
                    }
                } while (res.moveToNext())
            }
        } catch (e: Exception) {}
        res.close()
        return@withContext dataSource
    }

    @SuppressLint("Range")
    suspend fun getUserMap(sourceID: String): UserMap? = withContext(Dispatchers.IO){
        Timber.tag("TESTINGADDINGDATASOURCE").d("getUserMap: for ${sourceID}");

        val selectQuery = "SELECT * FROM " + TABLE_USER_MAP_DATA +
                " INNER JOIN " + TABLE_DATA_SOURCE_NAME +
                " ON " + TABLE_DATA_SOURCE_NAME+"."+ KEY_DATA_SOURCE_ID+" = "+ TABLE_USER_MAP_DATA +"."+ KEY_DATA_SOURCE_ID +
                " WHERE "+ TABLE_USER_MAP_DATA +"."+ KEY_DATA_SOURCE_ID +" = ?"


        val db: SQLiteDatabase = this@TerrainDB.readableDatabase

        val res: Cursor
        try {
            res = db.rawQuery(selectQuery, arrayOf(sourceID));
        } catch (e: SQLiteException) {
            Timber.tag("TESTINGADDINGDATASOURCE").d("getUserMap: for ${sourceID} failed because ${e}");
            return@withContext null;
        }

        var userMap: UserMap? = null;

        try {
            if (res.moveToFirst()) {
                do {
                    val topLat = res.getString(res.getColumnIndex(KEY_TOP_LAT)).toDouble();
                    val botLat = res.getString(res.getColumnIndex(KEY_BOT_LAT)).toDouble();
                    val rightLon = res.getString(res.getColumnIndex(KEY_RIGHT_LON)).toDouble();
                    val leftLon = res.getString(res.getColumnIndex(KEY_LEFT_LON)).toDouble();
                    val maxZoom = res.getString(res.getColumnIndex(KEY_MAX_ZOOM)).toDouble();


                    val name = res.getString(res.getColumnIndex(KEY_NAME));
                    val dateStr = res.getString(res.getColumnIndex(KEY_COLLECTED_DATE));
                    val gsd_cm = res.getDouble(res.getColumnIndex(KEY_GSD_CENTIMETERS));

                    // Arguments go in the order ID, name, top lat, left lon, bottom lat, right
                    // lon, date, GSD, max zoom, so the left longitude comes before the bottom
                    // latitude.
                    val mapInfo = UserMapInfo(sourceID, name, topLat.toDouble(), leftLon, botLat, rightLon, dateStr, gsd_cm, maxZoom)

                    Timber.tag("TESTINGADDINGDATASOURCE").d("found userMap " + mapInfo.name + " : " + mapInfo.map_uuid);
                    userMap = UserMap(mapInfo);

                } while (res.moveToNext())

            }
        } catch (e: Exception) {
            Timber.tag("TESTINGADDINGDATASOURCE").d("getUserMap: for ${sourceID} failed because ${e}");
        }

        res.close()
        return@withContext userMap;
    }

    @SuppressLint("Range")
    suspend fun getUserMaps(reportPmErr: Boolean):List<UserMap> = withContext(Dispatchers.IO){

        val selectQuery = "SELECT  * FROM " + TABLE_USER_MAP_DATA +
                " INNER JOIN " + TABLE_DATA_SOURCE_NAME +
                " ON " + TABLE_DATA_SOURCE_NAME+"."+ KEY_DATA_SOURCE_ID+" = "+ TABLE_USER_MAP_DATA +"."+ KEY_DATA_SOURCE_ID

        val db: SQLiteDatabase = this@TerrainDB.readableDatabase
        val res : Cursor
        try{ res = db.rawQuery(selectQuery, null); } catch (e: SQLiteException){ return@withContext ArrayList<UserMap>();}
        val userMaps = ArrayList<UserMap>();


        if (res.moveToFirst()) {
            do {
                val topLat = res.getString(res.getColumnIndex(KEY_TOP_LAT)).toDouble();
                val botLat = res.getString(res.getColumnIndex(KEY_BOT_LAT)).toDouble();
                val rightLon = res.getString(res.getColumnIndex(KEY_RIGHT_LON)).toDouble();
                val leftLon = res.getString(res.getColumnIndex(KEY_LEFT_LON)).toDouble();
                val maxZoom = res.getString(res.getColumnIndex(KEY_MAX_ZOOM)).toDouble();


                val id = res.getString(res.getColumnIndex(KEY_DATA_SOURCE_ID));
                val name = res.getString(res.getColumnIndex(KEY_NAME));
                val dateStr = res.getString(res.getColumnIndex(KEY_COLLECTED_DATE));
                val gsd_cm = res.getDouble(res.getColumnIndex(KEY_GSD_CENTIMETERS));


                val mapInfo = UserMapInfo( id, name,topLat.toDouble() , leftLon , botLat , rightLon , dateStr , gsd_cm, maxZoom )

                val userMap = UserMap(mapInfo)
                userMaps.add(userMap)

            } while (res.moveToNext())
        }

        res.close()
        return@withContext userMaps;
    }

    /**
     * Deletes only the data source row; the tile rows and the user map row for the same ID stay.
     * Afterwards getDataSource returns null for the ID, and getUserMap and getUserMaps no longer
     * find the map, because their inner join needs the data source row.
     */
    override suspend fun deleteDataSource(sourceID: String, reportPmError: Boolean): MMEError? = withContext(Dispatchers.IO){
        val db: SQLiteDatabase = this@TerrainDB.writableDatabase

        val selectQuery = "DELETE FROM "+ TABLE_DATA_SOURCE_NAME+" WHERE " + KEY_DATA_SOURCE_ID+" = ?"

        try{ db.execSQL(selectQuery, arrayOf<Any>(sourceID)); } catch (e: SQLiteException){ }
        return@withContext null;
    }

    /**
     * Removes only the bounds row for an ID, leaving the data source and tile rows; SQL errors are
     * swallowed.
     */
    private suspend fun deleteUserMapData(sourceID: String, reportPmError: Boolean): MMEError? = withContext(Dispatchers.IO){
        val db: SQLiteDatabase = this@TerrainDB.writableDatabase

        val selectQuery = "DELETE FROM "+ TABLE_USER_MAP_DATA+" WHERE " + KEY_DATA_SOURCE_ID+" = ?"

        try{ db.execSQL(selectQuery, arrayOf<Any>(sourceID)); } catch (e: SQLiteException){ }
        return@withContext null;
    }

    /**
     * Removes all sources, tiles and user maps in one call. Only rows go: the tile files at their
     * stored paths are not deleted here. An exception stops the remaining steps and is printed,
     * and null is returned either way.
     */
    override suspend fun deleteAll(): MMEError? = withContext(Dispatchers.IO){
        val db: SQLiteDatabase = this@TerrainDB.writableDatabase
        try {
            // The tables are dropped, not emptied, and made again empty by onCreate.
            db.execSQL("DROP TABLE IF EXISTS $TABLE_DATA_SOURCE_NAME");
            db.execSQL("DROP TABLE IF EXISTS $TABLE_USER_MAP_DATA");
            db.execSQL("DROP TABLE IF EXISTS $TABLE_ARC_SEC_NAME")
            // Runs on the same open database, so the tables exist again before the next call uses
            // them.
            onCreate(db)
        }catch (e: Exception){
            System.out.print("ruh roh");
        }


        return@withContext null;
    }

    /**
     * Table and column names shared by every query in this class; the internal ones are also
     * visible to the rest of the module.
     */
    companion object {
        /**
         * Raising this makes SQLiteOpenHelper call onUpgrade on databases created at the older
         * version.
         */
        private const val DATABASE_VERSION = 1;
        private const val DATABASE_NAME = "TerrainDB.db";
        internal const val TABLE_DATA_SOURCE_NAME = "DataSourceTable";
        internal const val TABLE_ARC_SEC_NAME = "ArcSecTable";
        internal const val TABLE_USER_MAP_DATA = "UserMapDataTable";

        private const val KEY_ID                    = "id";
        internal const val KEY_DATA_SOURCE_ID       = "dataSourceID";
        internal const val KEY_COLLECTED_DATE       = "collectedDateStr";
        /**
         * The column is named gsdStr but is created as DOUBLE and read with getDouble.
         */
        internal const val KEY_GSD_CENTIMETERS      = "gsdStr";
        internal const val KEY_AGENCY               = "agency";
        internal const val KEY_NAME                 = "name";
        internal const val KEY_LAT                  = "lat";
        internal const val KEY_LON                  = "lon";
        internal const val KEY_ARC_SEC_PATH         = "ArcSec"

        internal const val KEY_IS_USER_MAP          = "isUserMap"

        internal const val KEY_TOP_LAT              = "TopLat"
        internal const val KEY_BOT_LAT              = "BotLat"
        internal const val KEY_LEFT_LON             = "LeftLon"
        internal const val KEY_RIGHT_LON            = "RightLon"
        private const val KEY_MIN_ZOOM              = "minZoom"
        internal const val KEY_MAX_ZOOM             = "maxZoom"
    }
}
