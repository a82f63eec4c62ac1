/*
 * Adapts VerticalOrientationSatelliteView to FlowCollector, so each vertical orientation state
 * collected from the ViewModel goes straight to the view's renderUi.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalorientation.VerticalOrientationSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalorientation.viewmodel.VerticalOrientationSatelliteViewUIState
import kotlinx.coroutines.flow.FlowCollector

/** Renders each [VerticalOrientationSatelliteViewUIState] emitted by the ViewModel. */
internal class VerticalOrientationUiCollector(
    private val view: VerticalOrientationSatelliteView,
) : FlowCollector<VerticalOrientationSatelliteViewUIState> {
    /**
     * Runs in the context of the collecting coroutine, so renderUi executes wherever that scope
     * dispatches.
     */
    override suspend fun emit(value: VerticalOrientationSatelliteViewUIState) {
        view.renderUi(value)
    }
}
