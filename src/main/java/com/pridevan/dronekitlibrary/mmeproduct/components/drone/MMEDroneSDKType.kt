/*
 * Lists the drone SDK kinds, each with a fixed integer code, and maps a code back to its kind.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone

enum class MMEDroneSDKType(val rawValue: Int) {
    DJISDK_v4(0),
    DJISDK_v5(1),
    AUTELSDK(2),
    MME(3);

    companion object {
        /**
         * For example, MMEDroneSDKType(2) gives AUTELSDK, and an unmatched code such as 7 gives
         * null.
         */
        operator fun invoke(i: Int): MMEDroneSDKType? {
            return MMEDroneSDKType.values().firstOrNull{ it.rawValue == i }
        }
    }
}
