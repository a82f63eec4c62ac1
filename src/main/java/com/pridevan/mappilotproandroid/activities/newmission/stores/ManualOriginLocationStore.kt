package com.pridevan.mappilotproandroid.activities.newmission.stores

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

import kotlinx.coroutines.flow.StateFlow

/**
 * This interface returns a flow that can be consumed by other
 *  objects requiring access the flight origin location
 *  This interface can be used to set the flight origin
 *  location
 */
interface ManualOriginLocationStore {
    /**
     * Collectors receive the current origin straight away, then each later change.
     */
    val manualOriginLocationFlow: StateFlow<MMELocation?>

    /**
     * Null is accepted, so callers may clear the manual origin as well as set it.
     */
    fun setManualOriginLocation(newLocation: MMELocation?)
}
