/*
 * Passes every white balance settings state a flow emits to the activity's white balance view for
 * rendering.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.whitebalancesettingsview.viewmodel.WhiteBalanceSettingsViewUIState

import kotlinx.coroutines.flow.FlowCollector

class WhiteBalanceSettingsViewCollector(val activity: NewMissionActivity) : FlowCollector<WhiteBalanceSettingsViewUIState> {
    /**
     * Called in the collecting coroutine's context, so rendering runs on the dispatcher of the
     * scope that collects.
     */
    override suspend fun emit(value: WhiteBalanceSettingsViewUIState) {
        activity.whiteBalanceSettingsView.rendUi(value)
    }
}
