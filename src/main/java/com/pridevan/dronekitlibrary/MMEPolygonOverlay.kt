package com.pridevan.dronekitlibrary

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

/**
 * A polygon drawn on the map by an OverlayPresenter; remove() takes it off the map.
 */
interface MMEPolygonOverlay {
    var locs: List<MMELocation>
    fun remove()
}
