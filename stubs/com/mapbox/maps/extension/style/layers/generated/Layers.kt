// Stand-in for the fill, line, symbol and raster layers of the Mapbox Maps SDK (a renderer that is not
// served): each setter records its property on the layer.
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.maps.extension.style.expressions.dsl.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin

/**
 * Every setter in this file returns Unit, while the SDK's setters return the layer so that calls
 * can be chained.
 */
class FillLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    fun fillOpacity(opacity: Double) = set("fill-opacity", opacity)
    fun fillColor(color: Int) = set("fill-color", color)
    fun fillSortKey(key: Double) = set("fill-sort-key", key)
}

class LineLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    fun lineCap(cap: LineCap) = set("line-cap", cap)
    fun lineJoin(join: LineJoin) = set("line-join", join)
    fun lineOpacity(opacity: Double) = set("line-opacity", opacity)
    fun lineWidth(width: Double) = set("line-width", width)
    fun lineColor(color: Int) = set("line-color", color)
    fun lineSortKey(key: Double) = set("line-sort-key", key)
}

class SymbolLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    fun iconImage(image: Expression) = set("icon-image", image.value)
    fun iconSize(size: Double) = set("icon-size", size)
    fun iconAllowOverlap(allow: Boolean) = set("icon-allow-overlap", allow)
    fun iconAnchor(anchor: IconAnchor) = set("icon-anchor", anchor)
    fun symbolSortKey(key: Double) = set("symbol-sort-key", key)
}

/**
 * No setters: unlike the SDK's raster layer, this one records no property, only its id and source.
 */
class RasterLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId)

fun fillLayer(layerId: String, sourceId: String, block: FillLayer.() -> Unit) = FillLayer(layerId, sourceId).apply(block)

fun lineLayer(layerId: String, sourceId: String, block: LineLayer.() -> Unit) = LineLayer(layerId, sourceId).apply(block)

fun symbolLayer(layerId: String, sourceId: String, block: SymbolLayer.() -> Unit) = SymbolLayer(layerId, sourceId).apply(block)

fun rasterLayer(layerId: String, sourceId: String, block: RasterLayer.() -> Unit) = RasterLayer(layerId, sourceId).apply(block)
