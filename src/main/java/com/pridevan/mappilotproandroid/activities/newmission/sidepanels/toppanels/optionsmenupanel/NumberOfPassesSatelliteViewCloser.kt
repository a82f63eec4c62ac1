/*
 * Animates the panel's number-of-passes satellite view closed when invoked; callable only from a
 * coroutine or suspend function.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

internal class NumberOfPassesSatelliteViewCloser(private val panel: OptionsMenuPanel) {


    suspend operator fun invoke() {
        panel.numberOfPassesSatelliteView.animateClosed()
    }
}
