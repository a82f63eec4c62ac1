/*
 * Queues CSV log files and sends them in one pass. logFileCreated adds a file name to the queue
 * that QueueTrackerHandler keeps for this tracker. uploadFiles then walks that queue and passes
 * each file still on disk to uploadFileAtPath. A name leaves the queue only when that call reports
 * success. The open methods here return fixed defaults, so a subclass supplies the real checks and
 * the transfer.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.CSVInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class LogFileStorageHandler : QueueTracker {

    var uploadedCSVNames: MutableList<String> = mutableListOf()

    var expectedUploadedCount = 0
    var uploadedCount = 0
    var singleUpload = false

    var isSyncing = false
    var uploadError: MMEError? = null
    var uploadIndex = 0

    override val pathToQueue: String
        get() = "path"

    open suspend fun isCSVUploaded(csv: String): Boolean {
        return withContext(Dispatchers.IO) {
            return@withContext false
        }
    }

    open fun uploadProgress() {

    }

    open suspend fun addPriorFilesFromCSVInfos(csvInfos: List<CSVInfo>): MMEError? {
        return withContext(Dispatchers.IO) {
            return@withContext null
        }
    }

    suspend fun logFileCreated(path: String): MMEError? {
        val fileName = getFileNameFromPath(path)
        return if (fileName != null) {
            // Only the last path segment is queued, for example "logs/flight.csv" becomes
            // "flight.csv". uploadFiles later prepends MMEFileUtilities.docsPath to it.
            QueueTrackerHandler.addToQueue(fileName, this)
        } else {
            null
        }
    }

    suspend fun uploadFiles(): MMEError? {
        // A call made while a pass is running returns at once, so two passes never run over the
        // queue together.
        if(isSyncing){
            return null
        }

        uploadedCSVNames = mutableListOf()

        isSyncing = true
        try {
        uploadIndex = 0
        uploadedCount = 0
        uploadError = null

        val queuedCSVNames = QueueTrackerHandler.getQueueForTracker(this)
        // This count includes names later skipped because their file is gone. So uploadedCount can
        // end below it even when no upload fails.
        expectedUploadedCount = queuedCSVNames.size
        for (csvInfoPath in queuedCSVNames) {

            val fullPath = MMEFileUtilities.docsPath + csvInfoPath
            // queued files that no longer exist on disk are skipped
            if (File(fullPath).exists()) {
                // The delegate hears of each file before it is sent.
                uploadProgress()
                val success = uploadFileAtPath(fullPath, csvInfoPath)
                if (success) {
                    // A failed upload keeps its name queued, so the next pass tries it again.
                    QueueTrackerHandler.removeFromQueue(csvInfoPath, this)
                    uploadedCount++
                }
            }

        }

        } finally {
            // Cleared in finally so a thrown upload cannot block every later pass.
            isSyncing = false
        }
        return null
    }

    private fun getFileNameFromPath(path: String): String? {
        val components = path.split("/").toTypedArray()
        return components.last()
    }


    open suspend fun uploadFileAtPath(fullPath: String, csvName: String): Boolean {
        return false
    }
}
