/*
 * Lists every action the plot container can receive: toggling terrain, accepting, rejecting or
 * dismissing it, selecting an x value, and sliding open or closed.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.plotcontainer

/**
 * Because the interface is sealed, a when over these intents can be exhaustive without an else
 * branch.
 */
sealed interface PlotContainerIntent {
    data object TerrainToggled : PlotContainerIntent
    data object TerrainAccepted : PlotContainerIntent
    data object TerrainRejected : PlotContainerIntent
    data object TerrainDismissed : PlotContainerIntent
    data class XValueSelected(val x: Int?) : PlotContainerIntent
    data object SlideOpen : PlotContainerIntent
    data object SlideClosed : PlotContainerIntent
}
