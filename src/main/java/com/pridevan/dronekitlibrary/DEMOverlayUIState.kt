/*
 * Holds the DEM overlay to draw and whether to show it.
 */
package com.pridevan.dronekitlibrary

import com.pridevan.dronekitlibrary.basemapoverlays.DEMOverlay

data class DEMOverlayUIState(
    val demOverlay: DEMOverlay? = null,
    val show: Boolean = false,
)
