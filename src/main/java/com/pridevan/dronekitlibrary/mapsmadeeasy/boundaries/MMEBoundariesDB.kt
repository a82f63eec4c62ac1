/*
 * Stores boundary groups and boundaries in a local SQLite database with two tables, both keyed by
 * a unique uuid text column. Every public method suspends and moves its work onto Dispatchers.IO.
 * The add methods delete any row that already has the same uuid before inserting, so calling them
 * again replaces the stored entry. Reads turn cursor rows back into MMEBoundary and
 * MMEBoundaryGroup objects. getBoundaryGroups runs getBoundariesForGroup for each group row to
 * attach that group's boundaries. Database errors are logged through Timber and swallowed, so
 * callers see null or an empty list rather than an exception.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * SQLiteOpenHelper opens the named database file and calls onCreate the first time the file is
 * created. It calls onUpgrade when DATABASE_VERSION is raised above the stored version.
 */
class MMEBoundariesDB(context: Context) : SQLiteOpenHelper(context,
    DATABASE_NAME, null,
    DATABASE_VERSION
) {
    /**
     * The Groups and Boundaries tables share the id, uuid and name column names, so one set of
     * keys serves both tables.
     */
    companion object {
        // All Static variables
        // Database Version
        private const val DATABASE_VERSION = 1

        // Database Name
        private const val DATABASE_NAME = "MMEBoundaries.db"

        // Boundary groups table name
        private const val TABLE_GROUPS_NAME = "Groups"

        // Boundaries table name
        private const val TABLE_BOUNDARIES_NAME = "Boundaries"

        // Boundary Groups & Boundaries table columns names
        private const val KEY_ID = "id"
        private const val KEY_UUID = "uuid"
        private const val KEY_NAME = "name"
        private const val KEY_POLYGON = "polygon"
        /**
         * Links a boundary row to a group by the group's uuid text. The schema has no foreign key,
         * so nothing ties the two tables together at the database level.
         */
        private const val KEY_GROUP_UUID = "groupUUID"
    }

    // Creating Tables
    override fun onCreate(db: SQLiteDatabase?) {
        // Each CREATE TABLE runs in its own try block, so an error on the Groups table still lets
        // the Boundaries table be created.
        try {
            val CREATE_BOUNDARIES_TABLE =
                ("CREATE TABLE $TABLE_GROUPS_NAME($KEY_ID INTEGER PRIMARY KEY,$KEY_UUID TEXT unique,$KEY_NAME TEXT)")
            if (db != null) {
                db.execSQL(CREATE_BOUNDARIES_TABLE)

            }
        } catch (e: Exception) {
            Timber.tag("TESTING").d("ruh roh")
        }
        try {
            // The Boundaries table stores the polygon as a single JSON text column, not as
            // separate coordinate rows.
            val CREATE_BOUNDARIES_TABLE =
                ("CREATE TABLE $TABLE_BOUNDARIES_NAME($KEY_ID INTEGER PRIMARY KEY,$KEY_UUID TEXT unique,$KEY_GROUP_UUID TEXT,$KEY_NAME TEXT,$KEY_POLYGON TEXT)")
            if (db != null) {
                db.execSQL(CREATE_BOUNDARIES_TABLE)
            }
        } catch (e: Exception) {
            Timber.tag("TESTING").d("ruh roh")
        }
    }

    // Upgrading database
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Drop older table if existed
        db!!.execSQL("DROP TABLE IF EXISTS $TABLE_BOUNDARIES_NAME")

        // Create tables again
        onCreate(db)
    }

    /// ADD FUNCTIONS
    suspend fun addBoundary(boundary: MMEBoundary): MMEError? {
        // The body runs on the IO dispatcher, so callers may await it from the main thread without
        // blocking it on disk access.
        return withContext(Dispatchers.IO) {
            val values = ContentValues()
            values.put(KEY_UUID, boundary.uuid)
            values.put(KEY_GROUP_UUID, boundary.groupUUID)
            values.put(KEY_NAME, boundary.name)
            // The polygon is written as Gson JSON, for example [[1.0,2.0],[3.0,4.0]]. The get
            // methods parse it back as List<List<Double>>.
            values.put(KEY_POLYGON, Gson().toJson(boundary.polygon))
            // A boundary with a null uuid cannot be matched or replaced later, so the method
            // returns null without writing anything.
            val uuid = boundary.uuid ?: return@withContext null
            // Deleting the earlier row first gives add-or-replace behaviour. Without it, the
            // unique constraint on uuid would reject a second insert with the same uuid.
            val existing = getBoundary(uuid)
            if(existing != null) {
                // deleteBoundary reads only the uuid, so a boundary built with just the uuid and
                // nulls elsewhere is enough to target the row.
                deleteBoundary(MMEBoundary(null, null, uuid, null))
            }
            // The row id returned by insert is not checked, and every path in this method yields
            // null, including the null-uuid exit and the catch branch.
            return@withContext try {
                this@MMEBoundariesDB.writableDatabase.insert(
                    TABLE_BOUNDARIES_NAME, null, values)
                null
            } catch (e: Exception) {
                Timber.tag("TESTINGBOUNDARIES").d("addBoundary() failed: $e")
                null
            }
        }
    }

    /**
     * Writes only the group's uuid and name. Any boundaries the group holds are not stored here;
     * each one needs its own addBoundary call with a matching groupUUID.
     */
    suspend fun addBoundaryGroup(group: MMEBoundaryGroup): MMEError? {
        return withContext(Dispatchers.IO) {
            val values = ContentValues()
            values.put(KEY_UUID, group.uuid)
            values.put(KEY_NAME, group.name)
            val uuid = group.uuid ?: return@withContext null
            val existing = getBoundaryGroup(uuid)
            // Replacing a group removes only its row in Groups. Boundaries stored under that uuid
            // keep their groupUUID, so they attach to the new row on the next read.
            if(existing != null) deleteBoundaryGroup(MMEBoundaryGroup(null, null, uuid))
            return@withContext try {
                this@MMEBoundariesDB.writableDatabase.insert(
                    TABLE_GROUPS_NAME, null, values)
                null
            } catch (e: Exception) {
                Timber.tag("TESTINGBOUNDARIES").d("addBoundaryGroup() failed: $e")
                null
            }
        }
    }

    /// GET FUNCTIONS
    @SuppressLint("Range")
    suspend fun getBoundariesForGroup(groupUUID: String): List<MMEBoundary> {
        return withContext(Dispatchers.IO) {
            val boundaries = mutableListOf<MMEBoundary>()
            // The group uuid is passed as a bound ? argument rather than spliced into the SQL
            // string.
            val query = "SELECT  * FROM $TABLE_BOUNDARIES_NAME WHERE $KEY_GROUP_UUID = ?"
            var db: SQLiteDatabase? = null
            var cursor: Cursor? = null
            try {
                db = this@MMEBoundariesDB.readableDatabase
                cursor = db.rawQuery(query, arrayOf(groupUUID))
            } catch (e: android.database.sqlite.SQLiteException) {
                Timber.tag("TESTINGBOUNDARIES").d("getBoundariesForGroup() failed: $e")
                // If the database cannot be opened or queried, the caller gets the empty list.
                return@withContext boundaries
            }
            if (cursor.moveToFirst()) {
                do {
                    val name = cursor.getString(cursor.getColumnIndex(KEY_NAME))
                    val uuid = cursor.getString(cursor.getColumnIndex(KEY_UUID))
                    val polygonJson = cursor.getString(cursor.getColumnIndex(KEY_POLYGON))
                    // The TypeToken keeps the nested generic type at runtime, so Gson builds lists
                    // of Double rather than untyped objects.
                    val listType = object : TypeToken<List<List<Double>>>() {}.type 
                    val polygon = Gson().fromJson<List<List<Double>>>(polygonJson, listType)
                    // The groupUUID stored in each boundary comes from the method argument, which
                    // equals the column value because of the WHERE clause.
                    boundaries.add(MMEBoundary(polygon, name, uuid, groupUUID))
                } while (cursor.moveToNext())
            }
            cursor.close()
            // Boundaries are sorted by name in ascending order. For example, rows named "North"
            // and "East" come back as East, North.
            if(boundaries.size > 1) {
                boundaries.sortBy { it.name }
            }
            return@withContext boundaries
        }
    }

    @SuppressLint("Range")
    suspend fun getBoundary(uuid: String): MMEBoundary? {
        // Returns null when no row matches or when the query fails.
        return withContext(Dispatchers.IO) {
            var boundaryToReturn: MMEBoundary? = null
            val query = "SELECT  * FROM $TABLE_BOUNDARIES_NAME WHERE $KEY_UUID = ?"
            var db: SQLiteDatabase? = null
            var cursor: Cursor? = null
            try {
                db = this@MMEBoundariesDB.readableDatabase
                cursor = db.rawQuery(query, arrayOf(uuid))
            } catch (e: android.database.sqlite.SQLiteException) {
                Timber.tag("TESTINGBOUNDARIES").d("getBoundary() failed: $e")
                return@withContext boundaryToReturn
            }
            if (cursor.moveToFirst()) {
                // The loop keeps the last matching row. Because uuid is unique, at most one row
                // can match.
                do {
                    val name = cursor.getString(cursor.getColumnIndex(KEY_NAME))
                    // This local uuid shadows the parameter, but both hold the same value because
                    // the query filters on it.
                    val uuid = cursor.getString(cursor.getColumnIndex(KEY_UUID))
                    val groupUUID = cursor.getString(cursor.getColumnIndex(KEY_GROUP_UUID))
                    val polygonJson = cursor.getString(cursor.getColumnIndex(KEY_POLYGON))
                    val listType = object : TypeToken<List<List<Double>>>() {}.type 
                    val polygon = Gson().fromJson<List<List<Double>>>(polygonJson, listType)
                    boundaryToReturn = MMEBoundary(polygon, name, uuid, groupUUID)
                } while (cursor.moveToNext())
            }
            cursor.close()
            return@withContext boundaryToReturn
        }
    }

    @SuppressLint("Range")
    suspend fun getBoundaryGroup(uuid: String): MMEBoundaryGroup? {
        return withContext(Dispatchers.IO) {
            // The group is returned with a null boundary list. Use getBoundariesForGroup to fetch
            // its members.
            var groupToReturn: MMEBoundaryGroup? = null
            val query = "SELECT * FROM $TABLE_GROUPS_NAME WHERE $KEY_UUID = ?"
            var db: SQLiteDatabase? = null
            var cursor: Cursor? = null
            try {
                db = this@MMEBoundariesDB.readableDatabase
                cursor = db.rawQuery(query, arrayOf(uuid))
            } catch (e: android.database.sqlite.SQLiteException) {
                Timber.tag("TESTINGBOUNDARIES").d("getBoundaryGroup() failed: $e")
                return@withContext groupToReturn
            }
            if (cursor.moveToFirst()) {
                do {
                    val name = cursor.getString(cursor.getColumnIndex(KEY_NAME))
                    val uuidInit = cursor.getString(cursor.getColumnIndex(KEY_UUID))
                    groupToReturn =
                        MMEBoundaryGroup(null, name, uuidInit)
                } while (cursor.moveToNext())

            }
            cursor.close()
            return@withContext groupToReturn
        }
    }

    @SuppressLint("Range")
    suspend fun getBoundaryGroups(): MutableList<MMEBoundaryGroup> {
        return withContext(Dispatchers.IO) {
            val groups = mutableListOf<MMEBoundaryGroup>()
            val query = "SELECT * FROM $TABLE_GROUPS_NAME"
            var db: SQLiteDatabase? = null
            var cursor: Cursor? = null
            try {
                db = this@MMEBoundariesDB.readableDatabase
                cursor = db.rawQuery(query, null)
            } catch (e: android.database.sqlite.SQLiteException) {
                Timber.tag("TESTINGBOUNDARIES").d("getBoundaryGroups() failed: $e")
                return@withContext groups
            }
            if (cursor.moveToFirst()) {
                do {
                    val name = cursor.getString(cursor.getColumnIndex(KEY_NAME))
                    val uuid = cursor.getString(cursor.getColumnIndex(KEY_UUID))
                    // This issues one further query per group row, all inside the outer cursor's
                    // loop.
                    val boundaries = getBoundariesForGroup(uuid!!)
                    groups.add(
                        MMEBoundaryGroup(boundaries, name, uuid)
                    )
                    // The list is re-sorted after each addition once it holds two groups or more.
                    // The final order is the same as one sort after the loop.
                    if(groups.size > 1) {
                        groups.sortBy { it.name }
                    }
                } while (cursor.moveToNext())
            }
            cursor.close()
            return@withContext groups
        }
    }

    /// DELETE FUNCTIONS
    suspend fun deleteAll(): MMEError? {
        return withContext(Dispatchers.IO) {
            // Boundaries are cleared before groups. Each DELETE has its own try block, so a
            // failure on one table does not stop the other.
            val deleteQueries = listOf("DELETE FROM $TABLE_BOUNDARIES_NAME","DELETE FROM $TABLE_GROUPS_NAME")
            for (query in deleteQueries) {
                try {
                    this@MMEBoundariesDB.writableDatabase.execSQL(query)
                } catch (e: android.database.sqlite.SQLiteException) {
                    Timber.tag("TESTINGBOUNDARIES").d("deleteAll() failed: $e")
                }
            }
            // The result is always null, whether or not a DELETE failed.
            return@withContext null
        }
    }

    /**
     * The return type Nothing? allows only null, so callers cannot learn whether a row was
     * removed. A null uuid returns at once without touching the database.
     */
    suspend fun deleteBoundary(boundary: MMEBoundary): Nothing? {
        return withContext(Dispatchers.IO) {
            val uuid = boundary.uuid ?: return@withContext null
            try {
                val query = "DELETE FROM $TABLE_BOUNDARIES_NAME WHERE $KEY_UUID = ?"
                this@MMEBoundariesDB.writableDatabase.execSQL(query, arrayOf(uuid))
            } catch (e: Exception) {
                Timber.tag("TESTINGBOUNDARIES").d("deleteBoundary() failed: $e")
            }
            return@withContext null
        }
    }

    /**
     * Removes only the row in Groups. Boundary rows that carry this group's uuid stay in the
     * Boundaries table.
     */
    suspend fun deleteBoundaryGroup(boundaryGroup: MMEBoundaryGroup): Nothing? {
        return withContext(Dispatchers.IO) {
            try {
                val uuid = boundaryGroup.uuid ?: return@withContext null
                val values = ContentValues()
                values.put(KEY_UUID, uuid)
                val query = "DELETE FROM $TABLE_GROUPS_NAME WHERE $KEY_UUID = ?"
                this@MMEBoundariesDB.writableDatabase.execSQL(query, arrayOf(uuid))
            }
            catch (e: Exception) {
                Timber.tag("TESTINGBOUNDARIES").d("deleteBoundaryGroup failed: $e")
            }
            return@withContext null
        }
    }

}
