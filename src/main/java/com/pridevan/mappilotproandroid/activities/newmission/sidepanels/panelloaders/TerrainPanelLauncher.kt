/*
 * Runs observeTerrainPanelUiState in a child coroutine of the receiver scope, returning at once;
 * cancelling the scope stops it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.launchTerrainPanelObserver(activity: NewMissionActivity) {
    launch {
        observeTerrainPanelUiState(activity)
    }
}
