/*
 * Keeps a queue of KML files waiting for upload, saved to disk, and uploads batches of them. The
 * queue lives in currentKMLQueue. preload loads it from the JSON file at filePathForQueue. Every
 * add or remove writes it back to that file, so preload must run before any queue edit, or the
 * first write replaces the stored list. uploadKMLFiles builds any missing local KML, uploads it
 * through the application's AWS manager, reports it to the delegate and then drops it from the
 * queue.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmlcollector

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.basemapoverlays.KMLGenerator
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.Collector
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.KMLFile
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmlfilecollector.KMLFileCollectorDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.LogFile
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class KMLFileCollector : Collector() {
    init {
        queueFileName = "KMLFileQueue.json"
    }

    var currentKMLQueue = mutableListOf<KMLFile>()
    internal open var kmlsToUpload: MutableList<KMLFile> = mutableListOf()

    open suspend fun uploadKMLFiles(arrayFilesKMLs: List<KMLFile>, delegate: KMLFileCollectorDelegate?) {
        // The list mirrors only this batch and is cleared again at the end. If an upload throws,
        // the list still holds the batch.
        kmlsToUpload.clear()
        kmlsToUpload.addAll(arrayFilesKMLs)

        //first figure out if they all exist. If they don't we'll need to generate them

        for (kmlFile in kmlsToUpload) {
            val path = kmlFile.getLocalFilePath(flightUploaded = false)
            val file = File(path)
            if (!file.exists()) {
                val localPath = kmlFile.getLocalFilePath(flightUploaded = false)
                // The CSV is found next to the KML, so "/d/f1.kml" reads "/d/f1.csv". Every ".kml"
                // in the path is replaced, not only the suffix.
                val csvPath = localPath.replace(".kml", ".csv")
                KMLGenerator().createAtPath(localPath, csvPath, 0.0)
            }

            val updatedFile =
                MMEApplication.instance.awsManager.uploadKMLFile(
                    kmlFile
                )
            // The delegate and the queue removal both use the second element of the pair returned
            // by the upload. Removal matches on that object's flight_uuid.
            delegate?.kmlFileCollected(updatedFile.second.kml_name, updatedFile.second)
            removeKMLFromQueue(updatedFile.second)
        }

        kmlsToUpload.clear()
    }

    suspend fun preload(): MMEError? {
        return withContext(Dispatchers.IO) {
            // The file's contents replace the in-memory queue entirely, and the function always
            // returns null.
            currentKMLQueue = KMLFile.getArrOfKMLFilesFrom(filePathForQueue)
            null
        }
    }

    internal open suspend fun createKMLFile(
        kmlName: String,
        path: String,
        mmeUUID: String,
        userUUID: String,
        name: String
    ) {
        // With userUUID "u", path "p" and mmeUUID "m", the remote name becomes "u/p/m.kml".
        val remoteName = createRemoteName(userUUID, path, mmeUUID)
        val kmlFile = KMLFile(path, mmeUUID, kmlName, remoteName)
        addKMLToQueue(kmlFile)
    }

    //-------------------QUEUE Management-------------------

    internal open fun createRemoteName(logFile: LogFile, userUUID: String): String {
        return createRemoteName(userUUID, logFile.mission_uuid, logFile.flight_uuid)
    }

    internal open fun createRemoteName(userUUID: String, missionUUID: String, flightUUID: String): String {
        return "${userUUID}/${missionUUID}/${flightUUID}.kml"
    }

    internal open fun findKMLInQueue(flightUUID: String): KMLFile? {
        return currentKMLQueue.find { it.flight_uuid == flightUUID }
    }

    internal open suspend fun addKMLToQueue(kmlFile: KMLFile) {
        //make sure it isn't there yet
        currentKMLQueue.removeAll { it.flight_uuid == kmlFile.flight_uuid }

        // The removal just before this leaves at most one entry per flight_uuid, so re-adding a
        // flight replaces its old entry.
        currentKMLQueue.add(kmlFile)
        writeToQueue(currentKMLQueue)
    }

    internal open suspend fun removeKMLFromQueue(kmlFile: KMLFile) {
        // Matching is by flight_uuid, not by object identity. If nothing matches, the file is
        // still rewritten.
        currentKMLQueue.removeAll { it.flight_uuid == kmlFile.flight_uuid }

        writeToQueue(currentKMLQueue)
    }

    internal open suspend fun writeToQueue(queue: List<KMLFile>) {
        withContext(Dispatchers.IO) {
            KMLFile.writeTo(filePathForQueue, queue)
        }
    }
}
