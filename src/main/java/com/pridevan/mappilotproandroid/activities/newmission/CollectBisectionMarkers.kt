/*
 * Feeds the view model's bisection marker states into the activity's map view, suspending while
 * collection lasts.
 */
package com.pridevan.mappilotproandroid.activities.newmission

internal suspend fun collectBisectionMarkers(activity: NewMissionActivity) {
    with(activity) {
        viewModel.bisectionMarkersUIState.collect(BisectionMarkersCollector(this))
    }
}
