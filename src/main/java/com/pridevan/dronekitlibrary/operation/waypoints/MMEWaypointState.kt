/*
 * Two waypoint states with integer codes; calling the companion with a code returns the matching
 * state, or null for an unknown code.
 */
package com.pridevan.dronekitlibrary.operation.waypoints

enum class MMEWaypointState(val rawValue: Int)
{
    APPROACHING(0),
    PERFORMING_ACTIONS(1);

    companion object
    {
        operator fun invoke(rawValue: Int) = values().firstOrNull { it.rawValue == rawValue }
    }
}
