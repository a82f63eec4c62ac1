package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalorientation.VerticalOrientationSatelliteView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Starts the satellite view loading in a child coroutine of this scope.
fun CoroutineScope.launchVerticalOrientationSatelliteView(
    activity: NewMissionActivity,
    verticalOrientationSatelliteView: VerticalOrientationSatelliteView
    ) {
     // Returns before loading finishes; the Job is dropped, so only cancelling this scope stops
     // it, and any thrown exception propagates to the scope.
     launch { loadVerticalOrientationSatelliteView(activity, verticalOrientationSatelliteView)  }
}
