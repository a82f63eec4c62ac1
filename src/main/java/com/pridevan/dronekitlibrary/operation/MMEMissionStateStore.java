/*
 * A hub for mission state and events. It holds one state flow of the current mission state,
 * changed through an update function. It also has three shared event streams, for take-off,
 * mission steps and mission events. The two emittable streams, steps and mission events, offer a
 * suspending emit and a non-suspending tryEmit.
 */
package com.pridevan.dronekitlibrary.operation;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MMEMissionStateStore {
    @NotNull
    public SharedFlow<MMEFlightTakeOffEvent> getFlightTakeOffEvents();

    @NotNull
    public StateFlow<MMEMissionState> getMissionStateFlow();

    public void updateMissionStateFlow(@NotNull Function1<? super MMEMissionState, MMEMissionState> update);

    @NotNull
    public SharedFlow<MMEMissionStepEvent> getMissionStepEvents();

    @Nullable
    public Object emitMissionStepEvent(@NotNull MMEMissionStepEvent event, @NotNull Continuation<? super Unit> completion);

    /**
     * This is the non-suspending counterpart. It returns nothing, so callers cannot tell from here
     * whether the event was accepted.
     */
    public void tryEmitMissionStepEvent(@NotNull MMEMissionStepEvent event);

    @NotNull
    public SharedFlow<MMEMissionEvent> getMissionEvents();

    @Nullable
    public Object emitMissionEvent(@NotNull MMEMissionEvent event, @NotNull Continuation<? super Unit> completion);

    public void tryEmitMissionEvent(@NotNull MMEMissionEvent event);
}
