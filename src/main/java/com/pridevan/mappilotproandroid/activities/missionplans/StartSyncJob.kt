/*
 * Syncs the locally persisted mission plans through the application's mission plan sync with the
 * given token, then reports the outcome. Each message the sync passes to its callback is handled,
 * together with the same alert spec, by MissionPlansViewModelStartSyncError in a coroutine on the
 * view model's scope. When the sync returns, the spec is dismissed. Success is logged to analytics
 * and Crashlytics and reported to the review manager, while a failure prompts an alert carrying
 * the error message. The rows are rebuilt on both paths.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

import android.os.Bundle

import androidx.lifecycle.viewModelScope

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.R

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import timber.log.Timber

internal suspend fun startSyncJob(
    persist: List<MissionPlan>,
    token: String,
    model: MissionPlansViewModel,
    spec: AlertMessageSpec,
    missionPlans: List<MissionPlan>,
) {
    // A null result counts as success below; a non-null one supplies the failure alert's message.
    val error =
        MMEApplication.getInstance().missionPlanSync.syncWithLocalMissionPlans(
            persist,
            token
        ) { message, error ->
            Timber.tag("MissionPlans").d("sync Location Mission Plans $message")
            val viewModel = model
            // Each callback message gets its own coroutine, so the sync call does not wait for it
            // to be handled.
            viewModel.viewModelScope.launch {
                MissionPlansViewModelStartSyncError(viewModel, spec, message)()
            }
        }
    Timber.tag("MissionPlans").d("sync Location Mission Plans FINISHED. error message = ${error?.message}")
    // The spec is dismissed before either branch, so it does not stay shown under the failure
    // alert.
    model.dismissSpec(spec)
    if (error == null) {
        val params = Bundle().apply {
            // The count comes from missionPlans, not persist; with five plans this logs "mission
            // plan count = 5".
            putString("method", "mission plan count = ${missionPlans.size}")
        }
        FirebaseAnalytics.getInstance(model.context).logEvent("mission_plan_sync_success", params)
        Firebase.crashlytics.log("mission plan sync successfully ${missionPlans.size}")
        MMEApplication.getInstance().appStoreReviewManager.syncedMissionPlans(model.context,  MapPilotBuildDate.appVersion, token, model )
    } else {
        model.prompt(
                AlertMessageSpec(
                    title = model.context.resources.getString(R.string.syncing_mission_plans_alert_title),
                    message = error.message
                )
        )
    }
    model._uiState.update {
        it.copy(
            rowUIs = model.generateUI(),
        )
    }
}
