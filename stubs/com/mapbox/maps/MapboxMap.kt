// Stand-in for the map, camera and style of the Mapbox Maps SDK (a renderer that is not served): the
// map keeps its camera and its loaded style, whose sources (with their GeoJSON), layers and images are
// kept in order. A style loads 100 ms after loadStyle returns, on the main looper (a renderer takes a while
// to load one); nothing is drawn or fetched.
package com.mapbox.maps

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.mapbox.common.Cancelable
import com.mapbox.common.MapboxOptions
import com.mapbox.common.TileStore
import com.mapbox.geojson.Point
import com.mapbox.maps.extension.style.StyleExtension
import com.mapbox.maps.extension.style.image.StyleImage
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.sources.Source

class CameraOptions(val center: Point?, val zoom: Double?) {
    class Builder {
        private var center: Point? = null
        private var zoom: Double? = null
        fun center(center: Point?) = apply { this.center = center }
        fun zoom(zoom: Double?) = apply { this.zoom = zoom }
        fun build() = CameraOptions(center, zoom)
    }
}

class CameraState(val center: Point, val zoom: Double)

class MapboxMap {
    var cameraState = CameraState(Point.fromLngLat(0.0, 0.0), 0.0)
        private set
    var style: Style? = null
        private set
    private val cameraListeners = mutableListOf<(CameraState) -> Unit>()
    private val styleWaiters = mutableListOf<(Style) -> Unit>()
    private var loading: Style? = null

    fun setCamera(options: CameraOptions) {
        cameraState = CameraState(options.center ?: cameraState.center, options.zoom ?: cameraState.zoom)
        cameraListeners.toList().forEach { it(cameraState) }
    }

    fun subscribeCameraChanged(callback: (CameraState) -> Unit): Cancelable {
        cameraListeners.add(callback)
        return Cancelable { cameraListeners.remove(callback) }
    }

    /**
     * Replaces the style by the one described once it has loaded (100 ms on), then calls onStyleLoaded and
     * those waiting in getStyle; a later loadStyle replaces one still loading.
     */
    fun loadStyle(extension: StyleExtension, onStyleLoaded: ((Style) -> Unit)? = null) {
        val loaded = Style(extension.styleUri)
        extension.images.forEach { loaded.images[it.imageId] = it }
        extension.sources.forEach { loaded.sources[it.sourceId] = it }
        loaded.layers.addAll(extension.layers)
        loading = loaded
        Handler(Looper.getMainLooper()).postDelayed({
            if (loading !== loaded) return@postDelayed
            loading = null
            style = loaded
            onStyleLoaded?.invoke(loaded)
            styleWaiters.toList().also { styleWaiters.clear() }.forEach { it(loaded) }
        }, 100)
    }

    /** Calls back with the loaded style at once, or, while one loads or none is loaded, when one loads. */
    fun getStyle(onStyleLoaded: (Style) -> Unit) {
        style?.takeIf { loading == null }?.let(onStyleLoaded) ?: styleWaiters.add(onStyleLoaded)
    }
}

/** A layer's place: above one layer, below one, or at an index. */
class LayerPosition(val above: String?, val below: String?, val at: Int?)

class StyleObjectInfo(val id: String, val type: String)

class Style(val styleURI: String) {
    val sources = LinkedHashMap<String, Source>()
    /** The layers, lowest first. */
    val layers = mutableListOf<Layer>()
    val images = LinkedHashMap<String, StyleImage>()

    val styleSources: List<StyleObjectInfo>
        get() = sources.values.map { StyleObjectInfo(it.sourceId, it.type) }

    fun removeStyleSource(sourceId: String) {
        sources.remove(sourceId)
    }

    fun removeStyleLayer(layerId: String) {
        layers.removeAll { it.layerId == layerId }
    }

    /** Moves a layer that is in the style; a missing layer or reference leaves the order as it is. */
    fun moveStyleLayer(layerId: String, position: LayerPosition?) {
        val layer = layers.firstOrNull { it.layerId == layerId } ?: return
        val others = layers.filter { it !== layer }
        val index = when {
            position?.above != null -> others.indexOfFirst { it.layerId == position.above }.let { if (it < 0) return else it + 1 }
            position?.below != null -> others.indexOfFirst { it.layerId == position.below }.let { if (it < 0) return else it }
            position?.at != null -> position.at.coerceIn(0, others.size)
            else -> others.size
        }
        layers.clear()
        layers.addAll(others)
        layers.add(index, layer)
    }
}

object MapboxLogger {
    fun logW(tag: String, message: String) {
        Log.w(tag, message)
    }

    fun logE(tag: String, message: String) {
        Log.e(tag, message)
    }
}

object MapboxMapsOptions {
    var tileStore: TileStore? = null
}

val MapboxOptions.mapsOptions: MapboxMapsOptions
    get() = MapboxMapsOptions
