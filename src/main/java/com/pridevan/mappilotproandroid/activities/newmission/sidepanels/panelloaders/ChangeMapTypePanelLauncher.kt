package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * LEFT PANEL COLLECTORS
 * LAUNCHER
 *      - Launches the collector
 * COLLECTOR
 *      - Collects from the ViewModel
 */



class ChangeMapTypePanelLauncher(
    private val activity : NewMissionActivity
){
    fun invoke(scope : CoroutineScope){
        // Collecting suspends until the flow ends or the scope is cancelled, so launching keeps
        // invoke from blocking.
        scope.launch {
            ChangeMapTypePanelCollection(activity).invoke()
        }
    }
}
