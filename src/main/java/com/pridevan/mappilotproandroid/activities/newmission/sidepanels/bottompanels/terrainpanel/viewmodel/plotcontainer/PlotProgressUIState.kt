/*
 * Holds progress bar visibility and progress, defaulting to hidden at 0.0.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.plotcontainer

data class PlotProgressUIState(
    val progressBarVisible: Boolean = false,
    val progressBarProgress: Double = 0.0
)
