/*
 * Closed set of actions a waypoint can carry: singleton objects for actions without settings, data
 * classes for a target heading or wait value.
 */
package com.pridevan.dronekitlibrary.operation.waypoints

sealed interface MMEWaypointAction
{
    data object TakePhoto: MMEWaypointAction
    data class RotateAtThisWaypoint(val toHeadingDegrees: Double): MMEWaypointAction
    data object FocusAtThisWaypoint: MMEWaypointAction
    data class Pause(val wait: Int): MMEWaypointAction
    data object StartVideoRecording: MMEWaypointAction
    data object EndVideoRecording: MMEWaypointAction
}
