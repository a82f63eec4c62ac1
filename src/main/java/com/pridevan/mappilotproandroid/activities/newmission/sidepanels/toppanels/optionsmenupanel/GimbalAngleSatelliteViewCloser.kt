/*
 * Animates the panel's gimbal-angle satellite view closed when invoked; callable only from a
 * coroutine or suspend function.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

internal class GimbalAngleSatelliteViewCloser(private val panel: OptionsMenuPanel) {


    suspend operator fun invoke() {
        panel.gimbalAngleSatelliteView.animateClosed()
    }

}
