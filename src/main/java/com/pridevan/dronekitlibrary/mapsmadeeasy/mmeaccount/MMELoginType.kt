/*
 * Gives each login or operation kind a fixed integer code from 0 to 12.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount

public enum class MMELoginType (public val rawValue: Int) {
    TERRAIN_AWARE_LOGIN(0),
    MISSION_SHARING_LOGIN(1),
    MISSION_OPERATION_LITE(2),
    MAP_PILOT_OPERATION(3),
    TAG_PILOT_OPERATION(4),
    AG_OPERATION(5),
    FILE_SYNC_OPERATION(6),
    MISSION_PLAN_SYNC_OPERATION(7),
    QUICK_MAP_OPERATION(8),
    INVALID_TOKEN_REFRESH(9),
    INVALID_TOKEN_TERRAIN_REFRESH(10),
    SUBSCRIPTION_MISMATCH(11),
    MME_FILE_IMPORT_OPERATION(12)
    ;

    /**
     * Calling MMELoginType(3) scans the entries and returns MAP_PILOT_OPERATION; an unmatched code
     * such as 13 returns null.
     */
    companion object {
        /**
        * Get the enum entry from an integer value.
        **/
        public operator fun invoke(value: Int): MMELoginType? = values().firstOrNull { it.rawValue == value }
    }
}
