package com.pridevan.dronekitlibrary.mmeproduct.components.rtk

enum class MMERTKPositioningState(val rawValue: Int){
    NONE(0),
    SINGLE_POINT(1),
    FLOAT(2),
    FIXED_POINT(3),
    /**
     * Raw values outside 0..4 make invoke return null, not this entry.
     */
    UNKOWN(4);

    companion object {
        // Entry with the given raw value, or null if none matches
        operator fun invoke(rawValue: Int) = values().firstOrNull { state -> state.rawValue == rawValue }
    }
}
