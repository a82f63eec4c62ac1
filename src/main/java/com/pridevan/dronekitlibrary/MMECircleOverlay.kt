package com.pridevan.dronekitlibrary

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

/**
 * A circle drawn on the map around loc by an OverlayPresenter; remove() takes it off the map.
 */
interface MMECircleOverlay {
    var loc: MMELocation
    fun remove()
}
