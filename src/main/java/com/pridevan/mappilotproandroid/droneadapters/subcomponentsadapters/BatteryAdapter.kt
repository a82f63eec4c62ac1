/*
 * Merges readings from whichever battery batteryFlow currently holds into one telemetry StateFlow.
 * Two coroutines in the given scope each follow the current battery: one copies live charge,
 * voltage, current, cell and temperature readings, and the other copies firmware and serial
 * number. Both write to the same MutableStateFlow through update, and each changes only its own
 * fields. A null battery stops new writes but does not clear the values already stored.
 */
package com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters

import com.pridevan.dronekitlibrary.mmeproduct.components.battery.MMEBattery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BatteryAdapter(val scope: CoroutineScope, val batteryFlow: StateFlow<MMEBattery?>) {
    private val _batteryTelemetryFlow = MutableStateFlow(BatteryTelemetry())
    val batteryTelemetryFlow = _batteryTelemetryFlow.asStateFlow()
    /**
     * Info-collection coroutine for the current battery; it is replaced on each batteryFlow
     * emission.
     */
    var job: Job? = null

    init {
        scope.launch {
            // flatMapLatest drops the previous battery's state flow when a new battery arrives;
            // null maps to an empty flow, so the last readings stay in place.
            batteryFlow.flatMapLatest { battery -> battery?.batteryStateFlow ?: emptyFlow() }
                .collect { state ->
                    _batteryTelemetryFlow.update {
                        it.copy(
                            droneBatteryPercentage = state.chargeRemainingInPercent,
                            batteryTempInCelsius = state.temperatureInCelsius,
                            batteryVoltage = state.voltage,
                            batteryAmps = state.currentAmps,
                            batteryChargeRemainingmAH = state.chargeRemainingmAh,
                            batteryFullChargeCapacitymAH = state.fullChargeCapacitymAh,
                            batteryNumberOfDischarges = state.numberOfDischarges,
                            batteryCellVoltage1 = state.cellVoltage1,
                            batteryCellVoltage2 = state.cellVoltage2,
                            batteryCellVoltage3 = state.cellVoltage3,
                            batteryCellVoltage4 = state.cellVoltage4,
                            batteryCellVoltage5 = state.cellVoltage5,
                            batteryCellVoltage6 = state.cellVoltage6,
                            lifetimeRemaining = state.lifeTimeRemaining
                        )
                    }
                }
        }

        // Restart the battery info collection whenever the battery changes
        scope.launch {
            batteryFlow.collect() { it ->
                job?.cancel()
                job = scope.launch {
                    // A null battery leaves this job with nothing to collect, so it ends at once.
                    it?.batteryInfoFlow?.collect { mmeBatteryInfo ->
                        _batteryTelemetryFlow.update {
                            val serialNumber = mmeBatteryInfo.serialNumber
                            it.copy(
                                batteryFirmwareVersionTemp = mmeBatteryInfo.firmware,
                                batterySerialNumberTemp = serialNumber)
                        }
                    }
                }
            }
        }
    }
}
