package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

/**
 * Closes only the sampling rate satellite; other satellites need separate calls.
 */
internal suspend fun OptionsMenuPanel.animateClosedSamplingRate() {
    samplingRateSatelliteView.animateClosed()
}
