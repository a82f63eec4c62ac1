/*
 * Starts the mission detail panel work in a new child coroutine of the given scope.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoadLayoutDetailPanelLambda(private val activity: NewMissionActivity) {
    /**
     * Returns right after launching without waiting, so the panel work lives and is cancelled with
     * scope s.
     */
    suspend operator fun invoke(s: CoroutineScope) {
        s.launch {
            MissionDetailPanelCollection(activity)()
        }
    }
}
