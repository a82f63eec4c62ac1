/*
 * Lists the user actions the mission plans screen can send; each is its own type, so a `when` over
 * this sealed interface can cover them all.
 */
package com.pridevan.mappilotproandroid.activities.missionplans.viewmodel

import android.content.ContentResolver

import androidx.activity.result.ActivityResult

sealed interface MissionPlansIntent {
    data object SyncButtonClicked : MissionPlansIntent
    /**
     * Carries the ContentResolver together with the activity result so the receiver can open the
     * returned content.
     */
    data class ImportFileResult(val result: ActivityResult, val contentResolver: ContentResolver) : MissionPlansIntent
    data class MissionPlanClicked(val index: Int) : MissionPlansIntent
    data class TrashButtonClicked(val index: Int) : MissionPlansIntent
    data class ShareButtonClicked(val index: Int) : MissionPlansIntent
    data class OnPackItButtonClicked(val position: Int) : MissionPlansIntent
}
