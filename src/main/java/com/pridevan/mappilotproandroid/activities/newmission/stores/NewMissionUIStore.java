package com.pridevan.mappilotproandroid.activities.newmission.stores;

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionUIState;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Interface that allows other objects to update the new mission UI state.
 */
public interface NewMissionUIStore {

    /**
     * Replaces the current UI state with the result of applying the given
     * update function to it.
     */
    void updateNewMissionUiState(@NotNull Function1<? super NewMissionUIState, NewMissionUIState> update);
}
