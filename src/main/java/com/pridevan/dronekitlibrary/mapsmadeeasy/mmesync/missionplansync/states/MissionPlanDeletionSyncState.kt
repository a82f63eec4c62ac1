/*
 * Reconciles deleted mission plans between this device and the remote service. go gathers the
 * locally recorded deleted UUIDs, posts them and pulls the remote deleted list. It then drops the
 * matching local plans, saves the rest and merges the remote UUIDs into the local deletion store.
 * Progress messages reach the caller through the function argument. All state lives on the shared
 * missionPlanSync, whose localMissionPlans and deletion store are read and rewritten in that
 * order.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.states

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.DeletionUUID
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanSync
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanuuidpuller.MissionPlanUUIDPullInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class MissionPlanDeletionSyncState (missionPlanSyncInit: MissionPlanSync) {

    var missionPlanSync: MissionPlanSync = missionPlanSyncInit

    /**
     * Every shown path returns null. The function callback receives a localized progress message,
     * and its helpExtra is always passed as null here.
     */
    suspend fun go(token: String, function: (message: String, helpExtra: String?) -> Unit): MMEError? {
        val localMissionPlanUUIDs = arrayListOf<String>()

        for (missionPlanUUID in missionPlanSync.getLocalDeletedMissionPlanUUIDs()) {
            localMissionPlanUUIDs.add(missionPlanUUID.mission_uuid)
            Timber.tag("TESTINGMISSIONPLANSYNC").d("deleted localMissionPlanUUID: ${missionPlanUUID.mission_uuid}")
        }

        val message = MMEApplication.instance.resources.getString(R.string.missionPlanSync_checking_with_mme)
        function.invoke(message, null)
        missionPlanSync.missionPlanPoster.postDeletedMissionPlanUUIDs(localMissionPlanUUIDs, token)

        val remoteDeletedMissionPlans = missionPlanSync.missionPlanUUIDPuller.pullDeletedMissionPlansForToken(token)
        Timber.tag("TESTINGMISSIONPLANSYNC").d("remote deleted uuids count = ${remoteDeletedMissionPlans.size}")

        // let's discard any missionplans who's uuid shows up in deletion (remote & local). This includes the device
        // that deleted it as well.
        missionPlanSync.localMissionPlans = findLocalMissionPlansThatAreNotDeletedIn(remoteDeletedMissionPlans).toMutableList()
        // Saves the filtered list so the mission plans file matches localMissionPlans in memory.
        MMEFileUtilities.writeToMissionPlansFile(missionPlanSync.localMissionPlans)

        val message2 = MMEApplication.instance.resources.getString(R.string.missionPlanSync_pulling_mission_plans)
        function.invoke(message2, null)

        val remoteDeletedUUIDs = arrayListOf<String>()
        for (mf in remoteDeletedMissionPlans) {
            remoteDeletedUUIDs.add(mf.uuid)
        }
        deleteMissionPlanUUIDs(remoteDeletedUUIDs)

        return null
    }

    /**
     * Compares every local plan with every info by uuid and keeps the ones with no match, in their
     * original order. For example, local plans A, B, C with infos [B] give [A, C]. Empty infos
     * keep every plan.
     */
    fun findLocalMissionPlansThatAreNotDeletedIn(infos: List<MissionPlanUUIDPullInfo>): List<MissionPlan> {
        val notDeleted = arrayListOf<MissionPlan>()

        for (missionPlan in missionPlanSync.localMissionPlans) {
            var foundIt = false

            for (info in infos) {
                if (missionPlan.uuid == info.uuid) {
                    foundIt = true
                    break
                }
            }
            if (!foundIt) {
                notDeleted.add(missionPlan)
            }
        }
        return notDeleted
    }

    /**
     * Runs on the IO dispatcher and always yields null.
     */
    private suspend fun deleteMissionPlanUUIDs(missionPlanUUIDS: List<String>): MMEError? = withContext(Dispatchers.IO) {
        val deletionUUIDs = arrayListOf<DeletionUUID>()

        for (deletionUUID in missionPlanUUIDS) {
            deletionUUIDs.add(DeletionUUID(deletionUUID))
        }

        // Matching entries are removed first and then re-added, so each UUID is stored once. For
        // example, a local store of [X, Y] and a remote list of [Y, Z] become [X] and then [X, Y,
        // Z].
        removeFromDeletion(deletionUUIDs)

        // is it more efficient to read object and re-write?
        val deleted: MutableList<DeletionUUID> = missionPlanSync.getLocalDeletedMissionPlanUUIDs()
        deleted.addAll(deletionUUIDs)
        missionPlanSync.writeDeleted(deleted)

        null
    }

    /**
     * removeAll drops every entry with a matching mission_uuid, including duplicates. With an
     * empty input the list is still written back unchanged.
     */
    internal suspend fun removeFromDeletion(deletionUUIDs: List<DeletionUUID>) = withContext(Dispatchers.IO) {
        val deleted: MutableList<DeletionUUID> = missionPlanSync.getLocalDeletedMissionPlanUUIDs()
        for (deletion in deletionUUIDs) {
            deleted.removeAll { it.mission_uuid == deletion.mission_uuid }
        }
        missionPlanSync.writeDeleted(deleted)
    }

}
