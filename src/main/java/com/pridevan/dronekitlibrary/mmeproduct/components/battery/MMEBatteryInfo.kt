package com.pridevan.dronekitlibrary.mmeproduct.components.battery

/**
 * Data class summarising battery info items: serial number as [String] and firmware version [String]
 * @property serialNumber battery serial number [String]
 * @property firmware battery firmware version [String]
 */
data class MMEBatteryInfo(
    val serialNumber: String = "No Batt S/N",
    val firmware: String = "No Batt F/V"
)
