/*
 * Feeds the view model's home point annotation states into the activity's map view, suspending
 * while collection lasts.
 */
package com.pridevan.mappilotproandroid.activities.newmission

internal suspend fun collectHomePointAnnotation(activity: NewMissionActivity) {
    with(activity) {
        viewModel.homePointAnnotationUIState.collect(HomePointAnnotationCollector(this))
    }
}
