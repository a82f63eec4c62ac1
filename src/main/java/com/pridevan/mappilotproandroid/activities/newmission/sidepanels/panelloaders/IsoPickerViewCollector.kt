/*
 * Bridges the view model's iso picker state flow to the screen: launchIsoSettingsPickerCollector
 * passes an instance to collect, and each delivered state goes to a single picker view.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.PickerViewUIState

import kotlinx.coroutines.flow.FlowCollector

/**
 * Renders new iso picker ui state on the exposure settings view.
 */
internal class IsoPickerViewCollector(private val target: NewMissionActivity) :
    FlowCollector<PickerViewUIState> {
    /**
     * Called by collect once per delivered value, inside the coroutine launched in
     * launchIsoSettingsPickerCollector.
     */
    override suspend fun emit(value: PickerViewUIState) {
        target.exposureSettingsView.isoPickerView.renderUi(value)
    }
}
