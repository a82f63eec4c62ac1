// Stand-in for com.mapbox.maps.MapView of the Mapbox Maps SDK (a renderer that is not served): a view
// whose one child, in place of the renderer's surface, fills it with one plain dark colour, as the
// renderer fills it with a map. It keeps its map (camera and style), its gesture, scale bar and
// annotation plugins, and hands the map's click and long-click listeners the points given to
// clickMap/longClickMap.
package com.mapbox.maps

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.annotation.AnnotationPlugin
import com.mapbox.maps.plugin.gestures.GesturesPlugin
import com.mapbox.maps.plugin.scalebar.ScaleBarPlugin
import com.mapbox.maps.viewannotation.ViewAnnotationManager

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    @get:JvmName("mapboxMap")
    val mapboxMap = MapboxMap()
    val viewAnnotationManager = ViewAnnotationManager()
    val gesturesPlugin = GesturesPlugin()
    val scaleBarPlugin = ScaleBarPlugin()
    val annotationPlugin = AnnotationPlugin()

    init { addView(View(context).apply { setBackgroundColor(Color.DKGRAY) }, LayoutParams(MATCH_PARENT, MATCH_PARENT)) }

    fun getMapboxMap(): MapboxMap = mapboxMap

    /** A tap on the map at point: the click listeners are called until one handles it. */
    fun clickMap(point: Point): Boolean = gesturesPlugin.clickListeners.toList().any { it.onMapClick(point) }

    /** A long press on the map at point. */
    fun longClickMap(point: Point): Boolean =
        gesturesPlugin.longClickListeners.toList().any { it.onMapLongClick(point) }

    fun onStart() {}
    fun onStop() {}
    fun onLowMemory() {}
    fun onDestroy() {}
}
