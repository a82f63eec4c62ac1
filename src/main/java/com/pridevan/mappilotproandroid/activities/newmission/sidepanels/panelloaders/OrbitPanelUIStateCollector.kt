/*
 * Receives orbit panel states and does nothing with them. One shared object is enough because it
 * holds no state.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.viewmodel.OrbitPanelUIState
import kotlinx.coroutines.flow.FlowCollector

object OrbitPanelUIStateCollector: FlowCollector<OrbitPanelUIState> {
    override suspend fun emit(value: OrbitPanelUIState) {
        // States are collected but not rendered.
    }
}
