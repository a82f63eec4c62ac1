package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

// Runs the parent panel's closing animation. The caller passes its super implementation,
// since an extension cannot reach it and the member call would hit the override.
internal suspend fun OptionsMenuPanel.animateClosedPanel(superAnimateClosed: suspend () -> Unit) {
    // Returns only after the parent's closing animation, so later steps run afterwards.
    superAnimateClosed()
}
