/*
 * Abstract battery component that exposes info and state as StateFlows, plus three calls that
 * return nothing: a cell-voltage update, a serial fetch and a firmware fetch.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.battery

import kotlinx.coroutines.flow.StateFlow

abstract class MMEBattery {
    abstract val batteryInfoFlow: StateFlow<MMEBatteryInfo>
    abstract val batteryStateFlow: StateFlow<MMEBatteryState>
    abstract fun updateCellVoltages()

    abstract fun fetchSerialNumber()
    abstract fun fetchFirmware()
}
