/*
 * Animates the panel's max-time satellite view closed when invoked; callable only from a coroutine
 * or suspend function.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

internal class MaxTimeSatelliteViewCloser(private val panel: OptionsMenuPanel) {
    suspend operator fun invoke() {
        panel.maxTimeSatelliteView.animateClosed()
    }
}
