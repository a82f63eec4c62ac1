/*
 * Immutable map-overlay state for a survey area: vertex locations, red and yellow lines, and
 * visibility and colour flags.
 */
package com.pridevan.dronekitlibrary

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

/**
 * All defaults are empty or false, so nothing is shown.
 */
data class SurveyAreaAnnotationsUIState(
    val surveyVertexLocations: List<MMELocation> = emptyList(),
    val showBoundary: Boolean = false,
    val surveyAreaShouldBeOrange: Boolean = false,
    val showRedLine: Boolean = false,
    val showOrangeLine: Boolean = false,
    val redLine: List<MMELocation> = emptyList(),
    val showYellowLine: Boolean = false,
    val yellowLines: List<List<MMELocation>> = emptyList()
)
