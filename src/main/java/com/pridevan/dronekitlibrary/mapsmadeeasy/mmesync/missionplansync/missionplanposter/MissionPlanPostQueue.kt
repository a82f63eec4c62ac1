/*
 * Keeps a queue of pending mission plan POST messages both in memory and as a JSON file in the app
 * support folder. preload reads the file into currentPostQueue. Each add and remove method edits
 * the in-memory list and then rewrites the whole list to the file, so the file mirrors the list
 * after every change. updateRemoteInfos builds POSTs for local plans that are not on the server
 * and not pending deletion. Call preload before any edit, or the first write replaces the stored
 * queue with only the entries added since.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanposter

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.DeletionUUID
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanuuidpuller.MissionPlanUUIDPullInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File

class MissionPlanPostQueue() {
    /**
     * The name is appended straight onto appSupportPath with no separator added.
     */
    var postQueueFileName = "missionPlanPostQueue.json"

    var currentPostQueue = mutableListOf<MissionPlanPost>()

    suspend fun preload() {
        currentPostQueue = getPlanPostQueue()
    }

    /**
     * Deletes the file, then empties the list, and always returns null. Resolving the path creates
     * the file if it is missing, so it may be created only to be removed.
     */
    suspend fun removeQueue(): MMEError? {
        return withContext(Dispatchers.IO) {
            getFilePathToMissionPlanPostQueue().also {
                MMEFileManager.removeFile(it)
            }
            currentPostQueue.clear()

            return@withContext null
        }
    }

    suspend fun updateRemoteInfos(remoteInfos: List<MissionPlanUUIDPullInfo>, localMissionDicts: List<MissionPlan>, deletedFiles: List<DeletionUUID>): MMEError? {
        return withContext(Dispatchers.IO) {
            // create POST messages from any plans that are not already on the server and are not waiting to be deleted
            val missionPlanPostArr = localMissionDicts.filter {localPlanItem ->
                remoteInfos.all {
                    it.uuid != localPlanItem.uuid
                }
            }.filter { localPlanItem ->
                deletedFiles.all {
                    localPlanItem.uuid != it.mission_uuid
                }
            }.map { MissionPlanPostCreator().createPOST(it) }

            // The count is taken before the new POSTs are added, so it shows the queue size before
            // this update.
            Timber.tag("TESTING").d("MissionPlanSync: there are now ${currentPostQueue.count()} plans in the POST QUEUE")

            return@withContext addMissionPlanPosts(missionPlanPostArr)
        }
    }

    private suspend fun addMissionPlanPosts(missionPlanPostArr: List<MissionPlanPost>): MMEError? {
        return withContext(Dispatchers.IO) {
            // Removing first keeps one entry per plan UUID, so a requeued plan's POST replaces the
            // old one instead of duplicating it. This call writes the file too, so each update
            // writes it twice.
            removeMissionPlanPosts(missionPlanPostArr)
            currentPostQueue.addAll(missionPlanPostArr)
            return@withContext writePlanArr(currentPostQueue)
        }
    }

    suspend fun addMissionPlanPost(missionPlanPost: MissionPlanPost): MMEError? {
        return withContext(Dispatchers.IO) {
            // No UUID check here; adding the same plan twice leaves two entries.
            currentPostQueue.add(missionPlanPost)
            return@withContext writePlanArr(currentPostQueue)
        }
    }

    suspend fun removeMissionPlanPost(missionPlanPost: MissionPlanPost): MMEError? {
        return withContext(Dispatchers.IO) {
            // Matches on missionPlanUUID, not object equality, so every queued POST for that plan
            // is dropped.
            currentPostQueue.removeAll {
                it.queryInfo.message.missionPlanUUID == missionPlanPost.queryInfo.message.missionPlanUUID
            }
            return@withContext writePlanArr(currentPostQueue)
        }
    }

    private suspend fun removeMissionPlanPosts(missionPlanPostArr: List<MissionPlanPost>): MMEError? {
        return withContext(Dispatchers.IO) {
            missionPlanPostArr.forEach {missionPlanPost ->
                currentPostQueue.removeAll {
                    it.queryInfo.message.missionPlanUUID == missionPlanPost.queryInfo.message.missionPlanUUID
                }
            }

            return@withContext writePlanArr(currentPostQueue)
        }
    }

    private suspend fun getPlanPostQueue(): MutableList<MissionPlanPost> {
        return withContext(Dispatchers.IO) {
            val listType = object : TypeToken<MutableList<MissionPlanPost>>(){}.type
            val missionPlanPostsPath = getFilePathToMissionPlanPostQueue()

            if (MMEFileManager.fileExists(missionPlanPostsPath)) {
                val file = File(missionPlanPostsPath)
                val planJSONString = file.readText()
                try {
                    // Gson yields null for an empty file; fall back to an empty queue then
                    val missionPlanPosts = Gson().fromJson<MutableList<MissionPlanPost>?>(planJSONString, listType)
                    if (missionPlanPosts != null) {
                        return@withContext missionPlanPosts
                    }
                } catch (e: Exception) {
                    // A file that fails to parse is deleted and an empty queue is returned; the
                    // next write creates it again.
                    file.delete()
                }

            }

            return@withContext mutableListOf()
        }
    }

    private suspend fun writePlanArr(planArr: List<MissionPlanPost>): MMEError? {
        return withContext(Dispatchers.IO) {
            // Always returns null on completion; an IO exception from writing reaches the caller
            // instead of becoming an MMEError.
            val listType = object : TypeToken<List<MissionPlanPost>>(){}.type
            val missionPlanPostsPath = getFilePathToMissionPlanPostQueue()

            val file = File(missionPlanPostsPath)
            val planJSONString = Gson().toJson(planArr, listType)

            if (!MMEFileManager.fileExists(missionPlanPostsPath)) {
                file.createNewFile()
            }

            file.writeText(planJSONString)

            return@withContext null
        }
    }

    /**
     * Creates an empty file when none exists, so any read or write leaves the queue file on disk.
     */
    private fun getFilePathToMissionPlanPostQueue() : String {
        val path = "${MMEFileUtilities.appSupportPath}${postQueueFileName}"
        if (!MMEFileManager.fileExists(path)) {
            MMEFileManager.createFile(path)
        }

        return path
    }
}
