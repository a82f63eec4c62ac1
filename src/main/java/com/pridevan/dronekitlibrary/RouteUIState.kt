package com.pridevan.dronekitlibrary

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

/**
 * RouteUIState holds the flight lines as a list of MMELocation lists,
 * and another list for the flight preview.
 */
data class RouteUIState(
    val flightLines: List<List<MMELocation>> = emptyList(),
    val flightPreview: List<MMELocation> = emptyList()
)
