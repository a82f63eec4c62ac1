package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This interface defines the methods that will be inherited on all state classes
 */
public interface StartUpState {

    /**
     * Runs this state as a suspending call and yields the next state, which may be null.
     */
    @Nullable
    Object go(@NotNull Continuation<? super StartUpState> $completion);
}
