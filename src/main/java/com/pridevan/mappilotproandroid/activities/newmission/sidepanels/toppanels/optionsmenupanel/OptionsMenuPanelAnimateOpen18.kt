package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

import kotlinx.coroutines.CoroutineScope

/**
 * Lambda: OptionsMenuPanel.animateOpen.18
 */
internal class OptionsMenuPanelAnimateOpen18(
    private val panel: OptionsMenuPanel
) {
    suspend fun invoke(scope: CoroutineScope) {
        // Reaches the toggle view through the activity's optionsMenuPanel reference, not panel
        // directly.
        panel.activity.optionsMenuPanel.stopToImageToggleView.animateOpen()
    }
}
