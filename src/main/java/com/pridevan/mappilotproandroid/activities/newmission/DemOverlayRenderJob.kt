/*
 * Draws each DEM overlay state from the view model; render never returns normally, only through
 * cancellation or exception.
 */
package com.pridevan.mappilotproandroid.activities.newmission

class DemOverlayRenderJob(
    private val activity: NewMissionActivity,
) {
    suspend fun render(): Nothing =
        activity.viewModel.demOverlayUIState.collect(
            DemOverlayCollector(activity),
        )
}
