package com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters

/**
 * Data class that holds battery telemetry.
 */
data class BatteryTelemetry(
    val droneBatteryPercentage: Int = 0,
    val batteryTempInCelsius: Double = 0.0,
    val batteryVoltage: Double = 0.0,
    val batteryAmps: Double = 0.0,
    val batteryChargeRemainingmAH: Double = 0.0,
    val batteryFullChargeCapacitymAH: Double = 0.0,
    val batteryNumberOfDischarges: Int = 0,
    val batteryCellVoltage1: Double = 0.0,
    val batteryCellVoltage2: Double = 0.0,
    val batteryCellVoltage3: Double = 0.0,
    val batteryCellVoltage4: Double = 0.0,
    val batteryCellVoltage5: Double = 0.0,
    val batteryCellVoltage6: Double = 0.0,
    val lifetimeRemaining: Int = 0,
    val batteryFirmwareVersionTemp: String = "NA",
    val batterySerialNumberTemp: String = "NA"
)
