package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

import kotlinx.coroutines.CoroutineScope

/**
 * Lambda: OptionsMenuPanel.animateOpen.13
 */
internal class OptionsMenuPanelAnimateOpen13(
    private val panel: OptionsMenuPanel
) {
    suspend fun invoke(scope: CoroutineScope) {
        // Suspends the caller until the sampling rate satellite view finishes animateOpen.
        panel.samplingRateSatelliteView.animateOpen()
    }
}
