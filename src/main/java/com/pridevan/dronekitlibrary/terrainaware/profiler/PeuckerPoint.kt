package com.pridevan.dronekitlibrary.terrainaware.profiler

/**
 * A profile point for Peucker: x is the distance from the profile's start, y the elevation.
 */
internal data class PeuckerPoint(val x: Double, val y: Double) {
    fun equaltTo(other: PeuckerPoint): Boolean = x == other.x && y == other.y
}
