/*
 * Redraws the distance-between-orbits satellite view with each UI state that the view model's flow
 * emits.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.distancebetweenorbits.DistanceBetweenOrbitsSatelliteView

internal suspend fun collectDistanceBetweenOrbitsUi(activity: NewMissionActivity, distanceBetweenOrbitsSatelliteView: DistanceBetweenOrbitsSatelliteView) {
    // The call suspends the caller until the flow completes or its coroutine is cancelled, so run
    // it in its own coroutine.
    activity.viewModel.distanceBetweenOrbitsSatelliteViewUIState.collect {
        distanceBetweenOrbitsSatelliteView.renderUi(it)
    }
}
