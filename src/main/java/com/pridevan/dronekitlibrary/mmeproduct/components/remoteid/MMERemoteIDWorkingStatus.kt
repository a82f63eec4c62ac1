package com.pridevan.dronekitlibrary.mmeproduct.components.remoteid

enum class MMERemoteIDWorkingStatus(val rawValue: Int){
    IDLE(0),
    WORKING(1),
    LOCATION_LOST_ERROR(2),
    FIRMWARE_ERROR(3),
    UNKOWN_ERROR_STATUS(4),
    /**
     * Only raw value -1 maps here; other unmatched values make invoke return null.
     */
    UNKOWN(-1);

    companion object {
        // Entry with the given raw value, or null if none matches
        operator fun invoke(rawValue: Int) = values().firstOrNull { it.rawValue == rawValue}
    }
}
