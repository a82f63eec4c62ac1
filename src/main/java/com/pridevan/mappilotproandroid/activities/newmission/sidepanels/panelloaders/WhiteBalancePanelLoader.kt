/*
 * Launches white balance state collection in a child coroutine that ends with the flow or with the
 * scope.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.launchWhiteBalancePanel(activity: NewMissionActivity)
{
    launch {
        collectWhiteBalanceSettingsState(activity)
    }
}
