/*
 * Immutable marker state: bisection locations alongside integer tags, both empty by default.
 */
package com.pridevan.dronekitlibrary

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

data class SurveyBisectionMarkersUIState (
    val bisectionsLocations: List<MMELocation> = emptyList(),
    val bisectionsTags: List<Int> = emptyList()
)
