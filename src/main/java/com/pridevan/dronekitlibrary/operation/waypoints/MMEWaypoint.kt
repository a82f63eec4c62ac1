/*
 * Holds one waypoint's location, approach settings and actions, and builds a readable text summary
 * of the main approach settings, location and actions.
 */
package com.pridevan.dronekitlibrary.operation.waypoints

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import java.util.Locale

data class MMEWaypoint (
    val location: MMELocation = MMELocation(
        -270.0,
        -270.0,
        0.0
    ),
    val velocityToThisWaypoint: Double = 0.0,
    val flySidewaysToThisWaypoint: Boolean = false,
    val flyUpToThisWaypoint: Boolean = false,
    val cornerRadiusToAndFromThisWaypoint: Double = 2.0,
    val actions: List<MMEWaypointAction> = emptyList(),
    val takePhotosFromThisWaypoint: Int = 0,
    val routeLocationTargetIndex: Int = 0,
    val headingToThisWaypoint: Double = 0.0,
    val turnCCW: Boolean? = null,
    val isSTI: Boolean = false,
    val stiCourseDeg: Double = 0.0
) {
    val str: String
        get() {
            // Formatting with Locale.US gives one decimal with a dot on any device locale, so
            // 1.234 becomes "1.2".
            val velToNext: String =
                String.format(Locale.US, "%.1f", velocityToThisWaypoint)
            val curRad: String =
                String.format(Locale.US, "%.1f", cornerRadiusToAndFromThisWaypoint)
            // Heading, turn direction, photo count, target index and STI fields are left out of
            // the summary.
            var str: String = "velocityToThisWaypoint: $velToNext, flySidewaysToThisWaypoint: $flySidewaysToThisWaypoint, flyUpToThisWaypoint: $flyUpToThisWaypoint, " +
                "cornerRadiusToAndFromThisWaypoint: $curRad, ${location.str}"
            if (actions.size > 0) {
                // Each action takes its own line using its toString(), and an empty list adds
                // nothing.
                for (action: MMEWaypointAction in actions) {
                    str += "\naction: $action"
                }
            }
            return str
        }
}
