/*
 * Turns a geographic region into Web Mercator tile coordinates and works out which of those tiles
 * are not yet saved on disk. Implementers supply the map identity, zoom range, optional bounds and
 * makeURLPackage, and the default methods use them. findNonLocalUrls walks every zoom from minZoom
 * upward, skips tiles whose file exists or that fall outside bounds, and collects one URL package
 * per remaining tile, stopping past 499. calculateNonLocalURLsEstimations does the same walk on an
 * IO coroutine but only counts tiles. It then hands running totals keyed by zoom to the delegate
 * on the main thread.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMECoordBounds
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMETileOverlayPath
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEImageData
import com.google.android.gms.maps.model.TileProvider
import java.io.File
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * PRODUCES URLs and associated local paths for downloading tiles.
 */
interface MMEOverlay : TileProvider {
    var mapUUID: String
    var mapName: String
    /**
     * Lower end of the inclusive zoom range; both walks start here, and findNonLocalUrls also
     * stops at maxZoom.
     */
    var minZoom: Int
    var maxZoom: Int
    var userName: String?
    var token: String?
    var baseURLStr: String?
    var source: String?

    var paused: Boolean
    var online: Boolean
    /**
     * When non-null, tiles whose path it does not contain are left out of both the URL list and
     * the estimates; when null, every missing tile is kept.
     */
    var bounds: MMECoordBounds?
    var delegate: MMEOverlayDelegate?

    val DB: MMEOverlayDatabase?

    fun getPath(uuid: String): MMETileOverlayPath
    /**
     * Called once per kept tile by findNonLocalUrls, which stores the returned map as a list entry
     * and reads its "url" key for logging.
     */
    fun makeURLPackage(path: MMETileOverlayPath): Map<String, String>

    /**
     * Builds the URL package for a tile inside the overlay's zoom range.
     * When the overlay is paused or the zoom is out of range, the result is called with nulls.
     */
    fun loadOnlineTileAtPAth(path: MMETileOverlayPath, result: (MMEImageData?, MMEError?) -> Unit) {
        if (paused) {
            result(null, null)
            return
        }

        // Both ends are inclusive, so a tile at exactly minZoom or maxZoom is built.
        if (minZoom <= path.z && path.z <= maxZoom) {
            makeURLPackage(path)
        } else {
            result(null, null)
        }
    }

    /**
     * Collects the URL packages of the region's tiles that are not stored locally,
     * stopping once the list grows past 499 entries.
     */
    fun findNonLocalUrls(regionInit: MMELocationRegion, application: MMEApplication): List<Map<String, String>> {

        val list: MutableList<Map<String, String>> = mutableListOf()

        // topLat is the lower latitude edge and bottomLat the higher one, e.g. center 40 with
        // delta 2 gives 39 and 41.
        val topLat = regionInit.center.latitude - (regionInit.span.latitudeDelta / 2)
        val bottomLat = topLat + regionInit.span.latitudeDelta
        val leftLon = regionInit.center.longitude - (regionInit.span.longitudeDelta / 2)
        val rightLon = leftLon + regionInit.span.longitudeDelta

        // The last zoom walked is 17 for this map name and 18 otherwise, further capped by maxZoom
        // in the loop condition.
        val tileEndZLevel = if (mapName == "satellite-streets-v10") {
            17
        }
        else 18
        var currentZLevel = minZoom
        var currentZLevelTileCount = 0
        while (currentZLevel <= minOf(tileEndZLevel, maxZoom)) {
            currentZLevelTileCount = 0
            // n is the tile count per axis at this zoom; x = floor((lon + 180) / 360 * n), so at
            // zoom 1 longitude 0 gives x = 1.
            val n = 2.0.pow(currentZLevel.toDouble())
            val wx = floor((leftLon + 180.0) / 360.0 * n)
            // One is added so that endX is an exclusive bound that still covers the tile holding
            // rightLon.
            val ex = floor((rightLon + 180.0) / 360.0 * n) + 1
            // Web Mercator row: at latitude 0 the log term is ln(1) = 0, so y = n / 2, which is 1
            // at zoom 1. Rows shrink as latitude grows, so the higher edge (bottomLat) gives the
            // first row.
            val sy =
                floor((1.0 - ln(tan(bottomLat * Math.PI / 180.0) + 1.0 / cos(bottomLat * Math.PI / 180.0)) / Math.PI) / 2.0 * n)
            val ny =
                floor((1.0 - ln(tan(topLat * Math.PI / 180.0) + 1.0 / cos(topLat * Math.PI / 180.0)) / Math.PI) / 2.0 * n)
            var x = wx.toInt()
            val endX = ex.toInt()
            var y: Int
            val endY = ny.toInt()
            while (x < endX) {
                y = sy.toInt()
                // endY is inclusive, matching the row of the lower latitude edge.
                while (y < endY + 1) {
                    val path = MMETileOverlayPath(x = x, y = y, z = currentZLevel, contentScaleFactor = 1.0)
                    // The file checked is built from the tile path with fixed provider and style
                    // arguments, not from mapName.
                    val tilePath = path.makeFilePath(application, "MapBox", "satellite-streets-v10")
                    val f = File(tilePath)
                    if (f.exists()) {
                        Timber.tag("TESTINGOVERLAY").d("MMEOverlay: tile does exist???")
                    } else {
                        // The property is copied into a local so the null check allows a smart
                        // cast.
                        val bounds = bounds
                        if (bounds != null) {
                            if (bounds.containsPath(path)) {
                                val urlPackage = makeURLPackage(path)
                                list.add(urlPackage)
                                currentZLevelTileCount += 1
                                Timber.tag("TESTINGOVERLAY").d("MMEOverlay: adding url from bounds: " + urlPackage)
                            }
                            else {
                                // no URL when a path is not found in the bounds
                                Timber.tag("TESTINGOVERLAY")
                                    .d("MMEOverlay: no url because bounds do not contain path")
                            }
                        } else {
                            // Without bounds every missing tile in the rectangle is requested.
                            val urlPackage = makeURLPackage(path)
                            currentZLevelTileCount += 1
                            Timber.tag("TESTINGOVERLAY").d("MMEOverlay: adding url without bounds: " + urlPackage["url"])
                            list.add(urlPackage)
                        }
                    }
                    if (list.size > 499) {
                        Timber.tag("TESTINGPACKITUP")
                            .d("MMEOverlay: filteredURLs.count is ${list.size}. currnetZoomTileCount = ${currentZLevelTileCount}")
                        // Once the list passes 499 entries, only its first (entries - tiles added
                        // at this zoom) entries are returned. With 500 entries, 120 of them from
                        // this zoom, 380 are kept. If every entry came from this zoom, the whole
                        // list is returned.
                        val thisManyMoreIndexOnlyFloatNumber1running = (list.size - currentZLevelTileCount)
                        if (thisManyMoreIndexOnlyFloatNumber1running>0)
                        {
                            // The range 0..k-1 keeps the first k entries, which are then copied
                            // into a new mutable list.
                            val newArr = list.slice(0..(thisManyMoreIndexOnlyFloatNumber1running - 1))
                            val emptyMap: MutableList<Map<String, String>> = mutableListOf()
                            emptyMap.addAll(
                                newArr
                            )
                            Timber.tag("TESTINGPACKITUP")
                                .d("MMEOverlay: newArr.count is ${emptyMap.size}")
                            // Returning here skips every remaining tile and zoom level.
                            return emptyMap
                        }
                        else return list
                    }
                    y += 1
                }
                x += 1
            }
            currentZLevel += 1
        }
        Timber.tag("TESTINGOVERLAY").d("OverlayDownloader: added " + list.size + " urls for overlay's region.")
        // Reached only when every zoom was walked and the list never grew past 499 entries.
        return list
    }

