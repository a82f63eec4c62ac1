/*
 * Hands each drone annotation UI state from a flow to the activity's map view, which draws it
 * before the next arrives.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.DroneAnnotationUIState

import kotlinx.coroutines.flow.FlowCollector

class DroneAnnotationCollector(
    private val activity: NewMissionActivity,
) : FlowCollector<DroneAnnotationUIState> {
    override suspend fun emit(state: DroneAnnotationUIState) {
        activity.mmeMapView.renderDroneUi(state)
    }
}
