package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

import kotlinx.coroutines.CoroutineScope

/**
 * Lambda: OptionsMenuPanel.animateOpen.15
 */
internal class OptionsMenuPanelAnimateOpen15(
    private val panel: OptionsMenuPanel
) {
    suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the vertical altitude range satellite view's animateOpen call returns.
        panel.verticalAltitudeRangeSatelliteView.animateOpen()
    }
}
