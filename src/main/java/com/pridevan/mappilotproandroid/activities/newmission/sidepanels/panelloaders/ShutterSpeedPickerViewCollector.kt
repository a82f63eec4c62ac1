/*
 * Feeds shutter speed picker state into the exposure settings view, like IsoPickerViewCollector;
 * both accept PickerViewUIState but update different pickers on the same view.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.PickerViewUIState

import kotlinx.coroutines.flow.FlowCollector

/**
 * Renders new shutter speed picker ui state pushed from
 * the shared view model.
 */
internal class ShutterSpeedPickerViewCollector(private val target: NewMissionActivity) :
    FlowCollector<PickerViewUIState> {
    override suspend fun emit(value: PickerViewUIState) {
        // The state goes to the shutter speed picker, not the iso picker.
        target.exposureSettingsView.shutterSpeedPickerView.renderUi(value)
    }
}
