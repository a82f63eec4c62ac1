package com.pridevan.dronekitlibrary

enum class MMEMissionType(val rawValue: Int) {
    NORMAL(0),
    LINEAR(1),
    GRID(2),
    SAMPLING(3),
    SPOT(4),
    VERTICAL(5),
    ORBIT(6),
    PLANNED(7);

    companion object {
        /**
         * An unknown raw value, such as 8, gives null instead of throwing.
         */
        operator fun invoke(rawValue: Int) = MMEMissionType.values().firstOrNull { it.rawValue == rawValue }
    }
}
