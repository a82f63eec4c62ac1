package com.pridevan.dronekitlibrary.mmeproduct.components.rtk

enum class MMERTKBaseStationLocationType(val rawValue: Int) {
    AUTO(0),
    MANUAL(1),
    /**
     * Default in MMERTKBaseStationState; raw values outside 0..2 give null.
     */
    UNKOWN(2);

    companion object {
        // Entry with the given raw value, or null if none matches
        operator fun invoke(rawValue: Int) = values().firstOrNull { it.rawValue == rawValue }
    }
}
