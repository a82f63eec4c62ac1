/*
 * Counts feature-use events and, once enough have built up, asks the user whether they want to
 * rate the app. It records the answer and may open the Google Play in-app review flow. Each public
 * event method passes its own trigger key to addAction, which checks the subscription gate and a
 * stored flag before recording the key through inherited ActionTracker helpers. When the count is
 * over the threshold, showFilterQuestion prompts through the UIAlertEventGateway, and the chosen
 * button decides whether actions are cleared, the flag is set, a rating message is posted and the
 * review flow starts. The flag lives in MMEUserDefaults under hasTrackedKey.
 */
package com.pridevan.dronekitlibrary.tracking.featureuse

import android.app.Activity
import android.content.Context
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.tracking.ActionTracker
import com.pridevan.dronekitlibrary.utilities.DeviceUtilities
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import java.io.File
import java.lang.ref.WeakReference
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Open and derived from ActionTracker, which supplies the recording, counting and file helpers
 * used below; this class overrides fileName and hasTrackedKey.
 */
open class AppStoreReviewManager : ActionTracker() {
    /**
     * Set just around recording and the threshold check in addAction; while it is true, any other
     * addAction call returns false at once, so that event is dropped rather than recorded.
     */
    private var isTrackingCurrently: Boolean = false

    /** The screen on top, set as each MMEActivity resumes: the callers hand in the Application context. */
    var activity: WeakReference<Activity>? = null
    /**
     * Each trigger-key getter returns the short string recorded for one kind of event;
     * getNumberOfMissionsCompleted counts entries equal to the completed-mission key, so keys must
     * stay distinct and free of commas.
     */
    private fun getTerrainPlotFinishedTriggerKey(): String {
        return "ta"
    }

    /**
     * Overrides the inherited file name under which this tracker's actions are kept.
     */
    override val fileName: String get() {
        return "RatingsReviewActionTracker.text"
    }

    private fun getKMLImportedTriggerKey(): String {
        return "kml"
    }

    private fun getSyncedMissionsTriggerKey(): String {
        return "missions"
    }

    private fun getSavedMissionTriggerKey(): String {
        return "saved"
    }

    private fun getCompletedMissionTriggerKey(): String {
        return "reddot"
    }

    private fun getSyncedFilesTriggerKey(): String {
        return "files"
    }

    private fun getMediaDonwloadedTriggerKey(): String {
        return "media"
    }

    private fun getMapJobProcessedTriggerKey(): String {
        return "mapjob"
    }

    /**
     * Each public event method only forwards its own key to addAction and returns its result,
     * which is true only when the prompt this call triggered ended on the positive button.
     */
    suspend fun terrainPlotted(
        context: Context,
        userId: String,
        deviceId: String,
        uiAlertEventGateway: UIAlertEventGateway
    ): Boolean {
        return addAction(
            getTerrainPlotFinishedTriggerKey(),
            context,
            userId,
            deviceId,
            uiAlertEventGateway
        )
    }

    suspend fun kmlLoaded(
        context: Context,
        userId: String,
        deviceId: String,
        uiAlertEventGateway: UIAlertEventGateway
    ): Boolean {
        return addAction(
            getKMLImportedTriggerKey(),
            context,
            userId,
            deviceId,
            uiAlertEventGateway
        )
    }

    suspend fun syncedMissionPlans(
        context: Context,
        userId: String,
        deviceId: String,
        uiAlertEventGateway: UIAlertEventGateway
    ): Boolean {
        return addAction(
            getSyncedMissionsTriggerKey(),
            context,
            userId,
            deviceId,
            uiAlertEventGateway
        )
    }

    suspend fun savedMission(
        context: Context,
        userId: String,
        deviceId: String,
        uiAlertEventGateway: UIAlertEventGateway
    ): Boolean {
        return addAction(getSavedMissionTriggerKey(), context, userId, deviceId, uiAlertEventGateway)
    }

