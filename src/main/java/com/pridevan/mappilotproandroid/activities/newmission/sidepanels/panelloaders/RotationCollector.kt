/*
 * Renders each rotation UI state that a flow emits on a RotationSatelliteView given at
 * construction, in the same way as OrbitImagesCollector.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.rotation.RotationSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.rotation.viewmodel.RotationSatelliteViewUIState
import kotlinx.coroutines.flow.FlowCollector

class RotationCollector(private val view: RotationSatelliteView): FlowCollector<RotationSatelliteViewUIState> {

    /**
     * Called once per collected value, in emission order; an exception thrown by renderUi
     * propagates out of the collect call.
     */
    override suspend fun emit(uiState: RotationSatelliteViewUIState) {
        view.renderUi(uiState)
    }
}
