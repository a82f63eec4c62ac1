package com.pridevan.dronekitlibrary.surveyparameters;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;

public interface UserSurveyParametersStore {

    /**
     * Takes a function from the current parameters to the new ones, not a plain value.
     */
    void updateUserSurveyParameters(@NotNull Function1<? super UserSurveyParameters, UserSurveyParameters> update);

    @NotNull StateFlow<UserSurveyParameters> getUserSurveyParametersFlow();
}
