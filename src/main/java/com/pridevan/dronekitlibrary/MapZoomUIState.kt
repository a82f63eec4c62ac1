/*
 * Immutable zoom state; defaults give no target location, level 0.0, no zoom requested and zoom
 * unlocked.
 */
package com.pridevan.dronekitlibrary

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

data class MapZoomUIState(
    val zoomLocation: MMELocation? = null,
    val zoomLevel: Double = 0.0,
    val shouldZoomToLocation: Boolean = false,
    val isZoomLocked: Boolean = false,
)
