/*
 * Feeds the view model's map type values into the map view until collection ends.
 */
package com.pridevan.mappilotproandroid.activities.newmission

internal suspend fun collectMapType(activity: NewMissionActivity) {
    with(activity) {
        viewModel.mapTypeUIFlow.collect(MapTypeCollector(this))
    }
}
