/*
 * Survey parameters in a StateFlow; an update passes a function from the current value to the new
 * one.
 */
package com.pridevan.dronekitlibrary.surveyparameters

import kotlinx.coroutines.flow.StateFlow

interface UserSurveyParametersStore {

    fun updateUserSurveyParameters(update: (UserSurveyParameters) -> UserSurveyParameters)

    val userSurveyParametersFlow: StateFlow<UserSurveyParameters>
}
