package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.Collector
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

open class LogFileCollector: Collector() {
    var currentLogFileQueue: MutableList<LogFile> = mutableListOf()
    internal open var logsToUpload: MutableList<LogFile> = mutableListOf()

    init {
        queueFileName = "LogFileQueue.json"
    }

    suspend fun preload(): MMEError? = withContext(Dispatchers.IO) {
        // Replaces the in-memory queue with the file's contents, so anything queued before preload
        // is dropped unless it was already written to disk.
        currentLogFileQueue = LogFile.getArrOfLogFilesFrom(filePathForQueue)
        return@withContext null
    }

    /** Uploads each log in logFiles and, once it is found in the uploads bucket,
     *  reports it to the delegate and removes it from the queue */
    open suspend fun uploadLogsFiles(logFiles: List<LogFile>, delegate: LogFileCollectorDelegate? = null) {
        Timber.tag("Morgan").d("logFileCollector: uploadLogFiles(): input logFiles count = ${logFiles.size}")
        // Work from a copy, because removeLogFromQueue changes currentLogFileQueue during the
        // loop. If the caller passes that queue itself, iterating it directly would break.
        logsToUpload.clear()
        logsToUpload.addAll(logFiles) // copy everything from arg into instance array
        // With no stored user UUID nothing is uploaded and the queue is left unchanged.
        MMEAccountManager.getInstance().getStoredUserUUID()?.let { userUUID ->
            Timber.tag("Morgan").d("LogFileCollector: there was a userUUID and logsToUpload count = ${this.logsToUpload.count()}")

            logsToUpload.forEach { logFile ->
                logFile.let {
                    val dm = MMEApplication.getInstance().awsManager
                    dm.uploadLogFile(logFile)
                    val result = MMEApplication.getInstance().awsManager.doesCSVExistInUploads(userUUID, logFile)
                    // A log not found in uploads stays queued, so a later call can retry it.
                    if (result.first) {
                        Timber.tag("Morgan").d("LogFileCollector: Log file was found in the bucket: ${result.second.mission_uuid}/${result.second.flight_uuid}.csv")
                        delegate?.logFileCollected(result.second)
                        removeLogFromQueue(result.second)
                    }
                }
            }
        }
    }

    internal open suspend fun createLogFile(
        filePath: String,
        missionUUID: String,
        flightUUID: String,
        userUUID: String,
        localFilename: String
    ) {
        val remoteFilename = createRemoteName(userUUID, missionUUID, flightUUID)
        addLogToQueue(LogFile(missionUUID, flightUUID, filePath, remoteFilename))
    }

    internal open fun createRemoteName(userUUID: String, missionUUID: String, flightUUID: String): String {
        // For example, user "u", mission "m" and flight "f" give "u/m/f.csv".
        return "$userUUID/$missionUUID/$flightUUID" + ".csv"
    }

    internal open suspend fun removeQueueFile(): MMEError? = withContext(Dispatchers.IO) {
        MMEFileManager.removeFile(filePathForQueue)
        currentLogFileQueue = mutableListOf()
        return@withContext null
    }

    internal open suspend fun addLogToQueue(logFile: LogFile) = withContext(Dispatchers.IO) {
        // Since each flight will have a maximum of one LogFile, we can remove any past entries of a logfile if it exists
        currentLogFileQueue.removeAll { it.flight_uuid == logFile.flight_uuid }
        currentLogFileQueue.add(logFile)
        // Write all values to the queue
        writeToQueue(currentLogFileQueue)
    }

    internal open suspend fun removeLogFromQueue(logFile: LogFile) = withContext(Dispatchers.IO) {
        // Matches on flight_uuid only, then rewrites the whole queue file so disk matches memory.
        currentLogFileQueue.removeAll { it.flight_uuid == logFile.flight_uuid }
        // Write all values to the queue
        writeToQueue(currentLogFileQueue)
    }

    /** Writes the given list of LogFile objects to the queue file on disk */
    internal open suspend fun writeToQueue(logFiles: MutableList<LogFile>) = withContext(Dispatchers.IO) {
        LogFile.writeArrOfLogFilesTo(logFiles, filePathForQueue)
    }
}
