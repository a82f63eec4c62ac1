/*
 * Stores CSV file names in a single-table SQLite database so a later check can tell whether a name
 * was recorded before. addCSV writes a name and isCSVUploaded looks one up.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

import timber.log.Timber

class LogFileStorageDB(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null,
        DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase?) {
        try {
            // CSVName has no uniqueness rule, so adding the same name twice stores two rows.
            val CREATE_TABLE = "CREATE TABLE $TABLE_NAME($KEY_ID INTEGER PRIMARY KEY,$KEY_CSV_NAME TEXT)"
            db?.execSQL(CREATE_TABLE)
        } catch (e: Exception) {
            Timber.tag("TESTING").d("ruh roh")
        }

    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Any version change drops every stored name and rebuilds the table empty through
        // onCreate.
        db!!.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        onCreate(db)
    }

    fun addCSV(csv: String, closeDB: Boolean) {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(KEY_CSV_NAME, csv)
        try {
            db.insert(TABLE_NAME, null, values)
        } catch (e: Exception) {
            Timber.tag("TESTING").d("ruh roh")
        }

        // Passing false leaves the helper's connection open, to be reused by the next
        // writableDatabase or readableDatabase call.
        if (closeDB) {
            db.close()
        }
    }

    fun isCSVUploaded(csv: String, closeDB: Boolean): Boolean {
        val selectQuery = "SELECT  * FROM $TABLE_NAME WHERE $KEY_CSV_NAME = ?"

        val db = this.readableDatabase
        val cursor: Cursor
        try {
            // The name is bound as a query argument instead of being spliced into the SQL text. A
            // query that throws is reported as not uploaded.
            cursor = db.rawQuery(selectQuery, arrayOf(csv))
        } catch (e: SQLiteException) {
            return false
        }

        // The result depends only on whether at least one row matches. The loop just steps through
        // the rows before the cursor is closed.
        if (cursor.moveToFirst()) {
            do {
            } while (cursor.moveToNext())
            cursor.close()
            return true
        }
        cursor.close()
        return false

    }

    companion object {

        // Database Version
        private val DATABASE_VERSION = 1

        // Database Name
        private val DATABASE_NAME = "LogFileStorageDB.db"

        // Table Name
        private val TABLE_NAME = "CSVTableName"

        // id column name
        private val KEY_ID = "id"
        // CSV Name column name
        private val KEY_CSV_NAME = "CSVName"
    }
}
