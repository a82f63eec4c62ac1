/*
 * Animates the panel's max-speed satellite view closed when invoked; callable only from a
 * coroutine or suspend function.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

internal class MaxSpeedSatelliteViewCloser(private val panel: OptionsMenuPanel) {


    suspend operator fun invoke() {
        panel.maxSpeedSatelliteView.animateClosed()
    }

}
