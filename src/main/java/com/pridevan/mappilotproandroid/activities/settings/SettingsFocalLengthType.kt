/*
 * Numbers the focal-length kinds 0 to 8, with NONE last. For example, SettingsFocalLengthType(3)
 * returns MAVIC_2_ZOOM_FOCAL_LENGTH, and 9 returns null.
 */
package com.pridevan.mappilotproandroid.activities.settings

enum class SettingsFocalLengthType(val rawValue: Int) {
    PRO_FOCAL_LENGTH(0),
    P1_FOCAL_LENGTH(1),
    X7_FOCAL_LENGTH(2),
    MAVIC_2_ZOOM_FOCAL_LENGTH(3),
    A7_ZOOM_FOCAL_LENGTH(4),
    XT2_ZOOM_FOCAL_LENGTH(5),
    H20_ZOOM_FOCAL_LENGTH(6),
    M30_ZOOM_FOCAL_LENGTH(7),
    NONE(8);

    companion object {
        operator fun invoke(type: Int) = values().firstOrNull { it.rawValue == type }
    }
}
