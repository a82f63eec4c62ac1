/*
 * Renders each orbit images UI state that a flow emits on one OrbitImagesSatelliteView, which is
 * fixed when the collector is built.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.orbitimages.OrbitImagesSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.orbitimages.viewmodel.OrbitImagesSatelliteViewUIState
import kotlinx.coroutines.flow.FlowCollector

class OrbitImagesCollector(private val view: OrbitImagesSatelliteView): FlowCollector<OrbitImagesSatelliteViewUIState> {

    /**
     * The flow's collect call in loadOrbitImages calls this once per emitted value, in order.
     */
    override suspend fun emit(uiState: OrbitImagesSatelliteViewUIState) {
        view.renderUi(uiState)
    }
}
