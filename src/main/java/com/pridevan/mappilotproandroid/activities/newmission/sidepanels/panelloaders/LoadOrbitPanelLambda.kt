/*
 * Starts the four orbit panel state loaders, each in its own child coroutine of the given scope.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoadOrbitPanelLambda(private val activity: NewMissionActivity) {
    /**
     * Each loader suspends while collecting, so separate launches let all four flows run at once
     * instead of the first one blocking the rest; the call itself returns without waiting.
     */
    suspend operator fun invoke(s: CoroutineScope) {
        s.launch {
            OrbitPanelUIStateLoader(activity).invoke()
        }
        s.launch{
            PlaneLabelsUiStateLoader(activity).invoke()
        }
        s.launch {
            PlaneLinesContainerUiStateLoader(activity).invoke()
        }
        s.launch {
            GimbalAnglesViewUiStateLoader(activity).invoke()
        }
    }
}
