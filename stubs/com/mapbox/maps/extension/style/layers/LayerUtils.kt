// Stand-in for the style layers of the Mapbox Maps SDK (a renderer that is not served): a layer is its
// id, its source and the paint and layout properties set on it, kept in the style's layer list.
package com.mapbox.maps.extension.style.layers

import com.mapbox.maps.Style

abstract class Layer(val layerId: String, val sourceId: String) {
    /** The properties set on the layer, by their style-spec names. */
    val properties = LinkedHashMap<String, Any?>()

    protected fun set(name: String, value: Any?) {
        properties[name] = value
    }

    fun sourceLayer(sourceLayer: String) = set("source-layer", sourceLayer)
}

object LayerUtils {
    fun addLayer(style: Style, layer: Layer) {
        style.layers.add(layer)
    }

    fun addLayerAt(style: Style, layer: Layer, index: Int) {
        style.layers.add(index.coerceIn(0, style.layers.size), layer)
    }

    fun getLayer(style: Style, layerId: String): Layer? = style.layers.firstOrNull { it.layerId == layerId }
}
