/*
 * Stores new survey-parameter limits on the view model, then passes the current survey parameters
 * and UI state through their update methods unchanged.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersExtrema
import kotlinx.coroutines.flow.FlowCollector

class ExtremaCollector(
    private val model: NewMissionViewModel,
) : FlowCollector<UserSurveyParametersExtrema> {
    override suspend fun emit(value: UserSurveyParametersExtrema) {
        model._userSurveyParametersExtremaFlow.value = value
        // The identity lambdas keep every field; these calls only rerun the model's update paths,
        // so they must come after the limits are assigned.
        model.updateUserSurveyParameters { uSP -> uSP }
        model.updateNewMissionUiState { uiState -> uiState }
    }
}
