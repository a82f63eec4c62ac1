/*
 * Feeds the view model's saved mission plan states into the activity's map view, suspending while
 * collection lasts.
 */
package com.pridevan.mappilotproandroid.activities.newmission

internal suspend fun collectSavedMissionPlans(activity: NewMissionActivity) {
    with(activity) {
        viewModel.savedMissionPlansUIState.collect(SavedMissionPlansCollector(this))
    }
}
