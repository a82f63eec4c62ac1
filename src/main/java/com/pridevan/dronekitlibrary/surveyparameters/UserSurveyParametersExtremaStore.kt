/*
 * Holds the survey parameter limits in a StateFlow; an update passes a function from the current
 * limits to the new ones.
 */
package com.pridevan.dronekitlibrary.surveyparameters

import kotlinx.coroutines.flow.StateFlow

interface UserSurveyParametersExtremaStore {

    fun updateUserSurveyParametersExtrema(update: (UserSurveyParametersExtrema) -> UserSurveyParametersExtrema)

    val userSurveyParametersExtremaFlow: StateFlow<UserSurveyParametersExtrema>
}
