package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.focusslider.viewmodel.FocusSliderSettingsViewUIState

import kotlinx.coroutines.flow.FlowCollector

/**
 * Renders the focus slider ui state from the shared view model on the focus settings view.
 */
internal class FocusSettingsStateCollector(private val target: NewMissionActivity) :
    FlowCollector<FocusSliderSettingsViewUIState> {
    override suspend fun emit(value: FocusSliderSettingsViewUIState) {
        target.focusSettingsView.renderUI(value)
    }
}
