package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

import kotlinx.coroutines.CoroutineScope

/**
 * Lambda: OptionsMenuPanel.animateOpen.12
 */
internal class OptionsMenuPanelAnimateOpen12(
    private val panel: OptionsMenuPanel
) {
    suspend fun invoke(scope: CoroutineScope) {
        // Opens just the safe altitude satellite view; other views have separate lambdas.
        panel.safeAltitudeSatelliteView.animateOpen()
    }
}
