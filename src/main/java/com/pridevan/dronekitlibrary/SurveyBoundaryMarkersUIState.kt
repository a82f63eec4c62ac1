/*
 * Immutable boundary-marker state: marker locations plus moving and locking flags, defaulting to
 * empty and false.
 */
package com.pridevan.dronekitlibrary

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

data class SurveyBoundaryMarkersUIState(
    val movingBoundaryMarker: Boolean = false,
    val markerLocations: List<MMELocation> = emptyList(),
    val lockBoundaryLocations: Boolean = false
)
