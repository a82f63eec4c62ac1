/*
 * Stores one overlay's metadata row and an index of downloaded tiles in SQLite, while the tile
 * image bytes themselves are written as files on disk. updateTable seeds the metaData table,
 * grabSource and grabMetaInfo read it back, and saveTile writes a tile file and then adds a
 * resources row that tileExists looks up by x, y and zoom. Each query method catches exceptions
 * from opening the database or running the query and returns a fallback value instead of throwing.
 * mapName and application are shared state that saveTile needs to build its directory and file
 * paths.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMETileOverlayPath
import com.pridevan.dronekitlibrary.utilities.MMEImageData
import timber.log.Timber
import java.io.File

/**
 * Every instance opens the same database file, so all overlays share one metaData table and one
 * resources table.
 */
class MBOverlayDatabase(context:Context, applicationInit: MMEApplication): SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION), MMEOverlayDatabase{
    override var mapName: String = ""

    companion object {
        /**
         * Raising this value makes SQLiteOpenHelper call onUpgrade, which drops both tables; tile
         * files already on disk are not removed.
         */
        private val DATABASE_VERSION = 1
        private val DATABASE_NAME = "MBOverlayDatabase.db"
        private val TABLE_META_DATA_NAME = "metaData"
        private val TABLE_RESOURCES_NAME = "resources"

        private val KEY_ID = "id"
        private val KEY_MAP_NAME = "mapName"
        private val KEY_USER_NAME = "userName"
        private val KEY_TOKEN = "token"
        private val KEY_MIN_ZOOM = "minZoom"
        private val KEY_MAX_ZOOM = "maxZoom"
        private val KEY_BASE_URL = "baseURL"
        private val KEY_SOURCE_KEY = "sourceKey"
        private val KEY_ZOOM = "zoom"
        private val KEY_X = "x"
        private val KEY_Y = "y"
        private val KEY_FILE_PATH = "filePath"
    }
    /**
     * Has no initializer and is assigned in the init block at the end of the class; saveTile
     * passes it to the path builders.
     */
    var application: MMEApplication

