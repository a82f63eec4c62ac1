package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.SavedMissionPlansUIState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows the saved mission plans on the activity's map view each time a flow emits a new saved
 * mission plans state.
 */
class SavedMissionPlansCollector(
    private val activity: NewMissionActivity
) : FlowCollector<SavedMissionPlansUIState> {

    override suspend fun emit(value: SavedMissionPlansUIState) {
        activity.mmeMapView.renderSavedMissionPlans(value)
    }

}
