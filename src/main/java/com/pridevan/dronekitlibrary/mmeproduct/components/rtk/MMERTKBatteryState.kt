/*
 * Holds an RTK battery's capacity percent and temperature, both 0.0 by default.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.rtk

data class MMERTKBatteryState(
    val capacityPercent: Double = 0.0,
    val temperature: Double = 0.0,
)