    /**
     * SQLiteOpenHelper calls this on the first access to writableDatabase when the file is new.
     * Each CREATE is wrapped in its own try, so a failure on the first table still lets the second
     * one be created.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        //Create two tables: meta data, and resources
        var CREATE_METADATA_TABLE =
            ("CREATE TABLE " + TABLE_META_DATA_NAME + "("
                    + KEY_ID + " INTEGER PRIMARY KEY," + KEY_MAP_NAME + " TEXT,"
                    + KEY_USER_NAME + " TEXT," + KEY_TOKEN + " TEXT,"
                    + KEY_MIN_ZOOM + " INTEGER," + KEY_MAX_ZOOM + " INTEGER,"
                    + KEY_BASE_URL + " TEXT," + KEY_SOURCE_KEY + " TEXT)")

        try {
            db?.execSQL(CREATE_METADATA_TABLE)
        } catch (e: Exception) {
            Timber.tag("TESTING").d("ruh roh on creating " + TABLE_META_DATA_NAME)
        }

        // zoom, x and y are TEXT columns, so the Int values from saveTile are stored as text, and
        // the string arguments bound in tileExists and grabImageData compare equal to them.
        var CREATE_RESOURCES_TABLE =
            ("CREATE TABLE " + TABLE_RESOURCES_NAME + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_ZOOM + " TEXT,"
                    + KEY_X + " TEXT," + KEY_Y + " TEXT,"
                    + KEY_FILE_PATH + " TEXT)")

        try {
            db?.execSQL(CREATE_RESOURCES_TABLE)
        } catch (e: Exception) {
            Timber.tag("TESTING").d("ruh roh creating " + TABLE_RESOURCES_NAME)
        }
        // Because this runs on the first writableDatabase access, a mapName assigned before that
        // point is replaced with an empty string.
        this.mapName = ""

    }

    /**
     * Drops both tables and recreates them empty, so the saved metadata and the tile index are
     * lost.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db?.execSQL("DROP TABLE IF EXISTS " + TABLE_META_DATA_NAME)
        db?.execSQL("DROP TABLE IF EXISTS " + TABLE_RESOURCES_NAME)
        onCreate(db)
    }

    override fun updateOverlay(overlay: MMEOverlay) {
    }

    @SuppressLint("Range")
    override fun updateTable(overlayInit: MMEOverlay) {
        //fill the metaData table with info from overlayInit

        val styleTable =
            TABLE_META_DATA_NAME
        val queryStyleTableString = "SELECT * FROM " + styleTable
        var cursor: Cursor

        try {
            // This first writableDatabase access may run onCreate; if opening the database or the
            // query fails, nothing is written.
            cursor = this.writableDatabase.rawQuery(queryStyleTableString, null)
        } catch (e: Exception) {
            return
        }
        // A row is inserted only while the table is empty, so later overlays with other names or
        // tokens leave the first stored row unchanged.
        if (!cursor.moveToFirst()) {

            // Any missing required field skips the insert; minZoom and maxZoom are never put, so
            // those columns stay NULL.
            if (overlayInit.userName == null || overlayInit.token == null || overlayInit.baseURLStr == null || overlayInit.source == null) {
                cursor.close()
                return
            }
            //fill the metaData table
            var contentValues = ContentValues()
            contentValues.put(KEY_MAP_NAME, overlayInit.mapName)
            contentValues.put(KEY_USER_NAME, overlayInit.userName)
            contentValues.put(KEY_TOKEN, overlayInit.token)
            contentValues.put(KEY_BASE_URL, overlayInit.baseURLStr)
            contentValues.put(KEY_SOURCE_KEY, overlayInit.source)
            //Save all data in the contentValues to the MetaData table
            this.writableDatabase.insert(styleTable, null, contentValues)
        }
        cursor.close()
    }

    @SuppressLint("Range")
    override fun grabSource(): String {

        val styleTable =
            TABLE_META_DATA_NAME
        val queryStyleTableString = "SELECT $KEY_SOURCE_KEY FROM $styleTable"
        var cursor: Cursor
        // Returned when the query fails or the table has no rows; if there are several rows, the
        // loop keeps the last one's value.
        var source: String = "notavailable"

        try {
            cursor = this.writableDatabase.rawQuery(queryStyleTableString, null)
        } catch (e: Exception) {
            return source
        }
        if (cursor.moveToFirst()) {
            do {
                source = cursor.getString(cursor.getColumnIndex(KEY_SOURCE_KEY))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return(source)

    }

    @SuppressLint("Range")
    override fun grabImageData(tilePath: MMETileOverlayPath): MMEImageData? {

        val resourcesTable =
            TABLE_RESOURCES_NAME
        var queryResourcesString = "SELECT $KEY_FILE_PATH FROM $resourcesTable WHERE $KEY_ZOOM = ? AND $KEY_X = ? AND $KEY_Y = ?"
        var cursor: Cursor

        try {
            // Arguments are bound in the same zoom, x, y order as the placeholders in the query.
            cursor = this.writableDatabase.rawQuery(queryResourcesString, arrayOf( tilePath.z.toString(), tilePath.x.toString(), tilePath.y.toString() ))
        } catch (e: Exception) {
            return null
        }

        if (cursor.moveToFirst()) {
            do {
                cursor.getString(cursor.getColumnIndex(KEY_FILE_PATH))
            } while (cursor.moveToNext())
        }

        cursor.close()

        return null
    }

    @SuppressLint("Range")
    override fun grabMetaInfo(): Map<String, String> {

        val metaDataTable =
            TABLE_META_DATA_NAME
        var queryMetaString = "SELECT * FROM $metaDataTable"
        var cursor: Cursor

        try {
            cursor = this.writableDatabase.rawQuery(queryMetaString, null)
        } catch (e: Exception) {
            return emptyMap()
        }

        // When there are several rows, each key keeps the last row's value; an empty table gives
        // an empty map.
        var info = mutableMapOf<String, String>()
        if (cursor.moveToFirst()) {
            do {
                info[KEY_MAP_NAME] = cursor.getString(cursor.getColumnIndex(KEY_MAP_NAME))
                info[KEY_USER_NAME] = cursor.getString(cursor.getColumnIndex(KEY_USER_NAME))
                info[KEY_BASE_URL] = cursor.getString(cursor.getColumnIndex(KEY_BASE_URL))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return(info)
    }

    /**
     * The directory is created first, and a tile file that already exists is left as it is rather
     * than overwritten. A resources row is inserted on every call, even for a tile saved before,
     * so repeated saves add repeated rows.
     */
    override fun saveTile(imageDataInit: MMEImageData, path: MMETileOverlayPath) {

        var dirPath = path.makeDirPath(application, "MapBox", mapName)
        if (!File(dirPath).exists()) {
            File(dirPath).mkdirs()
        }
        var filePath = path.makeFilePath(application, "MapBox", mapName)
        if (!File(filePath).exists()){
            File(filePath).writeBytes(imageDataInit.rawData)
        }
        Timber.tag("TESTINGPACKITUP").d("MBOverlayDatabase: saveTile: to filePath: " + filePath)

        var contentValues = ContentValues()
        contentValues.put(KEY_FILE_PATH, filePath)
        contentValues.put(KEY_ZOOM, path.z)
        contentValues.put(KEY_X, path.x)
        contentValues.put(KEY_Y, path.y)
        //Save all data in the contentValues to the Resources table


        try {
            // insertOrThrow raises on failure instead of returning -1; the error is only logged,
            // and the file written above stays on disk.
            val id = this.writableDatabase.insertOrThrow(TABLE_RESOURCES_NAME, null, contentValues)
            Timber.tag("TESTINGPACKITUP").d(id.toString())
        } catch (ex: Exception) {
            Timber.tag("TESTINGPACKITUP").d("saveTile: writing contentValues to Resources failed: " + ex.message)
        }

    }

    override fun tileExists(tilePath: MMETileOverlayPath): Boolean {
        var metaDataTable =
            TABLE_RESOURCES_NAME
        // Checks only the index rows, not whether the tile file is still present on disk.
        var queryMetaString = "SELECT * FROM $metaDataTable WHERE $KEY_X = ? AND $KEY_Y = ? AND $KEY_ZOOM = ?"
        var cursor: Cursor

        try {
            cursor = this.writableDatabase.rawQuery(queryMetaString, arrayOf(tilePath.x.toString(), tilePath.y.toString(), tilePath.z.toString()))
        } catch (e: Exception) {
            return false
        }

        if (cursor.moveToFirst()) {
            cursor.close()
            Timber.tag("TESTINGPACKITUP").d("MBOverlayDatabase: tile exists!")
            return true
        }
        else{
            cursor.close()
            return false
        }
    }

    /**
     * Initializers and init blocks run in declaration order, so application becomes usable only
     * once this block has run at the end of construction.
     */
    init{
        //initialize instance of application variable
        application = applicationInit
    }

}
