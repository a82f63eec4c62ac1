/*
 * Imports an MME file as a mission plan. It first needs a stored account token, then has
 * MMEFileMissionPlanHandler parse the file with that token. On success it hands the plan to the
 * view model's reception step and returns that step's result. On failure it shows an alert through
 * the model instead of throwing. A missing token returns a MISSING_DATA error, while an unreadable
 * file returns null after its alert, so a null result does not by itself mean success.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MMEFileMissionPlanHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.R
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import java.io.File

class MissionPlansMMEFileImporter(private val file: File, private val model: MissionPlansViewModel) {

    suspend operator fun invoke(): MMEError? {

        Firebase.crashlytics.log("MissionPlansActivity: tryToImport")

        val token = MMEAccountManager.getInstance().getStoredToken()
        // Without a token, the file is never passed to the handler.
        if (token == null) {
            model.prompt(
                AlertMessageSpec(
                    title = "MME Import Error",
                    message = "Please log in to use the MME File Import Feature.",
                )
            )

            return MMEError(MMEErrorCode.MISSING_DATA)
        }

        val mmeFileHandler = MMEFileMissionPlanHandler()

        val missionPlan = mmeFileHandler.importMMEFile(file, token)

        // A null plan is treated as a file that could not be read or processed.
        if (missionPlan != null) {

            return model.startTheReceptionOfFile(missionPlan)

        } else {
            // We were unable to read or otherwise process this MME file.  Put up an alert spec to tell the user
            val mmeSubscriptionTierManager = MMEApplication.getInstance().subscriptionTierManager

            // The alert depends on the subscription tier. A tier that allows user-to-user mission
            // sharing gets the read-failure message, titled with that feature's name. Any other
            // tier gets the service level mismatch alert instead.
            if (mmeSubscriptionTierManager.doesTierAllow(SubscriptionFeatureType.USER_TO_USER_MISSION_SHARING_FEATURE_TYPE)) {

                val service = SubscriptionFeatureManager.feature(SubscriptionFeatureType.USER_TO_USER_MISSION_SHARING_FEATURE_TYPE)

                val alertMessage = model.context.resources.getString(R.string.unable_to_read_mme_file)

                val spec = AlertMessageSpec(
                    title = service.name,
                    message = alertMessage,
                )

                model.prompt(spec)

            } else {
                ServiceLevelMismatchAlertManager(
                    model.context,
                    SubscriptionFeatureType.USER_TO_USER_MISSION_SHARING_FEATURE_TYPE,
                    MapPilotBuildDate.appVersion
                ).showServiceLevelMismatchAlert(false, model)
            }
        }

        // Reached only after a failed parse, so the caller gets null even though an alert was
        // shown.
        return null
    }

}
