// Stand-in for the style DSL of the Mapbox Maps SDK (a renderer that is not served): style(styleUri) { }
// describes a style as its URI, images, sources and layers, which MapboxMap.loadStyle keeps.
package com.mapbox.maps.extension.style

import com.mapbox.maps.extension.style.image.StyleImage
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.sources.Source

class StyleExtension(val styleUri: String) {
    val images = mutableListOf<StyleImage>()
    val sources = mutableListOf<Source>()
    val layers = mutableListOf<Layer>()

    fun addImage(image: StyleImage) {
        images.add(image)
    }

    fun addSource(source: Source) {
        sources.add(source)
    }

    fun addLayer(layer: Layer) {
        layers.add(layer)
    }
}

fun style(styleUri: String, block: StyleExtension.() -> Unit): StyleExtension = StyleExtension(styleUri).apply(block)
