/*
 * Copies each flight-controller telemetry sample's drone position, heading and home point into the
 * controller's drone annotation state. It also sends one zoom event at level 16 on the first
 * sample that has a drone position. The zoom is skipped if a zoom has already happened. The
 * zoomedToUserLocation flag it checks and sets is shared with ZoomStateTransform.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel

import com.pridevan.dronekitlibrary.DroneAnnotationUIState
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerTelemetry
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionUiEvent

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

import timber.log.Timber

/**
 * Maps incoming [MMEFlightControllerTelemetry] to [DroneAnnotationUIState] and zooms to the
 * drone once, if no zoom to a location has happened yet.
 */
internal class DroneTelemetryCollector(private val controller: MapViewController) :
    FlowCollector<MMEFlightControllerTelemetry> {

    override suspend fun emit(telemetry: MMEFlightControllerTelemetry) {
        controller._droneAnnotationUIState.update {
            it.copy(
                droneLocation = telemetry.acLocation,
                droneHeadingDeg = telemetry.headingDeg,
                fcHomePoint = telemetry.homeLocation
            )
        }
        if (!controller.zoomedToUserLocation) {
            // A sample without acLocation leaves the flag unset, so a later sample with a position
            // can still trigger the zoom.
            telemetry.acLocation?.let {
                controller.zoomedToUserLocation = true
                controller.eventGateway.sendEvent(NewMissionUiEvent.ZoomToLoc(it, 16.0))
                Timber.tag("ruti").d("overrode zoom becuase there was a drone location.")
            }
        }
    }
}
