// Stand-in for the style sources of the Mapbox Maps SDK (a renderer that is not served): a source is
// kept in the style under its id.
package com.mapbox.maps.extension.style.sources

import com.mapbox.maps.Style

abstract class Source(val sourceId: String, val type: String)

class TileSet(val tilejson: String, val tiles: List<String>) {
    class Builder(private val tilejson: String, private val tiles: List<String>) {
        fun build() = TileSet(tilejson, tiles)
    }
}

object SourceUtils {
    fun addSource(style: Style, source: Source) {
        style.sources[source.sourceId] = source
    }

    fun getSource(style: Style, sourceId: String): Source? = style.sources[sourceId]
}

inline fun <reified T : Source> Style.getSourceAs(sourceId: String): T? = SourceUtils.getSource(this, sourceId) as? T
