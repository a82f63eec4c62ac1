/*
 * Lists the satellite kinds, gives each a fixed integer raw value from 0 to 15, and converts an
 * integer back to its entry.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel

/**
 * rawValue is stored separately from the ordinal, although each value here equals the entry's
 * position in the list.
 */
enum class SatelliteType(val rawValue: Int) {
    MISSION_TYPE_SATELLITE(0),
    ALTITUDE_SATELLITE(1),
    GIMBAL_ANGLE_SATELLITE(2),
    ROTATION_SATELLITE(3),
    OVERLAP_SATELLITE(4),
    MAX_SPEED_SATELLITE(5),
    MAX_DURATION_SATELLITE(6),
    GROUND_OFFSET_SATELLITE(7),

    NUMBER_OF_PASSES_SATELLITE(8),
    SAFE_ALTITUDE_SATELLITE(9),
    SAMPLING_RATE_SATELLITE(10),
    VERTICAL_ALTITUDE_RANGE_SATELLITE(11),
    VERTICAL_ORIENTATION_SATELLITE(12),
    SURFACE_DISTANCE_SATELLITE(13),

    DISTANCE_BETWEEN_ORBITS_SATELLITE(14),
    IMAGES_PER_ORBIT_SATELLITE(15);

    /**
     * The lookup scans values() in order, and since the raw values are unique at most one entry
     * matches: SatelliteType(12) yields VERTICAL_ORIENTATION_SATELLITE, and SatelliteType(16)
     * yields null.
     */
    companion object {
        // Returns the entry with the given raw value, or null if none matches
        operator fun invoke(value: Int) = values().find { it.rawValue == value }
    }
}
