/*
 * Collects the view model's orbit images state into the given view until the flow completes or the
 * coroutine is cancelled.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.orbitimages.OrbitImagesSatelliteView

suspend fun loadOrbitImages(activity: NewMissionActivity, view: OrbitImagesSatelliteView) {

    // The caller passes the view in, so the caller decides which view receives the state.
    activity.viewModel.orbitImagesSatelliteViewUIState.collect(OrbitImagesCollector(view))
}
