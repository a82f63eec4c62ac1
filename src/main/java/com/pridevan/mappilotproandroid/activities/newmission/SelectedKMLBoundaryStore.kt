package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundary

import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the selected KML boundary as a StateFlow; updates accept null.
 */
interface SelectedKMLBoundaryStore {
    /**
     *Updates the flow's state with the specified [KMLBoundary].
     */
    fun updateKMLBoundary(boundary: KMLBoundary?)

    /**
     * Returns the [StateFlow] representing the current state of the [selectedKMLBoundaryFlow].
     */
    val selectedKMLBoundaryFlow: StateFlow<KMLBoundary?>
}
