/*
 * Draws every drone annotation state from the view model; render returns Nothing, so it ends only
 * by cancellation or exception.
 */
package com.pridevan.mappilotproandroid.activities.newmission

class DroneAnnotationRenderJob(
    private val activity: NewMissionActivity,
) {
    suspend fun render(): Nothing =
        activity.viewModel.droneAnnotationUIState.collect(
            DroneAnnotationCollector(activity),
        )
}
