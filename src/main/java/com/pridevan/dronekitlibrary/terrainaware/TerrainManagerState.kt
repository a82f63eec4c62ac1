/*
 * Lists terrain manager states with integer codes; invoke maps a code back to its state, or null
 * if unknown.
 */
package com.pridevan.dronekitlibrary.terrainaware

enum class TerrainManagerState(val rawValue: Int) {
    IDLE(0),
    ON_UPLOAD(1),
    IS_FLYING_WITH_TERRAIN_ADJUSTED(2);

    companion object {
        operator fun invoke(rawValue: Int) = values().find { it.rawValue == rawValue }
    }
}
