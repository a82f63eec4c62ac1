/*
 * Applies each zoom state from the view model; render ends only through cancellation or exception.
 */
package com.pridevan.mappilotproandroid.activities.newmission

class ZoomRenderJob(
    private val activity: NewMissionActivity,
) {
    suspend fun render(): Nothing =
        activity.viewModel.mapZoomUIState.collect(
            ZoomCollector(activity),
        )
}
