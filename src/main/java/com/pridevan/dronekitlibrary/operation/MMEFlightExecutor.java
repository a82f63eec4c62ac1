package com.pridevan.dronekitlibrary.operation;

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each Object-returning method is a Kotlin suspend function. It returns either the suspension
 * marker or its MMEError result, and resumes completion later if it suspended.
 */
public interface MMEFlightExecutor {
    @NotNull
    public StateFlow<MMEFlightState> getFlightStateFlow();

    @NotNull
    public StateFlow<MMEFlightUploadState> getFlightUploadStateFlow();

    /**
     * This is the waypoint limit the executor reports; MMEExportExecutor returns 1000.
     */
    public int getMaxWaypoints();

    @Nullable
    public Object uploadFlightToExecutor(
            @NotNull MMEFlight flight,
            @NotNull CoroutineScope scope,
            @NotNull Continuation<? super MMEError> completion
    );

    @Nullable
    public Object startExecutingFlight(
            @NotNull CoroutineScope scope,
            @NotNull Continuation<? super MMEError> completion
    );

    @Nullable
    public Object stopExecutingFlight(
            @NotNull Continuation<? super MMEError> completion
    );

    @Nullable
    public Object pauseExecutingFlight(
            @NotNull Continuation<? super MMEError> completion
    );

    @Nullable
    public Object resumeExecutingFlight(
            @NotNull Continuation<? super MMEError> completion
    );

    @Nullable
    public Object changeSurveySpeed(
            double speed,
            @NotNull CoroutineScope scope,
            @NotNull Continuation<? super MMEError> completion
    );
}
