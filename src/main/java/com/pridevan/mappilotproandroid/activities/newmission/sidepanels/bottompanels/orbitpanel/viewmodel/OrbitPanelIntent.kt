/*
 * Lists the events the orbit panel sends to its view model; SizeChanged carries the line view's
 * new width and height in pixels.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.viewmodel

sealed interface OrbitPanelIntent {
    data object SlideOpen : OrbitPanelIntent
    data object SlideClosed : OrbitPanelIntent

    data object Recalc : OrbitPanelIntent

    data object GimbalAngleButtonPressed : OrbitPanelIntent

    data class SizeChanged(val width: Int, val height: Int) : OrbitPanelIntent
}
