/*
 * Combines the phone location and the loaded mission plan into the camera zoom state at level 16.
 * It asks for a zoom only when no plan is loaded, the phone location is known and no automatic
 * zoom has happened yet.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel

import com.pridevan.dronekitlibrary.MapZoomUIState
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.LocationManagerState

/** Maps location updates + mission-plan state into a [MapZoomUIState] for the map camera. */
internal class ZoomStateTransform(private val controller: MapViewController) {

    suspend operator fun invoke(
        locationState: LocationManagerState,
        missionPlan: MissionPlan?,
    ): MapZoomUIState {

        val shouldZoomToLocation = missionPlan == null
                && !controller.zoomedToUserLocation
                && locationState.phoneLocation != null

        // Claiming the flag here makes every later call, and DroneTelemetryCollector, skip the
        // zoom. zoomLocation still tracks the phone on each call.
        if (shouldZoomToLocation) {
            controller.zoomedToUserLocation = true
        }

        return MapZoomUIState(
            zoomLocation = locationState.phoneLocation,
            zoomLevel = 16.0,
            shouldZoomToLocation = shouldZoomToLocation,
        )
    }
}
