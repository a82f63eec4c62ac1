/*
 * Animates the panel's mission-type satellite view closed when invoked; callable only from a
 * coroutine or suspend function.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

internal class MissionTypeSatelliteViewCloser(private val panel: OptionsMenuPanel) {


    suspend operator fun invoke() {
        panel.missionTypeSatelliteView.animateClosed()
    }
}
