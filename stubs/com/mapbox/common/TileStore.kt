// Stand-in for com.mapbox.common of the Mapbox Maps SDK (a renderer that is not served): the global
// options and the tile store. Offline tile regions are recorded in the one default store, whose calls
// report completion at once; no tile is fetched.
package com.mapbox.common

import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.Value
import com.mapbox.geojson.Geometry

fun interface Cancelable {
    fun cancel()
}

object MapboxOptions {
    var accessToken: String? = null
}

enum class NetworkRestriction { NONE, DISALLOW_EXPENSIVE, DISALLOW_ALL }

class TilesetDescriptor(val styleURI: String?, val minZoom: Int, val maxZoom: Int)

class TileRegionLoadOptions(
    val geometry: Geometry?,
    val descriptors: List<TilesetDescriptor>,
    val metadata: Value?,
    val acceptExpired: Boolean,
    val networkRestriction: NetworkRestriction
) {
    class Builder {
        private var geometry: Geometry? = null
        private var descriptors: List<TilesetDescriptor> = emptyList()
        private var metadata: Value? = null
        private var acceptExpired = false
        private var networkRestriction = NetworkRestriction.NONE
        fun geometry(geometry: Geometry) = apply { this.geometry = geometry }
        fun descriptors(descriptors: List<TilesetDescriptor>) = apply { this.descriptors = descriptors }
        fun metadata(metadata: Value) = apply { this.metadata = metadata }
        fun acceptExpired(acceptExpired: Boolean) = apply { this.acceptExpired = acceptExpired }
        fun networkRestriction(restriction: NetworkRestriction) = apply { networkRestriction = restriction }
        fun build() = TileRegionLoadOptions(geometry, descriptors, metadata, acceptExpired, networkRestriction)
    }
}

class TileRegion(val id: String, val options: TileRegionLoadOptions)

class TileRegionLoadProgress(
    val completedResourceCount: Long,
    val loadedResourceCount: Long,
    val requiredResourceCount: Long
)

class TileStore private constructor() {
    /** The recorded regions by id. */
    val regions = LinkedHashMap<String, TileRegion>()

    /** Records the region (one resource per tileset) and reports it complete. */
    fun loadTileRegion(
        id: String,
        options: TileRegionLoadOptions,
        onProgress: (TileRegionLoadProgress) -> Unit,
        callback: (Expected<String, TileRegion>) -> Unit
    ): Cancelable {
        val count = options.descriptors.size.toLong()
        val region = TileRegion(id, options)
        synchronized(regions) { regions[id] = region }
        onProgress(TileRegionLoadProgress(count, count, count))
        callback(Expected(null, region))
        // Cancelling does nothing here, because the region is already recorded and reported before
        // the call returns; in the SDK the load runs on after the call and cancelling it ends the
        // load with a cancellation error.
        return Cancelable { }
    }

    fun getAllTileRegions(callback: (Expected<String, List<TileRegion>>) -> Unit) {
        // Answers on the calling thread before returning, while the SDK's tile store answers later
        // on its own worker thread.
        callback(Expected(null, synchronized(regions) { regions.values.toList() }))
    }

    fun removeTileRegion(id: String, callback: (Expected<String, TileRegion>) -> Unit) {
        val removed = synchronized(regions) { regions.remove(id) }
        callback(if (removed != null) Expected(null, removed) else Expected("no tile region $id", null))
    }

    companion object {
        private val default = TileStore()
        fun create(): TileStore = default
    }
}
