/*
 * Adapts VerticalAltitudeRangeSatelliteView to FlowCollector, so collecting the ViewModel's
 * vertical altitude range flow with it forwards every state to renderUi.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalaltituderange.VerticalAltitudeRangeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalaltituderange.viewmodel.VerticalAltitudeRangeSatelliteViewUIState
import kotlinx.coroutines.flow.FlowCollector

/** Renders each [VerticalAltitudeRangeSatelliteViewUIState] emitted by the ViewModel. */
internal class VerticalAltitudeRangeUiCollector(
    private val view: VerticalAltitudeRangeSatelliteView,
) : FlowCollector<VerticalAltitudeRangeSatelliteViewUIState> {
    /**
     * Flow.collect invokes this sequentially, so renderUi calls for one collection never overlap,
     * and a slow render delays handling of the next value.
     */
    override suspend fun emit(value: VerticalAltitudeRangeSatelliteViewUIState) {
        view.renderUi(value)
    }
}
