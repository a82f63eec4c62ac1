/*
 * Starts shutter speed state collection in a new coroutine of the receiver scope, so the caller
 * returns without waiting.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.launchShutterSpeedPicker(activity : NewMissionActivity)
{
    launch {
        collectShutterSpeedState(activity)
    }
}