    suspend fun syncedFileManager(
        context: Context,
        userId: String,
        deviceId: String,
        uiAlertEventGateway: UIAlertEventGateway
    ): Boolean {
        return addAction(
            getSyncedFilesTriggerKey(),
            context,
            userId,
            deviceId,
            uiAlertEventGateway
        )
    }

    suspend fun mediaDownloaded(
        context: Context,
        userId: String,
        deviceId: String,
        uiAlertEventGateway: UIAlertEventGateway
    ): Boolean {
        return addAction(
            getMediaDonwloadedTriggerKey(),
            context,
            userId,
            deviceId,
            uiAlertEventGateway
        )
    }

    suspend fun mapJobProcessed(
        context: Context,
        userId: String,
        deviceId: String,
        uiAlertEventGateway: UIAlertEventGateway
    ): Boolean {
        return addAction(
            getMapJobProcessedTriggerKey(),
            context,
            userId,
            deviceId,
            uiAlertEventGateway
        )
    }

    private suspend fun addAction(
        triggerKey: String,
        context: Context,
        userId: String,
        deviceId: String,
        uiAlertEventGateway: UIAlertEventGateway
    ): Boolean {

        if (isTrackingCurrently) {
            Timber.tag("TESTINGLIMIT").d("appStoreReviewManager: addAction, we are currently tracking, return")
            return false
        }

        // Seeds the flag with false when it has never been written, so later reads of
        // hasTrackedKey find a value; showFilterQuestion and trackOnMME repeat this seeding.
        if (!MMEUserDefaults.getInstance().objectExists(hasTrackedKey))
            MMEUserDefaults.getInstance().setBoolValue(false, hasTrackedKey)

        // When the subscription tier disallows the prompt, the event is not even recorded, so
        // counts only grow for tiers that allow it.
        if (!MMEApplication.getInstance().subscriptionTierManager.promptForReview)
            return false

        // Once the user has answered, return before recording, so counts stop growing.
        val tracked = hasTrackedCheck()
        if (tracked) {
            return false
        }
        Timber.tag("TESTINGLIMIT").d("appStoreReviewManager: addAction, we haven't tracked yet")
        isTrackingCurrently = true
        // Recording comes before the threshold check, so the current event is part of the count
        // being tested.
        recordAction(triggerKey)
        val overThreshold = isCountOverThreshold()

        isTrackingCurrently = false

        // The flag is read again after recording, so no prompt is shown if it became true in the
        // meantime.
        if (overThreshold && !hasTrackedCheck()) {
            Timber.tag("TESTINGLIMIT")
                .d("appStoreReviewManager: over threshold, show filter qeustion")
            return showFilterQuestion(context, userId, deviceId, uiAlertEventGateway)
        }
        return false
    }

    private suspend fun showFilterQuestion(
        context: Context,
        userId: String,
        deviceId: String,
        uiAlertEventGateway: UIAlertEventGateway
    ): Boolean {
        if (!MMEUserDefaults.getInstance().objectExists(hasTrackedKey))
            MMEUserDefaults.getInstance().setBoolValue(false, hasTrackedKey)

        // A fresh random id gives each prompt its own spec id.
        val id = UUID.randomUUID().toString()
        val message = context.resources.getString(com.pridevan.dronekitlibrary.R.string.it_seems_you_like)
        val lbt = context.resources.getString(com.pridevan.dronekitlibrary.R.string.laterButtonTitle)
        val nbt = context.resources.getString(com.pridevan.dronekitlibrary.R.string.noButtonTitle)
        val rbt = context.resources.getString(com.pridevan.dronekitlibrary.R.string.rateNowButtonTitle)
        // Only the ids "later" and "no" are matched below; any other id, including "rate", takes
        // the positive branch.
        val buttons = arrayOf(AlertButtonSpec("later", lbt), AlertButtonSpec("no", nbt), AlertButtonSpec("rate", rbt))
        val spec = AlertMessageSpec(id, "Map Pilot Pro", message, buttons.toList())

        return when (val result = uiAlertEventGateway.prompt(spec)) {
            is DialogAlertResult.Button -> when (result.id) {
                "later" -> {
                    // "Later" clears the recorded actions without setting the flag, so counting
                    // starts over and the prompt can return once the threshold is reached again.
                    removeAllActions()
                    false
                }
                "no" -> {
                    // "No" posts a negative rating message, then sets the flag.
                    trackOnMME(false, userId, deviceId)
                    MMEUserDefaults.getInstance().setBoolValue(true, hasTrackedKey)
                    false
                }
                else -> {
                    // The positive branch sets the flag, posts a positive message, then opens the
                    // review flow on the given context if it is an Activity, else on the stored
                    // weak activity; if neither is available no flow is shown, but true is still
                    // returned.
                    MMEUserDefaults.getInstance().setBoolValue(true, hasTrackedKey)
                    trackOnMME(true, userId, deviceId)
                    (context as? Activity ?: activity?.get())?.let { showRequest(it) }
                    true
                }
            }
        }
    }