    /**
     * Walks the region's tiles on a background thread and reports one estimate per zoom level
     * listed in ascendingZoomLimits to the delegate on the main thread.
     */
    fun calculateNonLocalURLsEstimations(regionInit: MMELocationRegion, ascendingZoomLimits: List<Int>)
    {
        // The call returns at once; results arrive only through delegate.calculated.
        CoroutineScope(Dispatchers.IO).launch{

            // Keys are zoom levels written as strings, values are counts of missing tiles.
            val urlEstimates: MutableMap<String, Int> = mutableMapOf()

            val db = DB
            // Tiles not saved yet, counted over all zoom levels walked so far.
            var nonLocalTileCount = 0
            val topLat = regionInit.center.latitude - (regionInit.span.latitudeDelta / 2)
            val bottomLat = topLat + regionInit.span.latitudeDelta
            val leftLon = regionInit.center.longitude - (regionInit.span.longitudeDelta / 2)
            val rightLon = leftLon + regionInit.span.longitudeDelta
            var index = 0

            var tileEndZLevel = if (mapName == "satellite-streets-v10") {
                17
            }
            else 18

            var currentZLevel = minZoom
            // Unlike findNonLocalUrls, this loop is not capped by maxZoom, only by 17 or 18.
            while (currentZLevel <= tileEndZLevel) {
                val n = 2.0.pow(currentZLevel.toDouble())
                val wx = floor((leftLon + 180.0) / 360.0 * n)
                val ex = floor((rightLon + 180.0) / 360.0 * n) + 1
                val sy =
                    floor((1.0 - ln(tan(bottomLat * Math.PI / 180.0) + 1.0 / cos(bottomLat * Math.PI / 180.0)) / Math.PI) / 2.0 * n)
                val ny =
                    floor((1.0 - ln(tan(topLat * Math.PI / 180.0) + 1.0 / cos(topLat * Math.PI / 180.0)) / Math.PI) / 2.0 * n)

                var x = wx.toInt()
                val endX = ex.toInt()
                var y: Int
                val endY = ny.toInt()
                while (x < endX) {
                    y = sy.toInt()
                    while (y < endY + 1) {
                        val path = MMETileOverlayPath(x = x, y = y, z = currentZLevel, contentScaleFactor = 1.0)
                        val bounds = bounds
                        // Saved tiles are looked for where findNonLocalUrls looks for them.
                        if (File(path.makeFilePath(MMEApplication.instance, "MapBox", "satellite-streets-v10")).exists()) {
                            Timber.tag("TESTINGOVERLAY").d("Overlay: tile already exists")
                        } else if (bounds == null || bounds.containsPath(path)) {
                            nonLocalTileCount += 1
                        } else {
                            Timber.tag("TESTINGOVERLAY")
                                .d("Overlay: tile doesn't exist, but the path isn't even in the bounds")
                        }
                        y += 1
                    }
                    x += 1
                }
                // We are ending the zoom category here...
                if (index < ascendingZoomLimits.size && currentZLevel == ascendingZoomLimits[index]) {
                    urlEstimates["${ascendingZoomLimits[index]}"] = nonLocalTileCount
                    index += 1
                }
                currentZLevel +=1
            }

            // Posting to the main dispatcher makes the delegate run on the main thread; if
            // delegate is null at that moment, the estimates are dropped.
            CoroutineScope(Dispatchers.Main).launch {
                delegate?.calculated(urlEstimates)
            }
        }
    }

    fun getUrlEstimates(region: MMELocationRegion) {

    }
}
