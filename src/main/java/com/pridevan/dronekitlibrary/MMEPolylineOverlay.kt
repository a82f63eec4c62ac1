package com.pridevan.dronekitlibrary

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

/**
 * A polyline drawn on the map by an OverlayPresenter; remove() takes it off the map.
 */
interface MMEPolylineOverlay {
    var locs: List<MMELocation>
    fun remove()
}
