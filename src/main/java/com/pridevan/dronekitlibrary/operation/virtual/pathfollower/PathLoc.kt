/*
 * Holds one path point: its location, speed, altitude, distance onward and how to fly toward its
 * target virtual waypoint.
 */
package com.pridevan.dronekitlibrary.operation.virtual.pathfollower

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

/**
 * isSTI and stiHeadingDeg default to false and 0.0 when callers omit them.
 */
data class PathLoc (
    val originLoc: MMELocation,
    val speed: Double,
    val altitude: Double,
    val distanceToNext: Double,

    val targetVirtualWaypointIndex: Int,
    val droneHeadingToThisWaypoint: Double,

    val flySidewaysToThisWaypoint: Boolean,
    val ascendToThisWaypoint: Boolean,

    val isSTI: Boolean = false,
    val stiHeadingDeg: Double = 0.0
)
