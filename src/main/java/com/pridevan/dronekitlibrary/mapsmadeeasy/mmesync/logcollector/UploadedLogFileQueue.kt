/*
 * Tracks uploaded flight logs as a list of LogFile entries held in memory and mirrored to a JSON
 * file in the app support directory. preload creates the file if it is absent and loads it; each
 * add or remove edits the list and then rewrites the whole file from it, on the IO dispatcher.
 * Calling add or remove before preload writes from the initially empty list, replacing the stored
 * entries.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UploadedLogFileQueue {
    private var uploadedLogQueueFileName: String = "uploadedLogQueue.json"
    /**
     * Every write persists this list; preload and removeQueue replace it.
     */
    var currentLogQueue: MutableList<LogFile> = mutableListOf()
    suspend fun preload(): MMEError? = withContext(Dispatchers.IO) {
        if (!MMEFileManager.fileExists(filePathForUploadedLogQueue)) {
            MMEFileManager.createFile(filePathForUploadedLogQueue)
        }
        currentLogQueue = getUploadedLogQueue()
        null
    }

    suspend fun removeQueue(): MMEError? = withContext(Dispatchers.IO) {
        MMEFileManager.removeFile(filePathForUploadedLogQueue)
        currentLogQueue = mutableListOf()
        null
    }

    suspend fun addLogToUploadedQueue(file: LogFile): Any? = withContext(Dispatchers.IO) {
        // Drops any entry for the same flight first, so re-adding flight A moves it to the end
        // instead of duplicating it.
        currentLogQueue.removeAll { it.flight_uuid == file.flight_uuid }
        currentLogQueue.add(file)
        LogFile.writeArrOfLogFilesTo(currentLogQueue, filePathForUploadedLogQueue)
        null
    }

    suspend fun removeLogFromUploadedQueue(file: LogFile): Unit = withContext(Dispatchers.IO) {
        currentLogQueue.removeAll { it.flight_uuid == file.flight_uuid }
        LogFile.writeArrOfLogFilesTo(currentLogQueue, filePathForUploadedLogQueue)
    }

    suspend fun removeLogFromUploadedQueue(uuid: String): Unit = withContext(Dispatchers.IO) {
        currentLogQueue.removeAll { it.flight_uuid == uuid }
        LogFile.writeArrOfLogFilesTo(currentLogQueue, filePathForUploadedLogQueue)
    }

    private suspend fun getUploadedLogQueue(): MutableList<LogFile> = withContext(Dispatchers.IO) {
        val uploadedLogsPath = filePathForUploadedLogQueue
        // A missing file yields an empty queue and nothing is read.
        if (!MMEFileManager.fileExists(uploadedLogsPath)) return@withContext mutableListOf<LogFile>()
        LogFile.getArrOfLogFilesFrom(uploadedLogsPath)
    }

    private val filePathForUploadedLogQueue: String
        get() = MMEFileUtilities.appSupportPath + uploadedLogQueueFileName
}
