/*
 * Maps metering mode codes 0 to 3. MMEMeteringMode(code) returns null for any other code, rather
 * than UNKNOWN.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings

enum class MMEMeteringMode(val rawValue: Int) {
    CENTER(0),
    AVERAGE(1),
    REGION(2),
    UNKNOWN(3);

    companion object {
        operator fun invoke(type: Int) = values().find { it.rawValue == type }
    }
}
