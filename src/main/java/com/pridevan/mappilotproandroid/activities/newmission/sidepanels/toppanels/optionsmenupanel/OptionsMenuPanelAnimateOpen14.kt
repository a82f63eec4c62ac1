package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

import kotlinx.coroutines.CoroutineScope

/**
 * Lambda: OptionsMenuPanel.animateOpen.14
 */
internal class OptionsMenuPanelAnimateOpen14(
    private val panel: OptionsMenuPanel
) {
    suspend fun invoke(scope: CoroutineScope) {
        // Opens only the surface distance satellite view, one view per lambda.
        panel.surfaceDistanceSatelliteView.animateOpen()
    }
}
