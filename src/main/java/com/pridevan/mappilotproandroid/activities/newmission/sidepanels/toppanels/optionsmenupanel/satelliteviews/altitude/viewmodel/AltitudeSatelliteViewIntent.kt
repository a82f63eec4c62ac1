/*
 * Lists the three user actions the altitude view can report: a slider position, plus, and minus.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.altitude.viewmodel

sealed interface AltitudeSatelliteViewIntent {
    data class SlideProgress(val progress: Int) : AltitudeSatelliteViewIntent
    data object PlusButton : AltitudeSatelliteViewIntent
    data object MinusButton : AltitudeSatelliteViewIntent
}
