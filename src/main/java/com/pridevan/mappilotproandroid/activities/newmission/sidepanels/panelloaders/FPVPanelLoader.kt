package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import kotlinx.coroutines.launch

fun NewMissionActivity.makeFPVPanel() {
    lifecycleScope.launch {
        // Collection runs only while the activity is at least STARTED. It is cancelled on stop and
        // begins again on start, so stopped views get no renders. Each call adds another
        // collector, so call this once.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel_2.fpvPanelUiState.collect { fpvPanelUiState ->
                fpvPanel.renderUI(fpvPanelUiState)
            }
        }
    }
}

fun NewMissionActivity.makeExposureSettingsPickerView() {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            // collect suspends until the flow completes, so a child launch lets further collectors
            // in this block run alongside instead of waiting behind it.
            launch {
                viewModel_2.exposurePickerViewUiState.collect { pickerViewUIState ->
                    exposureSettingsView.exposureModePickerView.renderUi(pickerViewUIState)
                }
            }
        }
    }
}

fun NewMissionActivity.makeApertureSettingsPickerView() {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                viewModel_2.aperturePickerViewUiState.collect { pickerViewUIState ->
                    exposureSettingsView.aperturePickerView.renderUi(pickerViewUIState)
                }
            }
        }
    }
}

fun NewMissionActivity.makeExposureSettingsView() {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel_2.exposureSettingsViewUiState.collect { exposureSettingsViewUIState ->
                exposureSettingsView.renderUi(exposureSettingsViewUIState)
            }
        }
    }
}

fun NewMissionActivity.makeFocusSettingsView() {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                viewModel_2.focusSettingsViewUiState.collect { focusSliderSettingsViewUIState ->
                    focusSettingsView.renderUI(focusSliderSettingsViewUIState)
                }
            }
        }
    }
}
