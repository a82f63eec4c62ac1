/*
 * Holds a snapshot of a survey mission's progress as one immutable value, covering waypoint and
 * route targets, imaging and boundary flags, take-off data, abandonment points, identifiers and
 * the loaded plan.
 */
package com.pridevan.dronekitlibrary.operation

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypointState
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import java.util.Date

/**
 * Every property has a default, so a no-argument instance is the starting state: approaching
 * waypoint 0 at route location 0, flight number 1, spot-check increment 1, imaging not yet turned
 * on, no distance or time elapsed, empty location lists and null locations, identifiers and plan.
 * As all properties are val, a change means a new instance, for example copy(targetWaypointIndex =
 * 1), and equality compares every property, including both location lists element by element.
 */
data class MMEMissionState(
    val targetWaypointState: MMEWaypointState = MMEWaypointState.APPROACHING,
    val targetWaypointIndex: Int = 0,
    val targetRouteLocationIndex: Int = 0,
    val haveNotTurnedOnImaging: Boolean = true,
    val shownGroundSmearAdjustmentMessage: Boolean = false,
    val batteryTimerExpired: Boolean = false,
    val missionCompleted: Boolean = false,
    val verticalImagePass: Boolean = false,
    val prevIsInBoundary: Boolean = false,
    val isInBoundary: Boolean = false,
    val currentSpotCheckIncrement: Int = 1,
    val prevImageLoc: MMELocation? = null,
    val distanceTravelledM: Double = 0.0,
    val isSurveying: Boolean = false,
    val virtualTargetLocation: MMELocation? = null,
    val elevationProgress: Double = 0.0,
    val secondsElapsed: Int = 0,
    val imagePointLocations: List<MMELocation> = emptyList(),
    val abandonmentLocations: List<MMELocation> = emptyList(),
    val takeOffLoc: MMELocation? = null,
    val takeOffElevation: Double = 0.0,
    val takeOffDate: Date? = null,
    val tempAbandonmentPoint: MMELocation? = null,
    val tempAPIndex: Int = 0,
    val selectedAbandonmentPointLoc: MMELocation? = null,
    val missionUUID: String? = null,
    val flightUUID: String? = null,
    val flightNumber: Int = 1,
    val logFilePath: String = "",
    val isTerrainAdjusted: Boolean = false,
    val usedTerrainDataSource: TerrainDataSource? = null,
    val loadedMissionPlan: MissionPlan? = null,
    val loadedActiveMissionPlan: Boolean = false,
    val flightInProgress: Boolean = false,
    val savedSurveyCornerTargetIndex: Int = 0,
    val isMissionPaused: Boolean = false,
    val hasMissionAlteration: Boolean = false,
    val targetRouteLocation: MMELocation? = null,
    val targetRouteNumber: Int? = null
)
