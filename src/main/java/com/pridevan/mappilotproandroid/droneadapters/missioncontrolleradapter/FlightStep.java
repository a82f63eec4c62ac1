package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model the various step so a flight start to finish with last step returning null and
 * cancel returning nothing void.
 */
public interface FlightStep {
    /**
     * Suspend signature: the continuation receives the next step, or null once the last step has
     * finished.
     */
    @Nullable Object run(@NotNull Continuation<? super FlightStep> $completion);
    @Nullable Object cancel(@NotNull Continuation<? super Unit> $completion);
}
