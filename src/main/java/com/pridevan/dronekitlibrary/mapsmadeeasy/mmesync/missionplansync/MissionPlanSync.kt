/*
 * Keeps a list of mission plans in step with a remote service and with local files. A sync first
 * runs a deletion state and then a pulling state, each given this object so it can work on
 * localMissionPlans. After both states it writes the list to the mission plans file. A separate
 * JSON file lists UUIDs of locally deleted plans, and the display filter uses it to hide those
 * plans and sort the rest newest first. preload loads the post and pull queues and the local list
 * from disk.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanposter.MissionPlanPostCreator
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanposter.MissionPlanPoster
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanpuller.MissionPlanPuller
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanuuidpuller.MissionPlanUUIDPuller
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.states.MissionPlanDeletionSyncState
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.states.MissionPlanPullingSyncState
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class MissionPlanSync(val scope: CoroutineScope) {

    /**
     * Set only inside syncWithLocalMissionPlans and cleared in its finally block, so an exception
     * during a sync does not leave it stuck at true.
     */
    var isSyncing = false

    var localMissionPlans: MutableList<MissionPlan> = mutableListOf<MissionPlan>()

    var missionPlanUUIDPuller = MissionPlanUUIDPuller()
    var missionPlanPoster = MissionPlanPoster()
    var missionPlanPuller = MissionPlanPuller()

    var token = ""

    suspend fun preload() {
        missionPlanPoster.postQuerer.preload()
        missionPlanPuller.pullQueuer.preload()
        localMissionPlans = MMEFileUtilities.readFromMissionPlansFile().toMutableList()
    }

    suspend fun syncWithLocalMissionPlans(
        localMissionPlans: List<MissionPlan>,
        token: String,
        function: (String, String?) -> Unit
    ): MMEError? {
        // The token is stored before the busy check, so a call made during a running sync still
        // replaces the token that the pulling state later reads from this.token.
        this.token = token
        // A skipped sync returns null, the same result as a successful one.
        if (isSyncing) return null

        if (MMEAccountManager.getInstance().isTokenAKnownInvalidToken()) return MMEError(MMEErrorCode.INVALID_TOKEN)

        isSyncing = true
        try {
        this.localMissionPlans = localMissionPlans.toMutableList()

        val deletionSyncState = MissionPlanDeletionSyncState(this)
        val deletionSyncStateError = deletionSyncState.go(this.token, function)

        val pullingSyncState = MissionPlanPullingSyncState(this)
        val postingSuccess = pullingSyncState.go(this.token, function)

        Timber.tag("orange").d("MissionPlanSync: Writing files now local is = ${this.localMissionPlans.size}")

        val writeSuccess: MMEError? = MMEFileUtilities.writeToMissionPlansFile(this.localMissionPlans)

        // The deletion error takes priority, then the pulling result, then the write result. For
        // example, if deletion returns null and pulling returns error E, the result is E. The file
        // write runs even when an earlier state failed.
        return deletionSyncStateError ?: (postingSuccess ?: writeSuccess)
        } finally {
            isSyncing = false
        }
    }

    suspend fun clearQueueFiles(): MMEError? {

        return withContext(Dispatchers.IO) {
            // The block returns the pull queue's error, or else the post queue's error.
            val postError = missionPlanPoster.postQuerer.removeQueue()
            // Both queues are always removed. When both removals fail, the pull queue's error is
            // the one returned.
            missionPlanPuller.pullQueuer.removeQueue() ?: postError
        }

    }

    suspend fun makeDisplayableFilteredMissionPlans(allPlans: List<MissionPlan>): List<MissionPlan> =
        withContext(Dispatchers.IO) {

            val filteredMissionPlans = mutableListOf<MissionPlan>()

            val localDeletedMissionPlanUUIDs = getLocalDeletedMissionPlanUUIDs()

            // The labelled continue drops a plan as soon as any deleted UUID matches it, so the
            // check costs plans times deleted entries.
            missionPlanLoop@ for (mp in allPlans) {
                for (uuid in localDeletedMissionPlanUUIDs) {
                    if (uuid.mission_uuid == mp.uuid) {
                        continue@missionPlanLoop
                    }
                }
                filteredMissionPlans.add(mp)
            }

            if (filteredMissionPlans.size > 1) {
                filteredMissionPlans.sortByDescending { it.lastModified }
            }

            return@withContext filteredMissionPlans
        }

    suspend fun createdNewMissionPlan(newMissionPlan: MissionPlan) {
        // New plans go to the front of the local list, and their POST is queued for later upload.
        localMissionPlans.add(0, newMissionPlan)
        val newMissionPlanPost = MissionPlanPostCreator().createPOST(newMissionPlan)
        missionPlanPoster.postQuerer.addMissionPlanPost(newMissionPlanPost)
    }

    suspend fun getLocalDeletedMissionPlanUUIDs(): MutableList<DeletionUUID> = withContext(Dispatchers.IO) {

        // Reading deletionFilePath creates the file if it is missing, so the read below never
        // targets a nonexistent path.
        val filePath = deletionFilePath
        val file = File(filePath)
        val jsonString = file.readText()
        val gson = Gson()

        val listType: Type = object : TypeToken<List<DeletionUUID>>() {

        }.type

        // A newly created empty file gives empty text, which Gson parses to null, and the elvis
        // operator turns that into an empty list.
        gson.fromJson<MutableList<DeletionUUID>?>(jsonString, listType) ?: mutableListOf()
    }

    internal suspend fun writeDeleted(deletionUUIDs: List<DeletionUUID>): MMEError? =
        withContext(Dispatchers.IO) {

            val listType: Type = object : TypeToken<List<DeletionUUID>>() {

            }.type

            val filePath = deletionFilePath
            val file = File(filePath)
            val gson = Gson()

            // The whole file is overwritten with the given list, and this method always returns
            // null.
            val jsonString = gson.toJson(deletionUUIDs, listType)

            file.writeText(jsonString)

            return@withContext null
        }

    suspend fun clearDeletedMissionPlans(): MMEError? = withContext(Dispatchers.IO) {

        val missionUUIDs = mutableListOf<DeletionUUID>()
        // Writing an empty list leaves the file holding an empty JSON array.
        return@withContext writeDeleted(missionUUIDs)
    }

    internal val deletionFilePath: String
        get() {
            // No separator is inserted between the support path and the file name.
            val filePath = "${MMEFileUtilities.appSupportPath}DeletedPlans.json"

            val exists: Boolean = MMEFileManager.fileExists(filePath)

            if (!exists) {
                MMEFileManager.createFile(filePath)
            }

            return filePath
        }

    suspend fun deleteMissionPlanUUID(uuid: String): MMEError? = withContext(Dispatchers.IO) {

        val deletionUUID = DeletionUUID(uuid)

        // Any existing entry is removed first, so the UUID appears once after it is added. For
        // example, with [a, b] in the file, deleting b gives [a] and then [a, b].
        removeFromDeletion(deletionUUID)

        val deletedUUIDs: MutableList<DeletionUUID> = getLocalDeletedMissionPlanUUIDs()
        deletedUUIDs.add(deletionUUID)
        // The error from writeDeleted is dropped, so this method always returns null.
        writeDeleted(deletedUUIDs)

        return@withContext null
    }

    private suspend fun removeFromDeletion(deletionUUID: DeletionUUID): MMEError? = withContext(Dispatchers.IO) {
            val deletedIDs = getLocalDeletedMissionPlanUUIDs()
            deletedIDs.removeAll { it.mission_uuid == deletionUUID.mission_uuid }
            return@withContext writeDeleted(deletedIDs)
        }

}
