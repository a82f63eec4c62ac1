/*
 * Draws each survey area state from the view model; render never returns normally, only through
 * cancellation or exception.
 */
package com.pridevan.mappilotproandroid.activities.newmission

class SurveyAreaRenderJob(
    private val activity: NewMissionActivity,
) {
    suspend fun render(): Nothing =
        activity.viewModel.surveyAreaAnnotationsUIState.collect(
            SurveyAreaCollector(activity),
        )
}
