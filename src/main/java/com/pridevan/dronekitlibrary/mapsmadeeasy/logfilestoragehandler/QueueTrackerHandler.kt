/*
 * Keeps an ordered list of file names for a QueueTracker as a JSON string array in the file at its
 * pathToQueue. Each add or remove first reads the whole list through getQueueForTracker, changes
 * it in memory, then rewrites the whole file through writeToQueue. Adding a name moves it to the
 * end of the list. Clearing skips the read and writes an empty array.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QueueTrackerHandler {

    companion object {

        suspend fun removeFromQueue(fileName: String, queueTracker: QueueTracker): MMEError? {

            // Only the first matching entry is removed, and the file is rewritten even when the
            // name was absent.
            val queue = getQueueForTracker(queueTracker)
            queue.remove(fileName)
            return writeToQueue(queue, queueTracker)

        }

        suspend fun removeAllFilesFromQueueForTracker(queueTracker: QueueTracker): MMEError? {

            return writeToQueue(ArrayList(), queueTracker)
        }

        suspend fun addToQueue(fileName: String, queueTracker: QueueTracker): MMEError? {

            val queue = getQueueForTracker(queueTracker)

            // Removing the name before adding it keeps it unique and moves it to the end, e.g. [a,
            // b] plus a gives [b, a].
            queue.remove(fileName)
            queue.add(fileName)

            return writeToQueue(queue, queueTracker)

        }

        private suspend fun writeToQueue(queue: MutableList<String>, queueTracker: QueueTracker): MMEError? {

            return withContext(Dispatchers.IO) {

                val type = object : TypeToken<List<String>>() {}.type
                val file = File(queueTracker.pathToQueue)
                MMEFileManager.createFile(queueTracker.pathToQueue)

                val queueJson = Gson().toJson(queue, type)
                file.writeText(queueJson)

                // Every return here is null; an IOException from writeText is thrown to the caller
                // rather than returned as an MMEError.
                null

            }

        }

        suspend fun getQueueForTracker(queueTracker: QueueTracker): MutableList<String> {

            return withContext(Dispatchers.IO) {

                // A missing file is created, and an empty queue is returned without reading it.
                if (!MMEFileManager.fileExists(queueTracker.pathToQueue)) {
                    MMEFileManager.createFile(queueTracker.pathToQueue)
                    return@withContext ArrayList()
                }
                val file = File(queueTracker.pathToQueue)
                val string = file.readText()
                val type = object : TypeToken<List<String>>() {}.type
                var queue: MutableList<String>? = null

                try {
                    queue = Gson().fromJson(string, type)
                } catch (e: Exception) {
                    // An unreadable queue file is treated as an empty queue
                }

                // Gson returns null for an empty file, so empty and unparseable files both give a
                // new empty list.
                if (queue == null) {
                    return@withContext ArrayList()
                } else {
                    return@withContext queue
                }

            }

        }

    }

}
