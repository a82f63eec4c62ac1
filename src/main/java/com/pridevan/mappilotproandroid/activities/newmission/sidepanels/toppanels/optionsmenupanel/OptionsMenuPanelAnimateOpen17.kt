package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

import kotlinx.coroutines.CoroutineScope

/**
 * Lambda: OptionsMenuPanel.animateOpen.17
 */
internal class OptionsMenuPanelAnimateOpen17(
    private val panel: OptionsMenuPanel
) {
    suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the distance between orbits satellite view's animateOpen returns.
        panel.distanceBetweenOrbitsSatelliteView.animateOpen()
    }
}
