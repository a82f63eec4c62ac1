/*
 * Draws each up-and-overs state from the view model; render never returns normally, only through
 * cancellation or exception.
 */
package com.pridevan.mappilotproandroid.activities.newmission

class UpAndOversRenderJob(
    private val activity: NewMissionActivity,
) {
    suspend fun render(): Nothing =
        activity.viewModel.upAndOversUIState.collect(
            UpAndOversCollector(activity),
        )
}
