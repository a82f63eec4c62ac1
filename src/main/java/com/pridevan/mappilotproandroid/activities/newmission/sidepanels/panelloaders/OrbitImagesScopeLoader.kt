/*
 * Starts orbit images collection in a new child coroutine of the receiver scope and returns at
 * once, so the caller does not suspend.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.orbitimages.OrbitImagesSatelliteView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.loadOrbitImagesSatelliteView(activity: NewMissionActivity, view: OrbitImagesSatelliteView) {

    // Cancelling the receiver scope cancels this coroutine and stops rendering.
    launch { loadOrbitImages(activity, view) }
}
