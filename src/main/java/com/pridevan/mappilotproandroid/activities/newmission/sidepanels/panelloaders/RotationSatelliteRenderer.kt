/*
 * Adapts the rotation satellite view into a flow collector, so each emitted UI state is passed
 * straight to the view's render method.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.rotation.RotationSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.rotation.viewmodel.RotationSatelliteViewUIState
import kotlinx.coroutines.flow.FlowCollector

internal class RotationSatelliteRenderer(
    private val view: RotationSatelliteView
) : FlowCollector<RotationSatelliteViewUIState> {
    /**
     * Runs in the collecting coroutine, so rendering uses the dispatcher of the scope that
     * launched the collection.
     */
    override suspend fun emit(value: RotationSatelliteViewUIState) {
        view.renderUi(value)
    }
}
