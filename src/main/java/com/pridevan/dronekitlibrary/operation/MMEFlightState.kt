/*
 * Tracks which waypoint the flight is aiming for and its state, starting at index 0 while
 * approaching.
 */
package com.pridevan.dronekitlibrary.operation

import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypointState

data class MMEFlightState(
    val targetFlightWaypointIndex: Int = 0,
    val targetFlightWaypointState: MMEWaypointState = MMEWaypointState.APPROACHING,
)
