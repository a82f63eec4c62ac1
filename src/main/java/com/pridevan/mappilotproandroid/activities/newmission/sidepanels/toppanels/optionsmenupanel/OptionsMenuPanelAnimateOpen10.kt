package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

import kotlinx.coroutines.CoroutineScope

/**
 * Lambda: OptionsMenuPanel.animateOpen.10
 */
internal class OptionsMenuPanelAnimateOpen10(
    private val panel: OptionsMenuPanel
) {
    suspend fun invoke(scope: CoroutineScope) {
        // Opens only the direction indicator view; sibling lambdas open the other satellite views.
        panel.directionIndicatorSatelliteView.animateOpen()
    }
}
