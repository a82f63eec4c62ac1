/*
 * Maps each flight state's 1-based target waypoint index onto the loaded flight's route location
 * index and writes both into the controller's mission state.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter

import com.pridevan.dronekitlibrary.operation.MMEFlightState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import timber.log.Timber

class FlightStateIndexingCollector(
    private val controller: MissionController,
) : FlowCollector<MMEFlightState> {
    override suspend fun emit(value: MMEFlightState) {
        // When no flight is loaded, the state is dropped without a log or any update.
        controller.flightFlow.value ?.let { flight ->
            if (value.targetFlightWaypointIndex > 0) {
                // The index is 1-based: a targetFlightWaypointIndex of 3 reads waypoints[2], and
                // an index above waypoints.size would throw.
                val routeLocationTargetIndex =
                    flight.waypoints[value.targetFlightWaypointIndex - 1].routeLocationTargetIndex
                Timber.tag("TargetRouteIndex").d(
                    "MissionController: productAdapter.flightExecutorFlow.flatMapLatest from targetWaypointIndex ${value.targetFlightWaypointIndex} targetRouteIndex = $routeLocationTargetIndex"
                )

                // update retries its lambda until the compare-and-set succeeds, so concurrent
                // writers are not lost, and copy leaves every other mission state field as it was.
                controller._missionStateFlow.update {
                    it.copy(
                        targetWaypointIndex = value.targetFlightWaypointIndex,
                        targetRouteLocationIndex = routeLocationTargetIndex
                    )
                }
            } else {
                // Zero or negative indices are only logged and leave the mission state unchanged.
                Timber.tag("TargetRouteIndex").d(
                    "MissionController: productAdapter.flightExecutorFlow.flatMapLatest from targetWaypointIndex ${value.targetFlightWaypointIndex} Which is not possible to work with."
                )
            }

        }
    }
}
