/*
 * Routes one MissionPlansIntent to the matching MissionPlansViewModel handler and passes on the
 * clicked index or position when the intent carries one.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

import androidx.lifecycle.viewModelScope

import com.pridevan.mappilotproandroid.activities.missionplans.viewmodel.MissionPlansIntent

import kotlinx.coroutines.launch

class MissionPlansIntentHandler(private val intent: MissionPlansIntent, private val model: MissionPlansViewModel){

    suspend operator fun invoke() {
        // Intents not matched below fall into the empty else branch and have no effect.
        when (intent) {

            is MissionPlansIntent.MissionPlanClicked -> {

                model.onMissionPlanClicked(intent.index)

            }

            is MissionPlansIntent.TrashButtonClicked -> {

                model.onTrashButton(intent.index)

            }

            is MissionPlansIntent.ShareButtonClicked -> {

                model.onShareButton(intent.index)

            }

            is MissionPlansIntent.OnPackItButtonClicked -> {
                model.onPackItButton(intent.position)

            }

            is MissionPlansIntent.SyncButtonClicked -> {

                model.onSyncButton()

            }

            is MissionPlansIntent.ImportFileResult -> {

                // The import runs in a new coroutine on the view model's scope, so invoke returns
                // without waiting for it, and the import's lifetime follows the view model rather
                // than the caller.
                model.viewModelScope.launch {

                    model.importFileResult(intent.result, intent.contentResolver)

                }

            }

            else -> {}
        }
    }
}
