/*
 * Mirrors battery readings from the DJI SDK key-value listeners into two StateFlows: one for live
 * telemetry and one for fixed info such as firmware and serial number. Construction subscribes the
 * telemetry keys right away, while firmware, serial number and cell voltages are only subscribed
 * when their methods are called. Every callback skips null values and merges its field into the
 * current snapshot through update and copy, so fields from separate keys build up in one object.
 * All listeners use the battery instance as their holder.
 */
package com.pridevan.com.version5.components.battery

import com.pridevan.dronekitlibrary.mmeproduct.components.battery.MMEBattery
import com.pridevan.dronekitlibrary.mmeproduct.components.battery.MMEBatteryInfo
import com.pridevan.dronekitlibrary.mmeproduct.components.battery.MMEBatteryState

import dji.sdk.keyvalue.key.BatteryKey
import dji.v5.et.create
import dji.v5.et.get
import dji.v5.et.listen

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class DJIV5Battery: MMEBattery() {

    /**
     * Only this class writes the mutable flow. The public property below exposes the same values
     * read-only, starting from a default MMEBatteryState until the first callback arrives.
     */
    private val _batteryStateFlow: MutableStateFlow<MMEBatteryState> = MutableStateFlow(MMEBatteryState())
    override val batteryStateFlow: StateFlow<MMEBatteryState> = _batteryStateFlow.asStateFlow()

    /**
     * Holds firmware and serial number, which change only after fetchFirmware or fetchSerialNumber
     * has been called.
     */
    private val _batteryInfoFlow: MutableStateFlow<MMEBatteryInfo> = MutableStateFlow(MMEBatteryInfo())
    override val batteryInfoFlow: StateFlow<MMEBatteryInfo> = _batteryInfoFlow.asStateFlow()

    /**
     * The listener and the one-shot read both write the same field, so whichever reports last
     * wins.
     */
    override fun fetchFirmware() {
        // Null values are dropped, so the last known firmware stays in place.
        BatteryKey.KeyFirmwareVersion.create().listen(this
        ) { newValue ->
            newValue?.let { value ->
                _batteryInfoFlow.update { currentState ->
                    currentState.copy(firmware = value)
                }
            }
        }
        // A one-shot read runs alongside the listener. If the read fails, the failure is ignored
        // and firmware keeps its previous value.
        BatteryKey.KeyFirmwareVersion.create().get({ t ->
            t?.let { value ->
                _batteryInfoFlow.update { currentState ->
                    currentState.copy(firmware = value)
                }
            }
        }, {

        })
    }

    /**
     * Unlike fetchFirmware, this makes no one-shot read, so serialNumber keeps its default until
     * the listener delivers a value.
     */
    override fun fetchSerialNumber() {
        BatteryKey.KeySerialNumber.create().listen(this
        ) { newValue ->
            newValue?.let { value ->
                _batteryInfoFlow.update { currentState ->
                    currentState.copy(serialNumber = value)
                }
            }
        }
    }

    /**
     * Integers from the SDK are turned into Double with no scaling, so the stored cell voltages
     * keep the SDK's units.
     */
    override fun updateCellVoltages() {
        BatteryKey.KeyCellVoltages.create().listen(this
        ) { newValue ->
            newValue?.let { listOfIntegers ->
                var battery1 = 0.0
                // Each callback starts every cell at 0.0, so cells absent from a shorter list are
                // cleared rather than keeping older readings.
                var battery2 = 0.0
                var battery3 = 0.0
                var battery4 = 0.0
                var battery5 = 0.0
                var battery6 = 0.0

                // List position maps to cell number, and entries past the sixth are ignored. For
                // example, a four-entry list sets cellVoltage1 to cellVoltage4 and writes 0.0 to cellVoltage5 and
                // cellVoltage6.
                listOfIntegers.forEachIndexed { index, value ->

                    when (index + 1) {
                        1 -> battery1 = value.toDouble()
                        2 -> battery2 = value.toDouble()
                        3 -> battery3 = value.toDouble()
                        4 -> battery4 = value.toDouble()
                        5 -> battery5 = value.toDouble()
                        6 -> battery6 = value.toDouble()
                    }

                }

                // One update writes all six cells together, so collectors never see a mix of old
                // and new cell values.
                _batteryStateFlow.update { currentState ->
                    currentState.copy(cellVoltage1 = battery1,
                        cellVoltage2 = battery2,
                        cellVoltage3 = battery3,
                        cellVoltage4 = battery4,
                        cellVoltage5 = battery5,
                        cellVoltage6 = battery6
                    )
                }

            }

        }

    }

    /**
     * Runs at construction, so the telemetry listeners are live as soon as the builder hands out
     * the battery.
     */
    init {

        // Listener without a handler; the charge value is stored by the second KeyChargeRemaining listener
        BatteryKey.KeyChargeRemaining.create().listen(this
        ) { }

        // update retries its copy if the flow changes concurrently, so callbacks for different
        // keys do not overwrite each other's fields.
        BatteryKey.KeyFullChargeCapacity.create().listen(this
        ) { newValue ->
            newValue?.let { value ->
                _batteryStateFlow.update { currentState ->
                    currentState.copy(fullChargeCapacitymAh = value.toDouble())
                }
            }
        }

        BatteryKey.KeyChargeRemaining.create().listen(this
        ) { newValue ->
            newValue?.let { value ->
                _batteryStateFlow.update { currentState ->
                    currentState.copy(chargeRemainingmAh = value.toDouble())
                }
            }
        }

        // The percentage is stored as received, without conversion to Double.
        BatteryKey.KeyChargeRemainingInPercent.create().listen(this
        ) { newValue ->
            newValue?.let { value ->
                _batteryStateFlow.update { currentState ->
                    currentState.copy(chargeRemainingInPercent = value)
                }
            }
        }

        // Voltage and current below are converted to Double without scaling, so they stay in the
        // SDK's units.
        BatteryKey.KeyVoltage.create().listen(this
        ) { newValue ->
            newValue?.let { value ->
                _batteryStateFlow.update { currentState ->
                    currentState.copy(voltage = value.toDouble())
                }
            }
        }

        BatteryKey.KeyCurrent.create().listen(this
        ) { newValue ->
            newValue?.let { value ->
                _batteryStateFlow.update { currentState ->
                    currentState.copy(currentAmps = value.toDouble())
                }
            }
        }

        // Temperature, discharge count and lifetime percentage are copied as received.
        BatteryKey.KeyBatteryTemperature.create().listen(this
        ) { newValue ->
            newValue?.let { value ->
                _batteryStateFlow.update { currentState ->
                    currentState.copy(temperatureInCelsius = value)
                }
            }
        }

        BatteryKey.KeyNumberOfDischarges.create().listen(this
        ) { newValue ->
            newValue?.let { value ->
                _batteryStateFlow.update { currentState ->
                    currentState.copy(numberOfDischarges = value)
                }
            }
        }

        BatteryKey.KeyLifetimeRemainingInPercent.create().listen(this
        ) { newValue ->
            newValue?.let { value ->
                _batteryStateFlow.update { currentState ->
                    currentState.copy(lifeTimeRemaining = value)
                }
            }
        }

    }

}
