/*
 * Keeps the number of passes satellite view in step with the view model by rendering each UI state
 * the flow emits, from a coroutine in the caller's scope.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.numberofpasses.NumberOfPassesSatelliteView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NumberOfPassesSatelliteViewLauncher(
    private val activity: NewMissionActivity,
    private val view: NumberOfPassesSatelliteView
) {

    /**
     * Each call launches its own collector, so repeated calls render every state more than once.
     */
    operator fun invoke(scope: CoroutineScope) {
        scope.launch {
            activity.viewModel.numberOfPassesSatelliteViewUIState.collect { state ->
                view.renderUi(state)
            }
        }
    }
}
