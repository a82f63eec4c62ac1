/*
 * Animates the panel's rotation satellite view closed when invoked; callable only from a coroutine
 * or suspend function.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

internal class RotationSatelliteViewCloser(private val panel: OptionsMenuPanel) {


    suspend operator fun invoke() {
        panel.rotationSatelliteView.animateClosed()
    }
}
