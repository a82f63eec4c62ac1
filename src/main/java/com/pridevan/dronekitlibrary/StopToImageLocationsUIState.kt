package com.pridevan.dronekitlibrary

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

/**
 * UI State holding the stop-to-image locations.
 */
data class StopToImageLocationsUIState(
    val stiLocations: List<MMELocation> = emptyList()
)
