package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.numberofpasses.viewmodel

/**
 * Lists the actions the controller accepts: a progress position counted from the minimum pass
 * count, and single-step decrement and increment.
 */
sealed interface NumberOfPassesSatelliteViewIntent {
    data class OnProgress(val progress: Int): NumberOfPassesSatelliteViewIntent
    data object OnMinus: NumberOfPassesSatelliteViewIntent
    data object OnPlus: NumberOfPassesSatelliteViewIntent
}
