/*
 * Draws the home point annotation on the activity's map view each time a flow emits a new home
 * point annotation state.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.HomePointAnnotationUIState
import kotlinx.coroutines.flow.FlowCollector

class HomePointAnnotationCollector(
    private val activity: NewMissionActivity
) : FlowCollector<HomePointAnnotationUIState> {

    /**
     * Runs once per emitted value, in the collecting coroutine; each state is passed on unchanged.
     */
    override suspend fun emit(value: HomePointAnnotationUIState) {
        activity.mmeMapView.renderHomePointUIState(value)
    }

}
