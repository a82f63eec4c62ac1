/*
 * Holds a planned flight: its ordered waypoints, the survey inputs behind it, and two indices
 * marking where surveying starts and ends.
 */
package com.pridevan.dronekitlibrary.operation

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypoint
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters

data class MMEFlight(
    val waypoints: List<MMEWaypoint>,
    val surveyingStartsIndex: Int,
    val surveyingEndsIndex: Int,
    val isMissionCutOff: Boolean,
    val userSurveyParameters: UserSurveyParameters,
    val routeSpecifications: RouteSpecifications
) {
    /**
     * Both getters index waypoints directly, so each index must lie within its bounds or the read
     * throws.
     */
    val greenLocation: MMELocation
        get() = waypoints[surveyingStartsIndex].location
    val redLocation: MMELocation
        get() = waypoints[surveyingEndsIndex].location
    /**
     * Rebuilt on every read as one "[index]: str" line per waypoint; an empty waypoint list gives
     * an empty string.
     */
    val string: String
        get() {
            var s = ""
            waypoints.forEachIndexed { index, mmeWaypoint ->
                val x = "[$index]: ${mmeWaypoint.str}\n"
                s += x
            }
            return s
        }
}
