// Stand-in for the scale bar plugin of the Mapbox Maps SDK (a renderer that is not served): a switch only.
package com.mapbox.maps.plugin.scalebar

import com.mapbox.maps.MapView

class ScaleBarPlugin {
    var enabled = true
}

object ScaleBarUtils {
    fun getScaleBar(mapView: MapView): ScaleBarPlugin = mapView.scaleBarPlugin
}
