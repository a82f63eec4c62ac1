// Stand-in for the gestures plugin of the Mapbox Maps SDK (a renderer that is not served): it keeps the
// gesture switches and the map's click and long-click listeners, which MapView.clickMap/longClickMap call.
package com.mapbox.maps.plugin.gestures

import com.mapbox.geojson.Point
import com.mapbox.maps.MapView

fun interface OnMapClickListener {
    fun onMapClick(point: Point): Boolean
}

fun interface OnMapLongClickListener {
    fun onMapLongClick(point: Point): Boolean
}

class GesturesPlugin {
    var pitchEnabled = true
    var scrollEnabled = true
    var pinchToZoomEnabled = true
    var rotateEnabled = true
    val clickListeners = mutableListOf<OnMapClickListener>()
    val longClickListeners = mutableListOf<OnMapLongClickListener>()

    fun addOnMapClickListener(listener: OnMapClickListener) {
        clickListeners.add(listener)
    }

    fun addOnMapLongClickListener(listener: OnMapLongClickListener) {
        longClickListeners.add(listener)
    }
}

object GesturesUtils {
    fun getGestures(mapView: MapView): GesturesPlugin = mapView.gesturesPlugin
}
