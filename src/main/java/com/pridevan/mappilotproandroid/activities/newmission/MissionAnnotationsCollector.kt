package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.MissionAnnotationsUIState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Draws the mission annotations on the activity's map view each time a flow emits a new mission
 * annotations state.
 */
class MissionAnnotationsCollector(
    private val activity: NewMissionActivity
) : FlowCollector<MissionAnnotationsUIState> {

    /**
     * The state is passed on unchanged to the map view's operation state renderer.
     */
    override suspend fun emit(value: MissionAnnotationsUIState) {
        activity.mmeMapView.renderOperationUIState(value)
    }

}
