/*
 * Feeds the view model's mission annotation states into the activity's map view, suspending while
 * collection lasts.
 */
package com.pridevan.mappilotproandroid.activities.newmission

internal suspend fun collectMissionAnnotations(activity: NewMissionActivity) {
    with(activity) {
        viewModel.missionAnnotationsUIState.collect(MissionAnnotationsCollector(this))
    }
}
