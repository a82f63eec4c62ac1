package com.pridevan.dronekitlibrary.mmeproduct.components.simulator;

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation;
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MMESimulator {

    /**
     * Always holds a current Boolean, and equal consecutive values are not re-emitted.
     */
    @NotNull
    public StateFlow<Boolean> getStateFlow();

    /**
     * Seen from Java, this returns either the coroutine suspension marker or its MMEError result.
     */
    @Nullable
    public Object start(
            @NotNull MMELocation position,
            @NotNull Continuation<? super MMEError> completion
    );

    @Nullable
    public Object stop(
            @NotNull Continuation<? super MMEError> completion
    );
}
