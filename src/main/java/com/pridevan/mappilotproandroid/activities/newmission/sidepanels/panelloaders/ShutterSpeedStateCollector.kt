/*
 * Suspends, collecting the shutter speed picker state from the view model into a collector that
 * targets the activity.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

suspend fun collectShutterSpeedState(activity : NewMissionActivity)
{
    activity.viewModel.shutterSpeedPickerViewUiState.collect(ShutterSpeedPickerViewCollector(target = activity))
}
