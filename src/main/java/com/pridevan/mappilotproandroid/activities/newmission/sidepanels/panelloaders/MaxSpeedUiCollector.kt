/*
 * Adapts MaxSpeedSatelliteView to the FlowCollector interface, so a Flow.collect call can push
 * each max speed state straight into the view's renderUi.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxspeed.MaxSpeedSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxspeed.viewmodel.MaxSpeedSatelliteViewUIState
import kotlinx.coroutines.flow.FlowCollector

/** Renders each [MaxSpeedSatelliteViewUIState] emitted by the ViewModel. */
internal class MaxSpeedUiCollector(
    private val view: MaxSpeedSatelliteView,
) : FlowCollector<MaxSpeedSatelliteViewUIState> {
    /**
     * Called by collect once per emitted value, one at a time, in the collecting coroutine's
     * context.
     */
    override suspend fun emit(value: MaxSpeedSatelliteViewUIState) {
        view.renderUi(value)
    }
}
