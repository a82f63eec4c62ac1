package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

/**
 * Enum representing the statuses a tile can have when polled.
 *
 * @property rawValue The integer representation of the status.
 */
enum class TilePollStatus(val rawValue: Int) {
    /**
     * Indicates that the tile exists.
     */
    TILE_EXISTS(0),

    /**
     * Indicates that the tile is being processed.
     */
    TILE_PROCESSING(1),

    /**
     * Indicates that the tile does not exist.
     */
    TILE_DOES_NOT_EXIST(2);

    /**
     * Lets callers write TilePollStatus(1) to get TILE_PROCESSING, like a constructor that may
     * return null.
     */
    companion object {
        /**
         * Returns the [TilePollStatus] corresponding to the given raw integer value.
         *
         * @param rawValue The integer value of the status.
         * @return The corresponding [TilePollStatus], or null if the value is invalid.
         */
        operator fun invoke(rawValue: Int): TilePollStatus? {
            // Values with no matching constant, such as 3 or -1, give null instead of throwing.
            return values().find { it.rawValue == rawValue }
        }
    }
}
