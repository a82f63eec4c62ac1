/*
 * Keeps a local SQLite table of CSV names, with username and base URL columns, and answers whether
 * a given CSV name is already stored. The table is created when the database is first opened and
 * is dropped and rebuilt on a version change. Lookups run on the IO dispatcher.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class DLBStorageDB(context: Context): SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {

        private val DATABASE_VERSION = 1
        private val DATABASE_NAME = "DLBDB.db"

        internal val TABLE_NAME = "CSVTableName"
        private val KEY_ID = "id"
        internal val KEY_CSV_NAME = "CSVName"
        private val KEY_USERNAME= "Username"
        private val URL_BASE_STR = "urlBaseStr"
    }

    override fun onCreate(db: SQLiteDatabase?) {
        try {
            // id is an INTEGER PRIMARY KEY, so SQLite assigns it automatically when an insert
            // leaves it out.
            val CREATE_TABLE = ("CREATE TABLE " + TABLE_NAME + "("
                    + KEY_ID + " INTEGER PRIMARY KEY," + KEY_CSV_NAME + " TEXT,"
                    + KEY_USERNAME + " TEXT," + URL_BASE_STR + " TEXT" + ")")
            db?.execSQL(CREATE_TABLE)
        }
        catch(e: Exception){
            Timber.tag("TESTING").d("ruh roh")
        }
    }

    /**
     * Any schema version change discards every stored row before the table is recreated.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Drop older table if existed
        db!!.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        // Create tables again
        onCreate(db)
    }

    /**
     * Returns true when at least one row matches csvName, and false when none match or the query
     * fails with SQLiteException.
     */
    suspend fun isCSVUploaded(csvName: String, deleteIfFound: Boolean): Boolean{
        val result = withContext(Dispatchers.IO){
            val selectQuery = "SELECT  * FROM $TABLE_NAME WHERE $KEY_CSV_NAME = ?"
            var cursor: Cursor? = null
            try {
                // The name is bound as a query argument, so its text is never parsed as SQL.
                cursor = this@DLBStorageDB.readableDatabase.rawQuery(selectQuery, arrayOf(csvName))
            } catch (e: SQLiteException) { return@withContext false }
            if (cursor!!.moveToFirst()) {
                while (cursor.moveToNext()) {
                }
                cursor.close()
                return@withContext true
            }
            cursor.close()
            return@withContext false
        }
        return result
    }

}
