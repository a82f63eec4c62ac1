/*
 * Copies flight KMZ files into app storage, keeps a queue of them persisted as JSON, and uploads
 * them through the app's AWS manager. createKMZFile copies the file and queues it, preload
 * restores the queue from disk, and uploadKMZFiles drops each entry once it uploads. Every queue
 * change rewrites the whole file from currentKMZQueue, so the file matches memory after each call.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmzcollector

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.Collector
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.LogFile
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

open class KMZFileCollector : Collector() {
    /**
     * Holds a copy of the batch passed to uploadKMZFiles, not the persisted queue.
     */
    internal open var kmzsToUpload: MutableList<KMZFile> = mutableListOf()
    /**
     * Holds at most one entry per flight UUID, because addKMZToQueue replaces any entry with the
     * same UUID.
     */
    var currentKMZQueue = mutableListOf<KMZFile>()

    init {
        queueFileName = "KMZFileQueue.json"
    }

    open suspend fun uploadKMZFiles(kmzs: List<KMZFile>, delegate: KMZFileCollectorDelegate?) {
        kmzsToUpload.clear()
        kmzsToUpload.addAll(kmzs)
        // A failed upload is skipped without notifying the delegate, so that entry and its file
        // stay queued for a later call.
        for (kmz in kmzsToUpload) {
            val mmeError = MMEApplication.instance.awsManager.uploadKMZFile(kmz)

            if (mmeError == null) {
                Timber.tag("TESTING").d("KMZCollector: uploaded successfully kmz flight uuid: ${kmz.flight_uuid}")
                delegate?.kmzFileCollected(kmz)
                removeKMZFromQueue(kmz, true)
            }
        }
    }

    /**
     * Replaces the in-memory queue with the file's contents and always returns null.
     */
    suspend fun preload(): MMEError? {
        return withContext(Dispatchers.IO) {
            currentKMZQueue = KMZFile.getArrOfKMZFilesFrom(filePathForQueue)
            null
        }
    }

    /**
     * For user "u1", mission "m1" and flight "f1", the remote name is "u1/m1/f1.kmz" and the local
     * copy goes under "KMZFileSync/u1/m1/f1.kmz".
     */
    internal open suspend fun createKMZFile(missionUUID: String, flightUUID: String, userUUID: String, missionKMZDirectory: String, filePathInit: String) = withContext(Dispatchers.IO) {
        val remoteName = createRemoteName(userUUID, missionUUID, flightUUID)
        val appSupportName = "KMZFileSync/" +
                remoteName
        val appSupportPath = MMEFileUtilities.appSupportPath + appSupportName

        //in case we've already moved the file over, first check if it exists
        if (File(appSupportPath).exists()) {
            File(appSupportPath).delete()
        }
        val fileToCopy = File(filePathInit)
        fileToCopy.copyTo(File(appSupportPath), true)

        // The queued entry keeps the path relative to the app support folder, not the full path.
        val kmzFile = KMZFile(missionUUID, flightUUID, appSupportName, remoteName)
        addKMZToQueue(kmzFile)

        return@withContext
    }

    internal open fun createRemoteName(logFile: LogFile, userUUID: String): String =
            createRemoteName(userUUID, logFile.mission_uuid, logFile.flight_uuid)

    internal open fun createRemoteName(userUUID: String, missionUUID: String, flightUUID: String): String = "${userUUID}/${missionUUID}/${flightUUID}.kmz"

    internal open suspend fun removeQueueFile() {
        return withContext(Dispatchers.IO) {
            MMEFileManager.removeFile(filePathForQueue)
            // Clears memory after the file is removed so a later write does not bring back old
            // entries.
            currentKMZQueue = mutableListOf()
            return@withContext
        }
    }

    /**
     * Returns the first entry whose flight UUID matches, or null when none does.
     */
    internal open fun findKMZInQueue(flightUUID: String): KMZFile? {
        for (kmz in currentKMZQueue) {
            if (kmz.flight_uuid == flightUUID) {
                return kmz
            }
        }
        return null
    }

    internal open suspend fun addKMZToQueue(kmz: KMZFile) {
        // Removing any entry with the same flight UUID first means re-adding a flight replaces its
        // entry.
        currentKMZQueue.removeAll { it.flight_uuid == kmz.flight_uuid }

        currentKMZQueue.add(kmz)
        writeToQueue(currentKMZQueue)
    }

    internal open suspend fun removeKMZFromQueue(kmzFileToDelete: KMZFile, andDeleteActualKMZFile: Boolean) = withContext(Dispatchers.IO) {
        currentKMZQueue.removeAll {
            it.flight_uuid == kmzFileToDelete.flight_uuid
        }

        writeToQueue(currentKMZQueue)

        if (andDeleteActualKMZFile) {
            val file = File(kmzFileToDelete.filePath)
            file.delete()
        }
        return@withContext
    }

    internal open suspend fun writeToQueue(kmzQueue: List<KMZFile>) = withContext(Dispatchers.IO) {
        val filePath = filePathForQueue
        KMZFile.writeTo(filePath, kmzQueue)
        return@withContext
    }
}
