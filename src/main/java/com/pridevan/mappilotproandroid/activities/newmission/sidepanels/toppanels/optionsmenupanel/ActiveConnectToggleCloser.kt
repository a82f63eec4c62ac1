/*
 * Animates the active-connect toggle view closed, reaching it through the activity's
 * optionsMenuPanel rather than the held panel; callable only from coroutines.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

internal class ActiveConnectToggleCloser(private val panel: OptionsMenuPanel) {


    suspend operator fun invoke() {
        panel.activity.optionsMenuPanel.activeConnectToggleView.animateClosed()
    }

}
