/*
 * Keeps a log of action strings as one comma-joined line in a file under the app support path.
 * recordAction creates the file on first use and saves the current time under
 * firstAccessDateIntervalKey, which getDiffDays reads back. removeAllActions deletes the file but
 * not that saved time, so the next recorded action overwrites it. Subclasses can override the file
 * name, keys and threshold.
 */
package com.pridevan.dronekitlibrary.tracking

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.io.File
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class ActionTracker {
    open val fileName = "ActionTracker.txt"
    val path get() = MMEFileUtilities.appSupportPath + fileName

    open val hasTrackedKey = "shownReviewRequest"
    fun hasTrackedCheck(): Boolean = MMEUserDefaults.instance.getBoolValue(hasTrackedKey)

    fun createDateStampStr(): String = DateHandler.technicalStringFromDate(Date())

    /**
     * Minimum number of comma-separated entries for isCountOverThreshold to return true.
     */
    open val threshold = 20
    open val firstAccessDateIntervalKey = "FirstAccessDateInterval"

    suspend fun isCountOverThreshold(): Boolean = withContext(Dispatchers.IO) {
        var tfText = File(filePath).readText()

        val splitElements = tfText.split(",")

        // if fewer than two actions are recorded, return false
        if (  !(tfText.contains(",")) ) {
            return@withContext false
        }

        // Counts split pieces, so with threshold 20 the file needs 20 actions, that is 19 commas.
        val arrayResult = if (splitElements.size < threshold) {false} else {true}
        return@withContext arrayResult

    } //end isCountOverThreshold

    /**
     * Returns days since first access to three decimals; with no stored time it measures from now,
     * giving "0.000". Example: 129600 seconds elapsed / 86400 gives "1.500".
     */
    fun getDiffDays(): String {
        val currentDateIntervalNoFraction = DateHandler.secondsSince1970(Date())

        // check firstAccessDateInterval
        var firstAccessDateInterval = currentDateIntervalNoFraction
        if (MMEUserDefaults.instance.objectExists(firstAccessDateIntervalKey)) {
            firstAccessDateInterval = MMEUserDefaults.instance.getDoubleValue(firstAccessDateIntervalKey)
        }

        val diffDays =
            (DateHandler.secondsSince1970(Date()) - firstAccessDateInterval) / (60*60*24)
        // Locale.US keeps the decimal separator a period.
        val diffDaysStr = String.format(Locale.US, "%.3f", diffDays)
        return diffDaysStr
    } //end getDiffDays




    val filePath get() = MMEFileUtilities.appSupportPath + fileName

    suspend fun recordAction(action:String): MMEError? = withContext(Dispatchers.IO) {

        // Does Not Exist. Create File
        if (!MMEFileManager.fileExists(filePath)) {
            MMEFileManager.createFile(filePath)


            // Set First Access Date
            val currentDateIntervalNoFraction = DateHandler.secondsSince1970(Date())
            MMEUserDefaults.instance.setDoubleValue(
                currentDateIntervalNoFraction, firstAccessDateIntervalKey
            ) // set to the current date interval

        }

        val text = File(filePath).readText()

        // An empty file takes the action alone so no leading comma appears; an action containing a
        // comma later splits into several entries.
        val updatedText = if (text == "") { action } else { "$text,$action" }

        File(filePath).writeText(updatedText)

        return@withContext null

    } // recordAction


    suspend fun removeAllActions(): MMEError? = withContext(Dispatchers.IO) {
        File(filePath).delete()

        return@withContext null

    } //end removeAllActions

    suspend fun getActions(): List<String> = withContext(Dispatchers.IO) {
        // A missing file yields an empty list, while an existing empty file yields one empty
        // string.
        if (!MMEFileManager.fileExists(filePath)) {return@withContext mutableListOf<String>().toList()}
        val text = File(filePath).readText()

        return@withContext text.split(",")

    }

    /**
     * Null only when the file is missing.
     */
    suspend fun getLastAction(): String? = getActions().lastOrNull()




} //end class ActionTracker
