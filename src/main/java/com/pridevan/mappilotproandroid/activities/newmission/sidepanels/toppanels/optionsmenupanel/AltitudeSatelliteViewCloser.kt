/*
 * Animates the panel's altitude satellite view closed when invoked; callable only from a coroutine
 * or suspend function.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

internal class AltitudeSatelliteViewCloser(private val panel: OptionsMenuPanel) {

    suspend operator fun invoke() {
        panel.altitudeSatelliteView.animateClosed()
    }

}