    /*
    Displays the google API for review
     */
    private fun showRequest(activity: Activity) {
        // Requests a ReviewInfo from Play, then launches the flow with it; a failed request is
        // only logged, and the completion listener does not report whether the user actually left
        // a review.
        val manager: ReviewManager = ReviewManagerFactory.create(activity)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { requestResult ->
            if (requestResult.isSuccessful) {
                val reviewInfo = requestResult.result
                val flow = manager.launchReviewFlow(activity, reviewInfo)
                flow.addOnCompleteListener { _ -> Timber.tag("TESTING").d("showing the google request") }
            } else {
                Timber.tag("TESTING").d("error showign google request: ")
            }
        }
    }

    private suspend fun trackOnMME(isPositive: Boolean, userId: String, deviceId: String) {
        if (!MMEUserDefaults.getInstance().objectExists(hasTrackedKey))
            MMEUserDefaults.getInstance().setBoolValue(false, hasTrackedKey)
        // Without a last recorded action nothing is posted at all, though the caller still sets
        // the flag.
        val actionName = getLastAction() ?: return
        // Joins the user id and short tier string with an underscore, for example user "u1" on
        // tier "pro" gives "u1_pro".
        val inAppID = "${userId}_${MMEApplication.getInstance().subscriptionTierManager.shortTierStr}"
        val daysOfUse = getDiffDays()
        val actionDictionary = getActions()
        val missionsCompletedCount = getNumberOfMissionsCompleted()
        val message = RatingReviewMessage(actionName, isPositive, inAppID, DeviceUtilities.getDeviceName(), missionsCompletedCount, actionDictionary, daysOfUse)
        val query = RatingReviewQuery(message, "review")
        val review = RatingReviewInfo("track_review", query, createDateStampStr())
        // Sends the assembled message with the device and user ids; "review" and "track_review"
        // label it for the receiving side.
        val poster = MMEFeatureTrackerPoster()
        poster.post(review, deviceId, userId)
    }

    private suspend fun getNumberOfMissionsCompleted(): Int {
        // Reads the file on the IO dispatcher; a missing file counts as zero completed missions.
        return withContext(Dispatchers.IO) {

            if (MMEFileManager.fileExists(filePath)) {
                val contents = File(filePath).readText()
                // Counts comma-separated entries exactly equal to the completed-mission key, for
                // example contents "kml,reddot,files,reddot" give 2.
                val lines = contents.split(",")
                lines.filter {
                    it == getCompletedMissionTriggerKey()
                }.size
            }
            else
                0
        }
    }

    /**
     * MMEUserDefaults key of the flag that is set true once the user answers "no" or the positive
     * button; addAction seeds it to false when absent.
     */
    override val hasTrackedKey: String get() {
        return "shownReviewRequest"
    }


}
