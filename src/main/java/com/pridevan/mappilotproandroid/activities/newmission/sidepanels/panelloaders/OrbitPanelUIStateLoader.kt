/*
 * Collects the activity's orbit panel state flow into the shared do-nothing collector, suspending
 * until the flow ends or the coroutine is cancelled.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

class OrbitPanelUIStateLoader(private val activity: NewMissionActivity) {
    suspend operator fun invoke() {
        activity.viewModel.orbitPanelUIState.collect(OrbitPanelUIStateCollector)
    }
}
