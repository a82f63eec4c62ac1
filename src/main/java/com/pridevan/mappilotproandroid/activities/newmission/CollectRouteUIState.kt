/*
 * Feeds the view model's route states into the activity's map view, suspending while collection
 * lasts.
 */
package com.pridevan.mappilotproandroid.activities.newmission

internal suspend fun collectRouteUIState(activity: NewMissionActivity) {
    with(activity) {
        viewModel.routeUIState.collect(RouteUIStateCollector(this))
    }
}
