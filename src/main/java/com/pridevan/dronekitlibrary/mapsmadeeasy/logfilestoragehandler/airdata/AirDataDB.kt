/*
 * Keeps a local SQLite table of CSV name and token pairs and answers whether a given pair has been
 * recorded. The table is created when the helper first opens the database, and a version change
 * drops and recreates it. addCSV inserts a pair, and isCSVUploaded looks for an exact match on
 * both columns. Each runs its database work on the IO dispatcher, so callers can invoke it from
 * any coroutine.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class AirDataDB(context : Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    /**
     * Builds the three-column table; id is an INTEGER PRIMARY KEY, so SQLite assigns it when
     * inserts leave it out. A failure here is only logged.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        try {
            val CREATE_CSV_TABLE = ("CREATE TABLE " + TABLE_NAME + "("
                    + KEY_ID + " INTEGER PRIMARY KEY," + KEY_CSV_NAME + " TEXT,"
                    + KEY_TOKEN_NAME + " TEXT" + ")")
            db?.execSQL(CREATE_CSV_TABLE)
        } catch (e: Exception) {
            Timber.tag("TESTING").d("ruh roh")
        }
    }

    /**
     * Any version change discards every stored pair, because the table is dropped before it is
     * rebuilt.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Drop older table if existed
        db!!.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")

        // Create tables again
        onCreate(db)
    }

    suspend fun addCSV(csvName: String, token: String, succeeded: Boolean) : MMEError? = withContext(
        Dispatchers.IO) {
        val values = ContentValues()

        values.put(KEY_CSV_NAME, csvName)
        values.put(KEY_TOKEN_NAME, token)

        // Inserting Row
        try {
            val db = this@AirDataDB.writableDatabase
            db.insert(TABLE_NAME, null, values)
        } catch (e: Exception) {
            Timber.tag("TESTING").d("ruh roh  + " + e.message)
        }

        null
    }

    suspend fun isCSVUploaded(csvName: String, token: String): Boolean = withContext(
        Dispatchers.IO) {
        var returnValue = false
        // Both values are bound as query arguments, so names or tokens containing quotes are
        // matched literally rather than parsed as SQL.
        val selectQuery = "SELECT  * FROM $TABLE_NAME WHERE $KEY_CSV_NAME = ? AND $KEY_TOKEN_NAME = ?"
        val cursor =
            try {
                val db = this@AirDataDB.readableDatabase
                db.rawQuery(selectQuery, arrayOf(csvName, token))
            }catch (e: SQLiteException) {
                return@withContext false
            }

        // Any matching row means the CSV was already uploaded
        if (cursor.moveToFirst()) {
            while (cursor.moveToNext()) {
            }
            returnValue = true
        }
        cursor.close()

        return@withContext returnValue
    }


    companion object {
        private const val DATABASE_VERSION = 1
        private const val DATABASE_NAME = "AirDataDB.db"
        internal const val TABLE_NAME = "CSVTableName"
        private const val KEY_ID = "id"
        internal const val KEY_CSV_NAME = "CSVName"
        internal const val KEY_TOKEN_NAME = "Token"
    }
}
