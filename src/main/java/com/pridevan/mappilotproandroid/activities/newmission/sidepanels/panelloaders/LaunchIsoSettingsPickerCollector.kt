package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Renders the iso picker view whenever new ui state is
 * emitted by the shared view model.
 */
internal fun CoroutineScope.launchIsoSettingsPickerCollector(target: NewMissionActivity) {
    // Launched so this function returns at once. The collection runs until the receiver scope is
    // cancelled.
    launch {
        target.viewModel.isoPickerViewUiState.collect(IsoPickerViewCollector(target))
    }
}
