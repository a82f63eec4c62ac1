/*
 * Holds mission map annotation positions as one immutable value; every field defaults to empty or
 * null.
 */
package com.pridevan.dronekitlibrary

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

/**
 * Change a field with copy; equality compares all six fields.
 */
data class MissionAnnotationsUIState(
    val abandonmentPointLocations: List<MMELocation> = emptyList(),
    val temporaryAbandonmentPointLocation: MMELocation? = null,
    val elevationDotLocation: MMELocation? = null,
    val virtualTargetLocation: MMELocation? = null,
    val imageLocations: List<MMELocation> = emptyList(),
    val takeOffLocation: MMELocation? = null
)
