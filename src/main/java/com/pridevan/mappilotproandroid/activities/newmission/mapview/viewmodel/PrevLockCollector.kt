/*
 * Reacts to the lock flag. Unlocking clears the mission annotations, the waypoint preview, and the
 * markers and bisections through the controller. Locking only empties the bisection locations and
 * tags. In both cases the flag is then stored as prevIsLocked on the controller.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class PrevLockCollector(private val mapViewController: MapViewController) : FlowCollector<Boolean> {

    override suspend fun emit(isLocked: Boolean) {

        // Unlocking leaves temporaryAbandonmentPointLocation as it was, and repeated false
        // emissions clear everything again each time.
        if (!isLocked) { // on unlock clear the annotations in mission

            mapViewController._missionAnnotationsUIState.update { currentState ->
                currentState.copy(
                    abandonmentPointLocations = emptyList(),
                    imageLocations = emptyList(),
                    virtualTargetLocation = null
                )
            }

            // clear the waypoint annotations
            mapViewController._routeUIState.update { currentState ->
                currentState.copy(
                    flightPreview = emptyList()
                )
            }

            // reset the markers and bisections
            mapViewController.resetTheMarkersAndBisections()

        } else {

            mapViewController._surveyBisectionMarkersUIState.update { currentState ->
                currentState.copy(
                    bisectionsLocations = emptyList(),
                    bisectionsTags = emptyList(),
                )
            }
        }

        // This is written last, after the state updates, so any read of prevIsLocked during
        // resetTheMarkersAndBisections still sees the value from before this emission.
        mapViewController.prevIsLocked = isLocked
    }
}
