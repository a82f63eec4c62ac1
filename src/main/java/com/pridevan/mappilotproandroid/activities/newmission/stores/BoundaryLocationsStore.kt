package com.pridevan.mappilotproandroid.activities.newmission.stores

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

import kotlinx.coroutines.flow.StateFlow

/** This interface returns a flow that can be consumed by other
 *  objects requiring access to the boundary locations
 *  This interface can be used to set the boundary locations
 */
interface BoundaryLocationsStore {

    /**
     * A StateFlow always holds a current value, so new collectors get the latest boundary list at
     * once.
     */
    val boundaryLocationsFlow: StateFlow<List<MMELocation>>

    /**
     * Takes the full list of boundary locations.
     */
    fun setBoundaryLocations(boundaryLocations: List<MMELocation>)
}
