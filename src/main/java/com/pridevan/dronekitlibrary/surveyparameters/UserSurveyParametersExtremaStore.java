package com.pridevan.dronekitlibrary.surveyparameters;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;

public interface UserSurveyParametersExtremaStore {

    /**
     * Takes a function from the current extrema to the new extrema, not a plain value.
     */
    void updateUserSurveyParametersExtrema(@NotNull Function1<? super UserSurveyParametersExtrema, UserSurveyParametersExtrema> update);

    @NotNull StateFlow<UserSurveyParametersExtrema> getUserSurveyParametersExtremaFlow();
}
