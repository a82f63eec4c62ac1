/*
 * Bridges the safe altitude UI state flow to its view: each value the flow emits is handed
 * unchanged to the view's renderUi.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.safeheight.SafeAltitudeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.safeheight.viewmodel.SafeAltitudeSatelliteViewUIState
import kotlinx.coroutines.flow.FlowCollector

internal class SafeAltitudeSatelliteRenderer(
    private val view: SafeAltitudeSatelliteView
) : FlowCollector<SafeAltitudeSatelliteViewUIState> {
    /**
     * Each renderUi call finishes before the next value is handled, because collect invokes emit
     * one value at a time.
     */
    override suspend fun emit(value: SafeAltitudeSatelliteViewUIState) {
        view.renderUi(value)
    }
}
