/*
 * Loads every stored CSV record whose start interval is earlier than a cutoff of now minus the
 * given number of days. It builds a CSVInfo for each row in the same way as the per-mission query,
 * with paths under the app support path. The query has no ORDER BY, so the row order is left to
 * the database. A SQLiteException yields an empty list.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import android.database.Cursor
import android.database.sqlite.SQLiteException
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.CSVInfo
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.util.Date

/**
 * Loads the CSV infos whose start interval lies more than the given number of days back
 */
internal class CSVInfosFinishedBeforeQuery (
		private val numOfFinishedDaysAgo: Int,
		private val db: MissionDataLogDB
) {

	operator fun invoke(): List<CSVInfo> {

		val csvInfos = ArrayList<CSVInfo>()

		val queryString = "SELECT * FROM ${MissionDataLogDB.csvNameTableName} WHERE ${MissionDataLogDB.startIntervalColName} < ?"
		// Date().time is in milliseconds, so dividing by 1000 gives seconds, and each day is 86400
		// seconds; with 2 days at now = 1,000,000 s the cutoff is 1,000,000 − 172,800 = 827,200.
		val secondsAgo = ((Date().time / 1000.0) - (numOfFinishedDaysAgo * 86400.0));
		val cursor: Cursor
		try {
			// The double cutoff is bound as its string form through the ? placeholder.
			cursor = db!!.writableDatabase.rawQuery(queryString, arrayOf(secondsAgo.toString()))
		} catch (e: SQLiteException) {
			return csvInfos
		}

		// With an empty result moveToFirst is false, so an empty list is returned.
		if (cursor.moveToFirst()) {
			do {
				val rowCSVName =
						cursor.getString(cursor.getColumnIndex(MissionDataLogDB.csvNameColName))
				val rowFlightUUID =
						cursor.getString(cursor.getColumnIndex(MissionDataLogDB.flightUUIDColName))
				val rowMissionUUID =
						cursor.getString(cursor.getColumnIndex(MissionDataLogDB.missionUUIDColName))
				val rowMissionPlanUUID =
						cursor.getString(cursor.getColumnIndex(MissionDataLogDB.missionPlanUUIDColName))
				val rowStartInterval =
						cursor.getDouble(cursor.getColumnIndex(MissionDataLogDB.startIntervalColName))
				val rowEndInterval =
						cursor.getDouble(cursor.getColumnIndex(MissionDataLogDB.endIntervalColName))

				val csvFilePath = MMEFileUtilities.appSupportPath + rowCSVName
				// Every ".csv" in the full path becomes ".kml".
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
		// The cursor is closed only after all rows are read.
		cursor.close()

		return csvInfos
	}
}
