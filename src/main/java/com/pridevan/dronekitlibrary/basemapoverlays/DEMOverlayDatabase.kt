/*
 * Keeps a local SQLite store for DEM overlay maps, with one table of per-map metadata and one
 * table of tile values. onCreate builds both tables from the column constants. onUpgrade drops
 * both tables and rebuilds them through onCreate. getUserMapFor looks up a metadata row by map
 * UUID and turns it back into a UserMap. Every column name used in queries comes from the
 * companion constants, so a renamed column must change both the CREATE statement and the readers.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

import android.annotation.SuppressLint
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMap
import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMapInfo
import timber.log.Timber

class DEMOverlayDatabase(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        /**
         * Raising this number makes the next open run onUpgrade, which discards every stored row.
         */
        private const val DATABASE_VERSION = 1
        private const val DATABASE_NAME: String = "DEMOverlayDatabase.db"

        // the two tables used in this DB
        private const val TABLE_META_INFO_NAME: String = "MetaInfo" // a table of meta info about user maps
        private const val TABLE_DATA_NAME: String = "Data"          // a table for the value data for the maps
    
        // meta info table columns
        private const val KEY_ID: String = "id"
        private const val KEY_MAP_NAME: String = "mapName"
        private const val KEY_MAP_UUID = "mapUUID"
        private const val KEY_USER_UUID = "userUUID"
        private const val KEY_CAPTURE_DATE = "captureDate"
        private const val KEY_TOP_LAT = "topLat"
        private const val KEY_BOT_LAT = "botLat"
        private const val KEY_LEFT_LON = "leftLon"
        private const val KEY_RIGHT_LON = "rightLon"
        private const val KEY_MIN_ZOOM = "minZoom"
        private const val KEY_MAX_ZOOM = "maxZoom"
        private const val KEY_GSD = "gsd"

        // the data table columns
        private const val KEY_ZOOM = "zoom"
        private const val KEY_X = "x"
        private const val KEY_Y = "y"
        private const val KEY_VALUE = "value"

    }

    override fun onCreate(database: SQLiteDatabase?) {
        // map meta info table create statement
        var CREATE_META_INFO_TABLE = "CREATE TABLE " + TABLE_META_INFO_NAME + "("
        CREATE_META_INFO_TABLE += KEY_ID + " INTEGER PRIMARY KEY,"
        // The unique constraint allows at most one metadata row per map UUID.
        CREATE_META_INFO_TABLE += KEY_MAP_UUID + " TEXT unique,"
        CREATE_META_INFO_TABLE += KEY_MAP_NAME + " TEXT,"
        CREATE_META_INFO_TABLE += KEY_USER_UUID + " TEXT,"
        CREATE_META_INFO_TABLE += KEY_CAPTURE_DATE + " TEXT,"
        CREATE_META_INFO_TABLE += KEY_TOP_LAT + " DOUBLE,"
        CREATE_META_INFO_TABLE += KEY_BOT_LAT + " DOUBLE,"
        CREATE_META_INFO_TABLE += KEY_LEFT_LON + " DOUBLE,"
        CREATE_META_INFO_TABLE += KEY_RIGHT_LON + " DOUBLE,"
        CREATE_META_INFO_TABLE += KEY_MIN_ZOOM + " INTEGER,"
        CREATE_META_INFO_TABLE += KEY_MAX_ZOOM + " INTEGER,"
        CREATE_META_INFO_TABLE += KEY_GSD + " DOUBLE)"

        // A failure here is only logged, so the helper can go on with a missing table and fail
        // later on queries.
        try {
            database?.execSQL(CREATE_META_INFO_TABLE)
        } catch (e: Exception) {
            Timber.tag("TESTING").d("ruh roh on creating $TABLE_META_INFO_NAME")
        }

        // data table create statement
        var CREATE_DATA_TABLE = "CREATE TABLE " + TABLE_DATA_NAME + "("
        CREATE_DATA_TABLE += KEY_ID + " INTEGER PRIMARY KEY,"
        // Only zoom carries the unique constraint, so a second row with the same zoom value is
        // rejected whatever its x and y are.
        CREATE_DATA_TABLE += KEY_ZOOM + " TEXT unique,"
        CREATE_DATA_TABLE += KEY_X + " TEXT,"
        CREATE_DATA_TABLE += KEY_Y + " TEXT,"
        CREATE_DATA_TABLE += KEY_VALUE + " BLOB)"

        try {
            database?.execSQL(CREATE_DATA_TABLE)
        } catch (e: Exception) {
            Timber.tag("TESTING").d("ruh roh creating $TABLE_DATA_NAME")
        }
    }

    /**
     * database!! throws if the framework passes null; the tables are dropped before onCreate runs
     * again.
     */
    override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Drop older tables if it exists
        database!!.execSQL("DROP TABLE IF EXISTS $TABLE_DATA_NAME")
        database.execSQL("DROP TABLE IF EXISTS $TABLE_META_INFO_NAME")

        // Create tables again
        onCreate(database)
    }

    /**
     * getColumnIndex can return −1 for an unknown column, which lint flags; the names here match
     * the CREATE statement.
     */
    @SuppressLint("Range")
    fun getUserMapFor(mapUUID: String) : UserMap? {

        // Select All Query
        val selectQuery = "SELECT * FROM $TABLE_META_INFO_NAME WHERE $KEY_MAP_UUID = ?"

        // An error while opening the database or running the query returns null instead of
        // propagating.
        val cursor =
            try {
                val db = this.writableDatabase
                db.rawQuery(selectQuery, arrayOf(mapUUID))
            } catch (e: Exception) {
                return null
            }

        var userMap: UserMap? = null

        // looping through all rows, keeping the last match
        if (cursor.moveToFirst()) {
            do {
                // A NULL name or capture date in the row makes the !! in the UserMapInfo call
                // throw.
                var mapName = cursor.getString(cursor.getColumnIndex(KEY_MAP_NAME))
                var captureDate = cursor.getString(cursor.getColumnIndex(KEY_CAPTURE_DATE))
                val topLat = cursor.getDouble(cursor.getColumnIndex(KEY_TOP_LAT))
                val botLat = cursor.getDouble(cursor.getColumnIndex(KEY_BOT_LAT))
                val leftLon = cursor.getDouble(cursor.getColumnIndex(KEY_LEFT_LON))
                val rightLon = cursor.getDouble(cursor.getColumnIndex(KEY_RIGHT_LON))
                // Of the two zoom columns only maxZoom is read, and it is passed on as a double.
                val maxZoom = cursor.getInt(cursor.getColumnIndex(KEY_MAX_ZOOM))
                // Read as a double, keeping any fractional part stored in the DOUBLE column.
                val gsd = cursor.getDouble(cursor.getColumnIndex(KEY_GSD))

                // The argument order is top, left, bottom, right, which differs from the column
                // order top, bottom, left, right.
                val mapInfo = UserMapInfo(
                    mapUUID, mapName!!, topLat, leftLon, botLat, rightLon, captureDate!!, gsd.toDouble(), maxZoom.toDouble()
                )
                val newUserMap = UserMap(mapInfo)
                userMap = newUserMap

            } while (cursor.moveToNext())
        }

        cursor.close()
        // Null when no row matched the UUID.
        return userMap

    }

}
