package com.pridevan.dronekitlibrary.mmeproduct.components.battery

/**
 * Data class summarising battery health, comprising:
 * @property fullChargeCapacitymAh Total battery capacity (mAh) when charged.
 * @property chargeRemainingmAh Amount of charge remaining, measured in mAh.
 * @property chargeRemainingInPercent Percentage battery remaining.
 * @property voltage Battery voltage.
 * @property currentAmps Current drawn by the vehicle.
 * @property temperatureInCelsius Battery temperature in °C.
 * @property numberOfDischarges The number of times the battery has been charged and discharged while in use.
 * @property lifeTimeRemaining Remaining life time.
 * @property cellVoltage1 Cell 1 voltage.
 * @property cellVoltage2 Cell 2 voltage.
 * @property cellVoltage3 Cell 3 voltage.
 * @property cellVoltage4 Cell 4 voltage.
 * @property cellVoltage5 Cell 5 voltage.
 * @property cellVoltage6 Cell 6 voltage.
 */
data class MMEBatteryState(
    val fullChargeCapacitymAh: Double = 0.0,
    val chargeRemainingmAh: Double = 0.0,
    val chargeRemainingInPercent: Int = 0,
    val voltage: Double = 0.0,
    val currentAmps: Double = 0.0,
    val temperatureInCelsius: Double = 0.0,
    val numberOfDischarges: Int = 0,
    val lifeTimeRemaining: Int = 0,
    val cellVoltage1: Double = 0.0,
    val cellVoltage2: Double = 0.0,
    val cellVoltage3: Double = 0.0,
    val cellVoltage4: Double = 0.0,
    val cellVoltage5: Double = 0.0,
    val cellVoltage6: Double = 0.0
)
