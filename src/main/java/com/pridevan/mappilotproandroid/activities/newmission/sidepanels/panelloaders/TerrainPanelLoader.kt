/*
 * Runs the terrain panel observer in a new coroutine of the receiver scope, so the caller returns
 * without waiting.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.loadTerrainPanelTask(activity: NewMissionActivity) {
    launch { observeTerrainPanelUiState(activity) }
}
