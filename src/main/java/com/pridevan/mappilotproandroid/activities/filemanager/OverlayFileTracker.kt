/*
 * Keeps a JSON tracker file in the docs folder in step with the imported overlay files, recording
 * for each file name whether it is a boundary. checkStatus lists the imported files and, if no
 * tracker exists yet, seeds one from filename patterns. It then loads the tracker into
 * overlayFileTrackInfos, drops entries whose files are gone and asks the user about each file not
 * yet tracked. Every change to the in-memory list is written back to the tracker file in full, so
 * the list and the file match after each write.
 */
package com.pridevan.mappilotproandroid.activities.filemanager

import android.app.Application
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.sorted
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OverlayFileTracker(
    val uiAlertEventGateway: UIAlertEventGateway,
    val application: Application,
) {

    /**
     * Queue of untracked names still to be classified; handleIt takes names from the front until
     * it is empty.
     */
    private var currentRawFileNames = mutableListOf<String>()

    private val trackerFilePath: String
        get() = MMEFileUtilities.docsPath + "FileManagerKMLTracker.txt"

    var overlayFileTrackInfos : MutableList<OverlayFileTrackInfo> = mutableListOf()

    /**
     * The tracker is generated before it is read, so readFromTrackedFile finds a file. On a first
     * run every raw name is already tracked, so no prompts follow.
     */
    suspend fun checkStatus() {
        withContext(Dispatchers.IO) {
            val rawFileNames = MMEFileUtilities.getImportedOverlayFileNames()
            if (!File(trackerFilePath).exists()) {
                generateTrackerFileFirstTime(rawFileNames)
            }
            initializeTheSorting(rawFileNames)
        }
    }

    private suspend fun initializeTheSorting(rawFileNames: List<String>) {
        // get our tracked file
        val trackerFileInfo = readFromTrackedFile()
        // The in-memory list is replaced by what was just read, so earlier unsaved state is
        // dropped on each check.
        overlayFileTrackInfos = trackerFileInfo
        // find files that are not tracked, but are in the folder
        val untrackedRawFileNames = findUntrackedRawFileNames(trackedFile = trackerFileInfo, rawFileNames = rawFileNames)
        // find files in tracker, but not in the folder
        val missingRawFileNames = findMissingRawFiles(trackedFile = trackerFileInfo, rawFileNames = rawFileNames)
        // remove missing files from the tracking file
        if (missingRawFileNames.isNotEmpty()) {
            // Entries are matched by name alone, and the file is rewritten only when at least one
            // entry was removed.
            missingRawFileNames.forEach { missingRawFileName ->
                overlayFileTrackInfos.removeAll { it.fileName == missingRawFileName.fileName }
            }
            // write to the tracking file
            writeToTrackedFile(overlayFileTrackInfos)
        }
        // Get User Input for untracked files names
        handleUserInputLogicForSorting(untrackedRawFileNames)
    }



    /**
     * Nested scan by exact, case-sensitive name. For example, raw [a, b] against tracked [a] gives
     * [b]. A name repeated in rawFileNames is returned once per repeat.
     */
    private fun findUntrackedRawFileNames(trackedFile: List<OverlayFileTrackInfo>, rawFileNames : List<String>) : MutableList<String> {
        // Find files in "rawFileNames" that are not in "trackedFile"
        val missingFileNames = mutableListOf<String>()

        rawFileNamesLoop@ for (fileName in rawFileNames) {
            for (trackedFileInfo in trackedFile) {
                if (trackedFileInfo.fileName == fileName) {
                    // File is present in "trackedFile", skip it
                    continue@rawFileNamesLoop
                }
            }
            // File is missing from "trackedFile", add it to the list
            missingFileNames.add(fileName)
        }
        return missingFileNames
    }

    /**
     * Returns new entries copying name and isBoundary. The caller uses only fileName.
     */
    private fun findMissingRawFiles(trackedFile: List<OverlayFileTrackInfo>, rawFileNames: List<String>) : MutableList<OverlayFileTrackInfo> {
        // Find files in "trackedFile" that are not in "rawFileNames"
        val missingFiles = mutableListOf<OverlayFileTrackInfo>()

        trackedFileInfoLoop@ for (trackedFileInfo in trackedFile) {
            for (fileName in rawFileNames) {
                if (trackedFileInfo.fileName == fileName) {
                    // File is present in "rawFileNames", skip it
                    continue@trackedFileInfoLoop
                }
            }
            // File is in "trackedFile" but not in "rawFileNames", add it to the list

            missingFiles.add(OverlayFileTrackInfo(trackedFileInfo.fileName, trackedFileInfo.isBoundary))
        }
        return missingFiles
    }

    private suspend fun handleUserInputLogicForSorting(currentRawFileNames : MutableList<String>) {

        if (currentRawFileNames.isEmpty()) {
            return
        } else {
            // Stores the caller's list itself, which handleIt then shrinks with removeAt.
            this.currentRawFileNames = currentRawFileNames
            handleIt()
        }
    }

    /**
     * Recurses once per pending name. Each prompt suspends until the user answers, so files are
     * classified one at a time in list order.
     */
    private suspend fun handleIt() {
        if (currentRawFileNames.isEmpty()) {
            return
        }

        val rawFileName = currentRawFileNames[0].lowercase()

        val fileName: String
        val isBoundary: Boolean

        // The check runs on the lowercased name, so "Area.GEOJSON" matches too. Such files never
        // prompt and are always recorded as non-boundary.
        if (rawFileName.contains(".geojson")) {
            fileName = currentRawFileNames[0]
            isBoundary = false
            val newFileInfo = OverlayFileTrackInfo(fileName = fileName, isBoundary = isBoundary)
            addFileInfo(newFileInfo)
        } else {
            fileName = currentRawFileNames[0]

            val message = application.resources.getString(R.string.tracker_sort_question)
            val importGroupTitle = application.resources.getString(R.string.imported_button_title)
            val layoutGroupTitle = application.resources.getString(R.string.layout_button_title)

            val buttons = listOf(
                AlertButtonSpec(id = "import", title = importGroupTitle),
                AlertButtonSpec(id = "layout", title = layoutGroupTitle)
            )

            val alertMessageSpec = AlertMessageSpec(
                title = fileName,
                message = message,
                buttons = buttons,
            )

            // Defaults to non-boundary. If the prompt returns anything other than a Button, or a
            // button id other than "layout", the entry stays false.
            val newFileInfo = OverlayFileTrackInfo(fileName = fileName, isBoundary = false)

            when (val result = uiAlertEventGateway.prompt(alertMessageSpec)) {
                is DialogAlertResult.Button -> if (result.id == "import") {
                    newFileInfo.isBoundary = false
                } else if (result.id == "layout") {
                    newFileInfo.isBoundary = true
                }
            }
            addFileInfo(newFileInfo)
        }

        // done with this raw file so remove it from the current list and move on to the next
        currentRawFileNames.removeAt(0)
        handleIt()
    }

    private suspend fun generateTrackerFileFirstTime(rawFileNames: List<String>) {
        withContext(Dispatchers.IO) {
            // go through the raw files and if boundary add true, else add false
            val newFileInfos = mutableListOf<OverlayFileTrackInfo>()
            rawFileNames.forEach {
                // This check is case-sensitive, unlike the one in handleIt. "field_boundary.kml"
                // becomes a boundary, while "Field_Boundary.KML" does not.
                if (it.contains("_boundary") && it.contains(".kml")) {
                    newFileInfos.add(OverlayFileTrackInfo(fileName = it, isBoundary = true))
                } else {
                    newFileInfos.add(OverlayFileTrackInfo(fileName = it, isBoundary = false))
                }

            }

            val trackerFileInfo = newFileInfos.sorted { a, b ->
                a.fileName.compareTo(b.fileName) > 0
            }.toMutableList()

            // create the tracker file
            MMEFileManager.createFile(trackerFilePath)
            // write to the tracker file
            writeToTrackedFile(trackerFileInfo)
        }
    }

    suspend fun removeFileInfo(fileInfo: OverlayFileTrackInfo) {
        // remove the file by name regardless of isBoundary
        overlayFileTrackInfos.removeAll { it.fileName == fileInfo.fileName }
        // write the tracker file
        writeToTrackedFile(overlayFileTrackInfos)
    }

    private suspend fun addFileInfo(fileInfo: OverlayFileTrackInfo) {
        // Removing by name first keeps one entry per name. The new entry goes to the end, so later
        // additions are not kept in sorted order.
        overlayFileTrackInfos.removeAll { it.fileName == fileInfo.fileName }
        overlayFileTrackInfos.add(fileInfo)
        writeToTrackedFile(overlayFileTrackInfos)
    }

    private suspend fun readFromTrackedFile() : MutableList<OverlayFileTrackInfo> {
        return withContext(Dispatchers.IO) {
            val file = File(trackerFilePath)
            // Any failure yields an empty list, which makes every imported file count as
            // untracked. That covers a missing or unreadable file, malformed JSON, or content that
            // parses to null and trips the !!.
            try {
                val data = file.readText()
                val type: Type = object : TypeToken<List<OverlayFileTrackInfo>?>() {}.type
                Gson().fromJson<MutableList<OverlayFileTrackInfo>>(data, type)!!
            } catch (e: Exception) {
                mutableListOf()
            }
        }
    }

    private suspend fun writeToTrackedFile(overlayFileTrackInfos: List<OverlayFileTrackInfo>) {
        withContext(Dispatchers.IO) {
            val type: Type = object : TypeToken<List<OverlayFileTrackInfo>?>() {}.type
            val file = File(trackerFilePath)
            // The whole list is serialized and overwrites the file, so each write replaces the
            // previous contents rather than appending.
            val data: String = Gson().toJson(overlayFileTrackInfos, type)
            file.writeText(data)
        }
    }

}
