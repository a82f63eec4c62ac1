/*
 * Draws every boundary-marker state from the view model; render returns Nothing, so it ends only
 * by cancellation or exception.
 */
package com.pridevan.mappilotproandroid.activities.newmission

class BoundaryMarkersRenderJob(
    private val activity: NewMissionActivity,
) {
    suspend fun render(): Nothing =
        activity.viewModel.boundaryMarkersUIState.collect(
            BoundaryMarkersCollector(activity),
        )
}
