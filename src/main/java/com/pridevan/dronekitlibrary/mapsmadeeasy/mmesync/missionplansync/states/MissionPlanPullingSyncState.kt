/*
 * Runs one sync pass for mission plans against a remote service, using a session token. go fetches
 * the remote plan UUIDs and uses them, together with the shared local plan list and the locally
 * deleted UUIDs, to update both the pull queue and the post queue. It then pulls the queued plans,
 * merges them into the local list held by MissionPlanSync, and posts the post queue. Progress goes
 * to the caller's callback as "Reading" and then "Sending" counts.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.states

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.DeletionUUID
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanSync
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanuuidpuller.MissionPlanUUIDPullInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class MissionPlanPullingSyncState (missionPlanSyncInit: MissionPlanSync){

    var missionPlanSync: MissionPlanSync = missionPlanSyncInit

    suspend fun go(sessionToken: String, progressCallback: (String, String?) -> Unit): MMEError? {
        // If the UUID pull returns null, the pass returns BUILD_ERROR before any queue or local
        // list is changed.
        val remoteMissionPlanUUIDs: List<MissionPlanUUIDPullInfo> = missionPlanSync.missionPlanUUIDPuller.pullMissionPlanUUIDsForToken(sessionToken)
             ?: return MMEError(MMEErrorCode.BUILD_ERROR)

        Timber.tag("orange").d("remote uuids count = ${remoteMissionPlanUUIDs.size}")
        // The same deleted-UUID list object is handed to both queue updates.
        val localDeletedUUIDS: MutableList<DeletionUUID> = missionPlanSync.getLocalDeletedMissionPlanUUIDs()
        Timber.tag("orange").d("local deleted uuids count = ${localDeletedUUIDS.size}")

        missionPlanSync.missionPlanPuller.pullQueuer.updateWithRemoteInfos(
            remoteInfos = remoteMissionPlanUUIDs,
            localMissionDicts = missionPlanSync.localMissionPlans,
            deletedUUIDs = localDeletedUUIDS
        )

        missionPlanSync.missionPlanPoster.postQuerer.updateRemoteInfos(
            remoteInfos = remoteMissionPlanUUIDs,
            localMissionDicts = missionPlanSync.localMissionPlans,
            deletedFiles = localDeletedUUIDS
        )

        // Pulls only what the queue update just placed in currentPullQueue, and forwards each
        // current/total count with a null second argument.
        val pulledMissionPlans: List<MissionPlan> =
            missionPlanSync.missionPlanPuller.pullPlans(missionPlanSync.missionPlanPuller.pullQueuer.currentPullQueue, sessionToken){current, total ->
                progressCallback("Reading: $current/ $total", null)
            }

        Timber.tag("orange").d("local mission plans (${missionPlanSync.localMissionPlans.size}) before merging with remote plans (${pulledMissionPlans.size})")
        // Replaces the shared local list with a new mutable list in which pulled plans win over
        // local plans with the same UUID.
        missionPlanSync.localMissionPlans = mergeRemoteMissionPlans(pulledMissionPlans, missionPlanSync.localMissionPlans).toMutableList()
        Timber.tag("orange").d("local mission plans post merge is now = ${missionPlanSync.localMissionPlans.size}")

        // A null result from posting means every queued post went through; any error is returned
        // to the caller of go.
        val postErrors = missionPlanSync.missionPlanPoster.postMissionPlanPosts(
            missionPlanSync.missionPlanPoster.postQuerer.currentPostQueue,
            sessionToken){
                current, total ->
                    progressCallback("Sending: $current/ $total", null)
            }

        Timber.tag("orange").d("MissionPlanSync: Posting completed - Sync completed!")

        // deleted plans are only cleared once every post went through
        if (postErrors == null) missionPlanSync.clearDeletedMissionPlans()

        return postErrors
    }

    /**
     * Runs on the IO dispatcher. For example, local [A(old), B] and remote [A(new), C] give
     * [A(new), C, B]: remote plans come first in their own order, then the unmatched local plans
     * in theirs.
     */
    private suspend fun mergeRemoteMissionPlans(remoteMissionPlans: List<MissionPlan>, localMissionPlans: List<MissionPlan>): List<MissionPlan> {
        return withContext(Dispatchers.IO) {
            val mergedPlans = mutableListOf<MissionPlan>()
            val uuidMatches = mutableListOf<String>()

            // With no local plans, the remote list itself is returned and no copy is made.
            if(localMissionPlans.isEmpty()) return@withContext remoteMissionPlans

            //first add all the remote plans. But if any remote plans match local plans by UUID, replace the local plan
            remoteMissionPlans.forEach { remotePlan ->
                var remoteAddedBecauseNoMatch = false
                // The flag is set as soon as a local plan shares the remote UUID, so at most one
                // match is recorded for each remote plan.
                for (localPlan in localMissionPlans) {
                    if(remotePlan.uuid == localPlan.uuid) {
                        mergedPlans.add(remotePlan)
                        uuidMatches.add(remotePlan.uuid)
                        remoteAddedBecauseNoMatch = true
                    }
                    if(remoteAddedBecauseNoMatch) break
                }

                if(!remoteAddedBecauseNoMatch) mergedPlans.add(remotePlan)
            }

            //now add all local plans that weren't already matched with remote plans
            localMissionPlans.forEach { localPlan ->
                if(!uuidMatches.contains(localPlan.uuid)) mergedPlans.add(localPlan)
            }

            return@withContext mergedPlans
        }

    }

}
