/*
 * Animates the panel's overlap satellite view closed when invoked; callable only from a coroutine
 * or suspend function.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

internal class OverlapSatelliteViewCloser(private val panel: OptionsMenuPanel) {


    suspend operator fun invoke() {
        panel.overlapSatelliteView.animateClosed()
    }

}
