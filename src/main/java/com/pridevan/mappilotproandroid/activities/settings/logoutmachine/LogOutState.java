package com.pridevan.mappilotproandroid.activities.settings.logoutmachine;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each state keeps a reference back to the machine that drives it.
 */
public interface LogOutState {

    @NotNull
    public LogOutStateMachine getMachine();
    public void setMachine(@NotNull LogOutStateMachine machine);

    /**
     * Suspending step that yields the next state, which may be null.
     */
    @Nullable
    Object go(@NotNull Continuation<? super LogOutState> $completion);
}
