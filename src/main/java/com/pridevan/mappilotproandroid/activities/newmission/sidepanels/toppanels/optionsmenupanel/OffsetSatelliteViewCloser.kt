/*
 * Animates the panel's offset satellite view closed when invoked; callable only from coroutines or
 * suspend functions.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

internal class OffsetSatelliteViewCloser(private val panel: OptionsMenuPanel) {
    suspend operator fun invoke() {
        panel.offsetSatelliteView.animateClosed()
    }
}
