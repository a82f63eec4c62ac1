package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Building block of the Pre-Flight State Machine. Every state returns its consequent state.
 * <p>
 * See {@link PreFlightStateMachine} for more details.
 */
public interface PreFlightState {
    /**
     * Suspend signature: the continuation receives the state that follows, as
     * PreFlightStateMachine expects.
     */
    @Nullable Object go(@NotNull Continuation<? super PreFlightState> $completion);
}
