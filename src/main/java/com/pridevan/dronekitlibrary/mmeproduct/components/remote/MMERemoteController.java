package com.pridevan.dronekitlibrary.mmeproduct.components.remote;

import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MMERemoteController {

    @Nullable
    public String getName();

    @Nullable
    public String getFirmwareVersionStr();

    @Nullable
    public String getSerialNumber();

    /**
     * A state flow always holds a current value and skips a value equal to the last one, so
     * setting the same switch index again emits nothing.
     */
    @NotNull
    public StateFlow<MMERemoteState> getStateFlow();

    @NotNull
    public StateFlow<Integer> getSwitchIndexStateFlow();

    /**
     * Remote events such as switch and stick touches arrive here rather than as state.
     */
    @NotNull
    public SharedFlow<MMERemoteEvent> getSharedFlow();

    public void setName(@Nullable String name);

    public void setFirmwareVersionStr(@Nullable String firmwareVersionStr);

    public void setSerialNumber(@Nullable String serialNumber);

    public void fetchInformation();
}
