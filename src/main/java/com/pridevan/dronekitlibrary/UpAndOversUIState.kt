/*
 * Immutable state of three polyline groups, where each inner list is one path of locations.
 */
package com.pridevan.dronekitlibrary

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

/**
 * All three groups default to empty lists.
 */
data class UpAndOversUIState(
    val safeHeightPaths: List<List<MMELocation>> = emptyList(),
    val surveyHeightPaths: List<List<MMELocation>> = emptyList(),
    val verticalStackPaths: List<List<MMELocation>> = emptyList()
)
