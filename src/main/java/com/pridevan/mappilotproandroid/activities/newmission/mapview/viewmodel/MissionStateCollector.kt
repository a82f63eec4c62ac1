/*
 * Copies four values from each mission state into the mission annotations state: the abandonment
 * points, the temporary abandonment point, the virtual target and the image point locations.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel

import com.pridevan.dronekitlibrary.operation.MMEMissionState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class MissionStateCollector(private val mapViewController: MapViewController) : FlowCollector<MMEMissionState> {

    override suspend fun emit(missionState: MMEMissionState) {
        // Only these four fields are overwritten, so other annotation fields keep their values. A
        // null temporary point or virtual target from the mission removes that marker.
        mapViewController._missionAnnotationsUIState.update { currentState ->
            currentState.copy(
                abandonmentPointLocations = missionState.abandonmentLocations,
                temporaryAbandonmentPointLocation = missionState.tempAbandonmentPoint,
                virtualTargetLocation = missionState.virtualTargetLocation,
                imageLocations = missionState.imagePointLocations
            )
        }
    }
}
