/*
 * Mirrors the exit panel's open flag into the new-mission UI state, so the exit request panel is
 * visible exactly while the panel reports open.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.exitpanel.ExitPanelUIState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ExitPanelCollector(
    private val model: NewMissionViewModel,
) : FlowCollector<ExitPanelUIState> {
    override suspend fun emit(value: ExitPanelUIState) {
        // update swaps in the copy atomically, so fields set concurrently by other collectors are
        // kept.
        model._newMissionUiState.update { it.copy(isExitRequestPanelVisible = value.isOpen) }
    }
}
