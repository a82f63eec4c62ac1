/*
 * Loads the stored CSV records of one mission, newest start interval first, and turns each row
 * into a CSVInfo. Its CSV path is the app support path plus the stored name, and its KML path is
 * derived from that. If the database throws SQLiteException while opening or querying, the caller
 * gets an empty list.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import android.database.Cursor
import android.database.sqlite.SQLiteException
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.CSVInfo
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

/**
 * Loads the CSV infos of one mission, newest start interval first
 */
internal class CSVInfosByUniqueMissionQuery(
		private val missionUUID: String,
		private val db: MissionDataLogDB
) {

	operator fun invoke(): List<CSVInfo> {

		val csvInfos = ArrayList<CSVInfo>()
		// The mission UUID is bound through the ? placeholder rather than spliced into the SQL
		// text.
		val queryString =
				"SELECT * FROM ${MissionDataLogDB.csvNameTableName} WHERE ${MissionDataLogDB.missionUUIDColName} = ?" +
						" ORDER BY ${MissionDataLogDB.startIntervalColName} DESC"

		val cursor: Cursor
		try {
			cursor = db!!.writableDatabase.rawQuery(queryString, arrayOf(missionUUID))
		} catch (e: SQLiteException) {
			// A database failure looks the same to callers as a mission with no rows.
			return csvInfos
		}

		// moveToFirst returns false when no row matched, so the loop is skipped and the list stays
		// empty.
		if (cursor.moveToFirst()) {
			do {
				val rowCSVName =  cursor.getString(cursor.getColumnIndex(MissionDataLogDB.csvNameColName))
				val rowFlightUUID = cursor.getString(cursor.getColumnIndex(MissionDataLogDB.flightUUIDColName))
				val rowMissionUUID = cursor.getString(cursor.getColumnIndex(MissionDataLogDB.missionUUIDColName))
				val rowMissionPlanUUID = cursor.getString(cursor.getColumnIndex(MissionDataLogDB.missionPlanUUIDColName))
				val rowStartInterval = cursor.getDouble(cursor.getColumnIndex(MissionDataLogDB.startIntervalColName))
				val rowEndInterval = cursor.getDouble(cursor.getColumnIndex(MissionDataLogDB.endIntervalColName))

				val csvFilePath = MMEFileUtilities.appSupportPath + rowCSVName
				// String.replace swaps every ".csv" in the whole path, so "flight.csv" becomes
				// "flight.kml".
				val kmlFilePath = csvFilePath.replace(".csv", ".kml")

				csvInfos.add(
						CSVInfo(
								rowFlightUUID,
								rowMissionUUID,
								rowMissionPlanUUID,
								rowStartInterval,
								rowEndInterval,
								rowCSVName,
								csvFilePath,
								kmlFilePath))
			} while (cursor.moveToNext())
		}
		// The cursor is only closed here, after every row has been read.
		cursor.close()

		return csvInfos
	}
}
