package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.focusslider.viewmodel.FocusSliderSettingsViewUIEvent

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes the focus slider events from the shared view model
 * to the focus settings view.
 */
internal class FocusSliderEventCollector(private val target: NewMissionActivity) :
    FlowCollector<FocusSliderSettingsViewUIEvent> {
    /**
     * Events reach the view one at a time. The next event is not passed on until this call
     * returns.
     */
    override suspend fun emit(value: FocusSliderSettingsViewUIEvent) {
        target.focusSettingsView.eventSink(value)
    }
}
