/*
 * Copies each export-readiness value into the UI state's isExportReady flag, atomically, leaving
 * every other field intact.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ExportReadyCollector(
    private val model: NewMissionViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        model._newMissionUiState.update { it.copy(isExportReady = value) }
    }
}
