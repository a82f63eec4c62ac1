/*
 * Defines the error codes used across the Maps Made Easy utilities, each carrying a fixed integer.
 * The companion's invoke turns an integer back into its constant, so callers can write
 * MMEErrorCode(14) and get TIMEOUT, or null when no constant carries that integer.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.utilities

/**
 * Values run 0 through 51 in declaration order, one per constant, so each integer maps to at most
 * one constant.
 */
enum class MMEErrorCode(val rawValue: Int) {
    NOT_LOGGED_IN(0),
    BUILD_ERROR(1),
    OK_HTTP_FAILURE(2),
    POLLER_OK_HTTP_FAILURE(3),
    POLLER_ASSMEBLY_ERROR(4),
    ARC_SEC_URL_FETCHER_OK_HTTP_FAILURE(5),
    ARC_SEC_URL_FETCHER_ASSEMBLY_ERROR(6),
    UNKNOWN_ERROR(7),
    NO_INTERNET(8),
    INVALID_TOKEN(9),
    UNVERIFIED_EMAIL(10),
    JSON_PARSER_ERROR(11),
    MISSING_DATA(12),
    BAD_URL(13),
    TIMEOUT(14),
    FETCHING_ERROR(15),
    ASSEMBLY_ERROR(16),
    MISSING_ELEVATOR_SERVER_TOKEN(17),
    NO_DATA(18),
    PARSING_ERROR(19),
    INVALID_URL_CODE(20),
    MISSING_DATA_CODE(21),
    DECODING_ERROR_CODE(22),
    ENCODING_ERROR_CODE(23),
    MISSING_CURRENT_LOG_FILE(24),
    AWSS3_TIME_OUT_CODE(25),
    MISSING_MISSION_PLAN_CODE(26),
    URL_DECODE_ERROR(27),
    URL_NO_RETURN_DATA(28),
    LOCATION_OUT_OF_BOUNDS_OF_DATA_SOURCE(29),
    URL_GENERATION_ERROR(30),
    URL_FETCH_TIME_OUT(31),
    TILE_DOES_NOT_EXIST(32),
    ARC_SEC_DOWNLOAD_FAILURE(33),
    INSUFFICIENT_LOCATION_COUNT(34),
    MISSING_DATA_IN_VALID_IMAGE(35),
    PEUCKER_REDUCTION_FAILURE(36),
    MISSING_TILE(37),
    UNKNOWN(38),
    UNDEFINED(39),
    INVALID_DRONE_LOACTION(40),
    PREP_MISSION_FAILURE(41),
    UPLOAD_TIME_OUT(42),
    NO_CONNECTION_TO_DRONE(43),
    FLIGHT_MODE_SWITCH(44),
    WAYPOINT_DISTANCE_LIMIT(45),
    FLYZONE_ERROR(46),
    TAKE_OFF_COMMAND_TIME_OUT(47),
    INVALID_DRONE_LOCATION(48),
    MISSING_TA_ACCESS_SESSION_ID(49),
    NO_SELECTED_DATA_SOURCE(50),
    MAXIMUM_REGISTERED_DEVICES(51);

    companion object {
        /**
         * Linear scan over all constants, so the first match wins; an integer outside 0 to 51,
         * such as -1 or 52, returns null instead of throwing.
         */
        operator fun invoke(rawValue: Int): MMEErrorCode? =
            values().firstOrNull { it.rawValue == rawValue }
    }
}
