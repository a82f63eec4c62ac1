/*
 * Turns the surface distance satellite view into a flow collector: emit forwards each UI state to
 * renderUi with no filtering or transformation.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.surfacedistance.SurfaceDistanceSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.surfacedistance.viewmodel.SurfaceDistanceSatelliteViewUIState
import kotlinx.coroutines.flow.FlowCollector

internal class SurfaceDistanceSatelliteRenderer(
    private val view: SurfaceDistanceSatelliteView
) : FlowCollector<SurfaceDistanceSatelliteViewUIState> {
    /**
     * An exception thrown by renderUi propagates out of collect and ends the collecting coroutine,
     * so later states are not rendered.
     */
    override suspend fun emit(value: SurfaceDistanceSatelliteViewUIState) {
        view.renderUi(value)
    }
}
