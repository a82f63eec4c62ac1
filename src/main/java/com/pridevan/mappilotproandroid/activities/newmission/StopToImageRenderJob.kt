/*
 * Draws each stop-to-image state from the view model; render never returns normally, only through
 * cancellation or exception.
 */
package com.pridevan.mappilotproandroid.activities.newmission

class StopToImageRenderJob(
    private val activity: NewMissionActivity,
) {
    suspend fun render(): Nothing =
        activity.viewModel.stopToImageLocationsUIState.collect(
            StopToImageCollector(activity),
        )
}
