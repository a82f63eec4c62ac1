/*
 * Receives each settings satellite state from the flow that collectSettingsSatelliteView collects,
 * and redraws the activity's satellite view with it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.viewmodel.SettingsSatelliteViewUIState

import kotlinx.coroutines.flow.FlowCollector

/**
 * Updates the appearance of the settings satellite.
 */
internal class SettingsSatelliteViewCollector(private val target: NewMissionActivity) :
    FlowCollector<SettingsSatelliteViewUIState> {
    override suspend fun emit(value: SettingsSatelliteViewUIState) {
        // Passes the state on unchanged, with no filtering or comparison against the previous
        // value.
        target.settingsSatelliteView.renderUi(value)
    }
}
