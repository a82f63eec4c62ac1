package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Forwards the focus slider ui state and events from the shared
 * view model to the focus settings view.
 */
internal fun CoroutineScope.launchFocusSettingsCollectors(target: NewMissionActivity) {
    // Each collect suspends until its flow completes, so each flow needs its own coroutine for
    // both to be collected at the same time.
    launch {
        target.viewModel.focusSliderSettingsViewUiState.collect(FocusSettingsStateCollector(target))
    }

    launch {
        target.viewModel.focusSliderSettingsViewUiEvents.collect(FocusSliderEventCollector(target))
    }
}
