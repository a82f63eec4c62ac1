/*
 * Wraps the max-time satellite view as a flow collector, so a max-time UI state flow can be
 * collected straight into it for rendering.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxtime.MaxTimeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxtime.viewmodel.MaxTimeSatelliteViewUIState
import kotlinx.coroutines.flow.FlowCollector

class MaxTimeSatelliteViewCollector(private val view: MaxTimeSatelliteView) :
    FlowCollector<MaxTimeSatelliteViewUIState> {
    /**
     * Called once per emitted value, in the collecting coroutine; an exception thrown by renderUi
     * ends that collect call.
     */
    override suspend fun emit(value: MaxTimeSatelliteViewUIState) {
        view.renderUi(value)
    }
}
