/*
 * Lists the remote switch layouts with their integer codes.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.remote

enum class MMERemoteSwitchType(val rawValue: Int) {
    CNS(0x00),
    FNS(0x01),
    PAF (0x02),
    PSA(0x03),
    SPORT(0x04),
    TPS(0x05);

    companion object {
        /**
         * Looks up by code and returns null when nothing matches: 0x04 gives SPORT, 6 gives null.
         */
        operator fun invoke(rawValue: Int) = values().firstOrNull{it.rawValue == rawValue}
    }
}
