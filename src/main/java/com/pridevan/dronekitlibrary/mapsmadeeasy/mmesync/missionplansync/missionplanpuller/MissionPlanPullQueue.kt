/*
 * Keeps a queue of mission plan pull entries, held in memory in currentPullQueue and saved as a
 * JSON file under the app support path. preload fills the list from that file.
 * updateWithRemoteInfos checks remote entries against local plans and deletion records to decide
 * which entries stay queued. Each add or remove call rewrites the whole file from the in-memory
 * list, so preload should run first or the saved queue is overwritten. removeQueue deletes the
 * file and clears the list.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanpuller

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.DeletionUUID
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanuuidpuller.MissionPlanUUIDPullInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MissionPlanPullQueue {
    /**
     * Shared state for every method. The add methods first drop entries with a matching uuid, so a
     * uuid added through them appears once.
     */
    var currentPullQueue: MutableList<MissionPlanUUIDPullInfo> = mutableListOf()
    var pullQueueFileName = "missionPlanPullQueue.json"

    suspend fun preload(): MMEError? {
        return withContext(Dispatchers.IO) {
            currentPullQueue = getPlanPullQueue()
            return@withContext null
        }
    }


    /**
     * Creating the file here as a side effect means any later fileExists check on this path
     * normally succeeds.
     */
    private fun getFilePathToMissionPlanPullQueue(): String {
        val filePath = MMEFileUtilities.appSupportPath + pullQueueFileName
        if (!MMEFileManager.fileExists(filePath)) {
            MMEFileManager.createFile(filePath)
        }
        return filePath
    }

    suspend fun removeQueue(): MMEError? {
        return withContext(Dispatchers.IO) {
            val mapsFilePath = getFilePathToMissionPlanPullQueue()
            // The next call that asks for the path recreates this file empty.
            MMEFileManager.removeFile(mapsFilePath)
            currentPullQueue = mutableListOf()
            return@withContext null
        }
    }

    suspend fun updateWithRemoteInfos(remoteInfos: List<MissionPlanUUIDPullInfo>, localMissionDicts: List<MissionPlan>, deletedUUIDs: List<DeletionUUID>): MMEError? {
        return withContext(Dispatchers.IO) {
            var plansToAdd = mutableListOf<MissionPlanUUIDPullInfo>()
            var plansToRemove = mutableListOf<MissionPlanUUIDPullInfo>()
            val deletedStringArr = getDeletedFilesAsStringArr(deletedUUIDs)

            // Example: remote A has last_modified 200 and local A has lastModified 100, so A is
            // queued unless A is in deletedUUIDs. If both are 200, the remote copy is not newer
            // and A leaves the queue. A uuid with no local match is queued unless it is deleted.
            for (remoteInfo in remoteInfos) {
                var uuidMatch = false
                for (localInfo in localMissionDicts) {
                    if (remoteInfo.uuid == localInfo.uuid) {
                        if (remoteInfo.last_modified > localInfo.lastModified) {
                            if (deletedStringArr.contains(remoteInfo.uuid)) {
                                plansToRemove.add(remoteInfo)
                            } else {
                                plansToAdd.add(remoteInfo)
                            }
                        } else {
                            plansToRemove.add(remoteInfo)
                        }
                        uuidMatch = true
                    }
                }
                if (!uuidMatch) {
                    if (deletedStringArr.contains(remoteInfo.uuid)) {
                        plansToRemove.add(remoteInfo)
                    } else {
                        plansToAdd.add(remoteInfo)
                    }
                }
            }
            // Removals run before additions, and each step writes the file. addMissionPlans strips
            // the same uuids again before appending.
            removeMissionPlans(plansToRemove)
            addMissionPlans(plansToAdd)

            return@withContext null
        }
    }

    /**
     * Flattens the deletion records to plain mission_uuid strings for the contains checks above.
     */
    private fun getDeletedFilesAsStringArr(deletedUUIDs: List<DeletionUUID>): List<String> {
        var _strArr = mutableListOf<String>()
        for (planUUIDObj in deletedUUIDs) {
            _strArr.add(planUUIDObj.mission_uuid)
        }
        return _strArr
    }

    private suspend fun addMissionPlans(missionPlans: List<MissionPlanUUIDPullInfo>): MMEError? {
        return withContext(Dispatchers.IO) {
            // ensure all plans are unique
            removeMissionPlans(missionPlans)
            this@MissionPlanPullQueue.currentPullQueue.addAll(missionPlans)
            return@withContext this@MissionPlanPullQueue.writePlanArr(this@MissionPlanPullQueue.currentPullQueue)
        }
    }

    suspend fun addMissionPlan(mission: MissionPlanUUIDPullInfo): MMEError? {
        return withContext(Dispatchers.IO) {
            // Removing first leaves one entry for this uuid and moves it to the end of the queue.
            removeMissionPlan(mission)
            currentPullQueue.add(mission)
            writePlanArr(currentPullQueue)
        }
    }

    private suspend fun removeMissionPlans(missionPlans: List<MissionPlanUUIDPullInfo>): MMEError? {
        return withContext(Dispatchers.IO) {
            for (mission in missionPlans) {
                // Matching is by uuid only, so an entry with any other field values is still
                // removed.
                currentPullQueue.removeAll { it.uuid == mission.uuid }
            }
            return@withContext writePlanArr(currentPullQueue)
        }
    }

    suspend fun removeMissionPlan(missionPlan: MissionPlanUUIDPullInfo): MMEError? {
        return withContext(Dispatchers.IO) {
            currentPullQueue.removeAll { it.uuid == missionPlan.uuid }
            writePlanArr(currentPullQueue)
        }
    }


    suspend fun getPlanPullQueue(): MutableList<MissionPlanUUIDPullInfo> {
        return withContext(Dispatchers.IO) {
            val filePath = getFilePathToMissionPlanPullQueue()
            if (MMEFileManager.fileExists(filePath)) {
                val _file = File(filePath)
                val text = _file.readText()
                return@withContext try {
                    // The TypeToken keeps the generic element type at runtime, so Gson builds
                    // MissionPlanUUIDPullInfo objects instead of generic maps.
                    val type = object : TypeToken<MutableList<MissionPlanUUIDPullInfo>>() {}.type
                    // An empty file makes Gson return null, which becomes an empty list. Malformed
                    // JSON goes to the catch block, also giving an empty list, and the next write
                    // replaces the file.
                    Gson().fromJson<MutableList<MissionPlanUUIDPullInfo>>(text, type) ?: mutableListOf()
                } catch (e: Exception) {
                    mutableListOf()
                }
            }
            return@withContext mutableListOf()
        }
    }

    private suspend fun writePlanArr(planArr: List<MissionPlanUUIDPullInfo>): MMEError? {
        return withContext(Dispatchers.IO) {
            val type = object : TypeToken<MutableList<MissionPlanUUIDPullInfo>>() {}.type
            val filePath = getFilePathToMissionPlanPullQueue()
            val dataFile = File(filePath)
            val listInfoAsJsonStr = Gson().toJson(planArr, type)
            // The path helper has normally already created the file, so this check rarely fires.
            if (!MMEFileManager.fileExists(filePath)) {
                dataFile.createNewFile()
            }
            // writeText replaces the file contents completely rather than appending.
            dataFile.writeText(listInfoAsJsonStr)
            return@withContext null
        }
    }

}
