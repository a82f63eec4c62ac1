package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

/**
 * Goes through the activity's panel, not this receiver; those may differ.
 */
internal suspend fun OptionsMenuPanel.animateClosedStopToImageToggle() {
    activity.optionsMenuPanel.stopToImageToggleView.animateClosed()
}
