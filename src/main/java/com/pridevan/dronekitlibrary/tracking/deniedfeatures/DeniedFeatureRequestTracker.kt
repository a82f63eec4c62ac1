/*
 * Counts attempts to use features above the user's subscription tier and, once the count passes
 * the threshold, posts the recorded feature codes to the tracking service. The ActionTracker base
 * does the recording and reads the threshold, file name and keys supplied here; trackOnMME builds
 * the message and posts it. The in-memory isTrackingCurrently flag and the stored hasTrackedKey
 * boolean together keep overlapping or repeated reports from going out.
 */
package com.pridevan.dronekitlibrary.tracking.deniedfeatures

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.tracking.ActionTracker
import com.pridevan.dronekitlibrary.utilities.DeviceUtilities
import timber.log.Timber

class DeniedFeatureRequestTracker : ActionTracker() {

    /**
     * Set while one record-and-maybe-post pass runs, so a second call returns early; it is cleared
     * either when the count stays under the threshold or in the trackOnMME completion.
     */
    private var isTrackingCurrently = false

    override val threshold: Int
        get() = 10

    override val fileName: String
        get() = "FeatureRequestTrackerInfo.txt"

    override val firstAccessDateIntervalKey: String
        get() = "FirstDeniedActionDateInterval"

    override val hasTrackedKey: String
        get() = "HasTrackedDeniedFeatures"

    suspend fun requestedAboveTier(feature: SubscriptionFeature, comment: String) {
        if (isTrackingCurrently) {
            Timber.tag("TESTINGLIMIT").d("RequestedAboveTier is currently tracking last attempt, holding off.")
            return
        }

        // Seeds the stored flag with false on first use, so the key exists before hasTrackedCheck
        // is consulted.
        if (!MMEUserDefaults.getInstance().objectExists(hasTrackedKey)) {
            Timber.tag("TESTINGLIMIT").d("RequestedAboveTier default was missing, setting bool to false")
            MMEUserDefaults.getInstance().setBoolValue(false, hasTrackedKey)
        }

        if (hasTrackedCheck()) {
            return
        }

        // Set only after both early returns, so those exits can never leave the flag stuck at
        // true.
        isTrackingCurrently = true
        Timber.tag("TESTINGLIMIT").d("requestedAboveTier, hasTrackedCheck == false, so add it to the list")

        recordAction(feature.codeName)

        val actions: List<String> = getActions()
        Timber.tag("TESTINGLIMIT").d("requestedAboveTier, new action list = $actions")

        if (isCountOverThreshold()) {
            Timber.tag("TESTINGLIMIT").d("requestedAboveTier, count over threshedhold, track on mme")

            // Marked as tracked before posting; trackOnMME clears it again when no usable token
            // exists, so a later attempt can still report.
            MMEUserDefaults.getInstance().setBoolValue(true, hasTrackedKey)

            // This completion resets the busy flag whatever result it receives, so success and
            // failure both free the tracker.
            trackOnMME(actions, tag = comment) {
                isTrackingCurrently = false
            }
        } else {
            isTrackingCurrently = false
        }
    }

    private fun trackOnMME(actions: List<String>, tag: String, completion: (String?) -> Unit) {
        val token = MMEAccountManager.getInstance().storedToken
        if (token == null || MMEAccountManager.getInstance().isTokenAKnownInvalidToken()) { // if is not a recognized token value then fail out
            // Undoing the tracked flag lets a later attempt retry once a valid token is stored,
            // and completion(null) still releases the caller's busy flag.
            MMEUserDefaults.getInstance().setBoolValue(false, hasTrackedKey)
            completion(null)
            return
        }
        // For example, tag "map" with short tier "pro" gives "map_pro".
        val subscriptionTierString: String =
            tag + "_" + MMEApplication.instance!!.subscriptionTierManager!!
                .shortTierStr // combine the tag with the current subscription tier
        val dateIntervalStr: String = getDiffDays()
        val message = DeniedFeatureMessage(
            subscriptionTierString,
            DeviceUtilities.getDeviceName(),
            actions,
            dateIntervalStr
        )
        val query = DeniedFeatureQuery(message, "feature_attempt")
        // The message is nested inside the query, and the query inside an info object with a fixed
        // name and the stamp from createDateStampStr.
        val info = DeniedFeatureInfo("track_feature_attempts", query, createDateStampStr())
        val poster: DeniedFeatureTrackerPoster = DeniedFeatureTrackerPoster()
        poster.post(info, token, tag) { result: String? ->

            if (result != null) Timber.tag("TESTINGLIMIT").d("Denied Feature attempt returned $result")
            else Timber.tag("TESTINGLIMIT").d("Denied Feature attempt returned with null error message")

            completion(result)
        }
    }
}
