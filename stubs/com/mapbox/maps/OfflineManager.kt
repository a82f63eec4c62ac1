// Stand-in for the offline manager of the Mapbox Maps SDK (a renderer that is not served): style packs
// are recorded by style URI and each load reports completion at once; no style or tile is fetched.
package com.mapbox.maps

import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.Value
import com.mapbox.common.Cancelable
import com.mapbox.common.TilesetDescriptor

enum class GlyphsRasterizationMode { NO_GLYPHS_RASTERIZED_LOCALLY, IDEOGRAPHS_RASTERIZED_LOCALLY, ALL_GLYPHS_RASTERIZED_LOCALLY }

class StylePackLoadOptions(val glyphsRasterizationMode: GlyphsRasterizationMode?, val metadata: Value?) {
    class Builder {
        private var mode: GlyphsRasterizationMode? = null
        private var metadata: Value? = null
        fun glyphsRasterizationMode(mode: GlyphsRasterizationMode) = apply { this.mode = mode }
        fun metadata(metadata: Value) = apply { this.metadata = metadata }
        fun build() = StylePackLoadOptions(mode, metadata)
    }
}

class StylePack(val styleURI: String, val options: StylePackLoadOptions)

class StylePackLoadProgress(val completedResourceCount: Long, val requiredResourceCount: Long)

class TilesetDescriptorOptions(val styleURI: String?, val minZoom: Int, val maxZoom: Int) {
    class Builder {
        private var styleURI: String? = null
        private var minZoom = 0
        private var maxZoom = 16
        fun styleURI(styleURI: String) = apply { this.styleURI = styleURI }
        fun minZoom(minZoom: Int) = apply { this.minZoom = minZoom }
        fun maxZoom(maxZoom: Int) = apply { this.maxZoom = maxZoom }
        fun build() = TilesetDescriptorOptions(styleURI, minZoom, maxZoom)
    }
}

class OfflineManager {
    fun createTilesetDescriptor(options: TilesetDescriptorOptions) =
        TilesetDescriptor(options.styleURI, options.minZoom, options.maxZoom)

    /** Records the style pack (one resource) and reports it complete. */
    fun loadStylePack(
        styleURI: String,
        options: StylePackLoadOptions,
        onProgress: (StylePackLoadProgress) -> Unit,
        callback: (Expected<String, StylePack>) -> Unit
    ): Cancelable {
        val pack = StylePack(styleURI, options)
        synchronized(stylePacks) { stylePacks[styleURI] = pack }
        onProgress(StylePackLoadProgress(1, 1))
        callback(Expected(null, pack))
        return Cancelable { }
    }

    fun removeStylePack(styleURI: String, callback: (Expected<String, StylePack>) -> Unit) {
        val removed = synchronized(stylePacks) { stylePacks.remove(styleURI) }
        callback(if (removed != null) Expected(null, removed) else Expected("no style pack $styleURI", null))
    }

    companion object {
        /** The recorded style packs by style URI. */
        val stylePacks = LinkedHashMap<String, StylePack>()
    }
}
