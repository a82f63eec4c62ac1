// Stand-in for the GeoJSON and raster sources of the Mapbox Maps SDK (a renderer that is not served):
// a GeoJSON source keeps its GeoJSON text, a raster source its tiles; nothing is fetched.
package com.mapbox.maps.extension.style.sources.generated

import com.mapbox.maps.extension.style.sources.Source
import com.mapbox.maps.extension.style.sources.TileSet

class GeoJsonSource(sourceId: String) : Source(sourceId, "geojson") {
    /** The GeoJSON text last given. */
    var data: String? = null
        private set

    fun data(value: String): GeoJsonSource {
        data = value
        return this
    }

    class Builder(private val sourceId: String) {
        private var data: String? = null
        fun data(value: String) = apply { data = value }
        fun build() = GeoJsonSource(sourceId).also { source -> data?.let { source.data(it) } }
    }
}

enum class Scheme { XYZ, TMS }

class RasterSource(sourceId: String) : Source(sourceId, "raster") {
    var tileSize = 512
    var tileSet: TileSet? = null
    var scheme = Scheme.XYZ

    fun tileSize(size: Int) {
        tileSize = size
    }

    fun tileSet(tileSet: TileSet) {
        this.tileSet = tileSet
    }

    fun scheme(scheme: Scheme) {
        this.scheme = scheme
    }
}

fun rasterSource(sourceId: String, block: RasterSource.() -> Unit) = RasterSource(sourceId).apply(block)
