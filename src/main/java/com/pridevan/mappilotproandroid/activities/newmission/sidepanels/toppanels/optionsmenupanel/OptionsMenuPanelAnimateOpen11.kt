package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

import kotlinx.coroutines.CoroutineScope

/**
 * Lambda: OptionsMenuPanel.animateOpen.11
 */
internal class OptionsMenuPanelAnimateOpen11(
    private val panel: OptionsMenuPanel
) {
    suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the vertical orientation satellite view's own animateOpen returns.
        panel.verticalOrientationSatelliteView.animateOpen()
    }
}
