package com.pridevan.dronekitlibrary.mmeproduct.components.rtk;

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class MMERTK {

    @NotNull
    public abstract StateFlow<MMERTKState> getRtkStateFlow();

    @NotNull
    public abstract StateFlow<MMERTKBaseStationState> getRtkBaseStationStateFlow();

    @NotNull
    public abstract StateFlow<MMERTKBatteryState> getRtkBatteryStateFlow();

    /**
     * This is a Kotlin suspend function seen from Java. It returns either the coroutine suspension
     * marker or the MMEError result directly. All string arguments must be non-null.
     */
    @Nullable
    public abstract Object startNTRIP(
            @NotNull String hostname,
            @NotNull String mountPoint,
            int port,
            @NotNull String userName,
            @NotNull String password,
            @NotNull Continuation<? super MMEError> completion
    );
}
