package com.pridevan.dronekitlibrary.mmeproduct.components.battery;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;

/**
 * Battery data is read through StateFlows; the refresh and fetch methods below return no result
 * directly.
 */
public abstract class MMEBattery {
    @NotNull
    public abstract StateFlow<MMEBatteryInfo> getBatteryInfoFlow();
    @NotNull
    public abstract StateFlow<MMEBatteryState> getBatteryStateFlow();
    public abstract void updateCellVoltages();

    public abstract void fetchSerialNumber();
    public abstract void fetchFirmware();
}
