package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

import kotlinx.coroutines.CoroutineScope

/**
 * Lambda: OptionsMenuPanel.animateOpen.16
 */
internal class OptionsMenuPanelAnimateOpen16(
    private val panel: OptionsMenuPanel
) {
    suspend fun invoke(scope: CoroutineScope) {
        // Opens only the orbit images satellite view; siblings handle other views.
        panel.orbitImagesSatelliteView.animateOpen()
    }
}
