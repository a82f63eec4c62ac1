package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundary

import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the selected [MMEBoundary] as a [StateFlow].
 */
interface SelectedMMEBoundaryStore {
    /**
     *Updates the flow's state with the specified [mmeBoundary].
     */
    fun updateMMEBoundary(mmeBoundary: MMEBoundary?)

    /**
     * Returns the [StateFlow] representing the current state of the [selectedMMEBoundaryFlow].
     */
    val selectedMMEBoundaryFlow: StateFlow<MMEBoundary?>
}
