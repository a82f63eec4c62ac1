package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

import kotlinx.coroutines.CoroutineScope

/**
 * Lambda: OptionsMenuPanel.animateOpen.1
 */
internal class OptionsMenuPanelAnimateOpen1(
    private val superAnimateOpen: suspend () -> Unit
) {
    // Runs the superclass implementation of OptionsMenuPanel.animateOpen, not the panel's own override.
    suspend fun invoke(scope: CoroutineScope) {
        // Callers awaiting this resume only after the superclass animateOpen call itself returns.
        superAnimateOpen()
    }
}
