/*
 * Uploads a list of mission plans one at a time and, separately, posts the UUIDs of deleted plans.
 * Each upload suspends until MissionPlanPostFetch resumes, so uploads never overlap, and there is
 * a 250 ms pause between them. A success is added to plansPosted and a failure is stored in
 * anError. Either way, the plan is removed from postQuerer.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanposter

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanDeleteFetch
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import kotlinx.coroutines.delay
import timber.log.Timber

class MissionPlanPoster {

    var plansToPost = mutableListOf<MissionPlanPost>()
    var plansPosted = mutableListOf<MissionPlanPost>()

    var postQuerer = MissionPlanPostQueue()
    /**
     * Holds the most recent upload error; postMissionPlanPosts does not reset it.
     */
    var anError: MMEError? = null

    // Uploads each mission plan post in turn, reporting progress (posted, total) before each upload.
    suspend fun postMissionPlanPosts(missionPlanPosts: List<MissionPlanPost>, authToken: String, onProgress: (Int, Int) -> Unit): MMEError? {
        Timber.tag("TESTINGMISSIONPLAN").d("MissionPlanSync: Posting ${missionPlanPosts.size} plans")
        plansToPost.clear()
        plansPosted.clear()
        plansToPost.addAll(missionPlanPosts)
        for (missionPlanPost in plansToPost) {
            // Progress is reported before each upload, so three plans that all succeed give (0,3),
            // (1,3), (2,3); failures do not raise the first number.
            onProgress(plansPosted.size, plansToPost.size)
            upload(missionPlanPost, authToken)
            delay(250)
        }
        return null
    }

    suspend fun upload(missionPlanPost: MissionPlanPost, authToken: String) {
        val missionPlanPostUploader = MissionPlanPostFetch()
        val error = missionPlanPostUploader.uploadMissionPlanPost(missionPlanPost, authToken)
        if (error != null) {
            anError = error
        } else {
            plansPosted.add(missionPlanPost)
        }
        // The plan leaves the queue whether or not its upload succeeded.
        postQuerer.removeMissionPlanPost(missionPlanPost)
    }

    suspend fun postDeletedMissionPlanUUIDs(missionPlansDeletedUUIDs: MutableList<String>, authToken: String): MMEError? {
        Timber.tag("TESTING").d("MissionPlanSync: posting ${missionPlansDeletedUUIDs.size} deleted mission plan UUIDS")
        // An empty list skips the network entirely and reports no error.
        if (missionPlansDeletedUUIDs.size == 0) return null
        val missionPlanDeleteFetch = MissionPlanDeleteFetch()
        return missionPlanDeleteFetch.postDeletedMissionPlanUUIDs(missionPlansDeletedUUIDs, authToken)
    }
}
