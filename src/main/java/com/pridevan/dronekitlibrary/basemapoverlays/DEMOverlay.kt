/*
 * Supplies the URL of each tile in a user map's elevation (DEM) overlay. The constructor copies
 * the map's name, UUID, capture date, zoom limits and bounding box out of the UserMap. getTileUrl
 * passes each tile request to makeURLForPath. That method joins the stored account user UUID, the
 * map UUID, the zoom, the column and a flipped row into a PNG path. While no user UUID is stored,
 * no tile URL is produced.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMECoordBounds
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMap
import com.google.android.gms.maps.model.UrlTileProvider
import java.net.URL
import timber.log.Timber

class DEMOverlay(width: Int, height: Int, userMapInit: UserMap) : UrlTileProvider(width, height) {

    var mapUUID: String = ""
    var mapName: String? = null
    var lastCharOfMapName: Char? = null
    var captureDateStr: String? = null
    var baseURLStr: String? = ""
    var userName: String? = ""
    var region: MMELocationRegion? = null
    var maxZoom: Int = 9
    var minZoom: Int = 16
    var token: String? = null
    var source: String? = null
    var online: Boolean = true
    var userMap: UserMap? = null
    var bounds: MMECoordBounds? = null
    var paused: Boolean = false

    init {
        userMap = userMapInit
        mapName = userMapInit.name
        mapUUID = userMapInit.mapUUID
        captureDateStr = userMapInit.captureDate
        // The last character of the map UUID, not of the name, becomes the host prefix in every
        // tile URL; an empty UUID makes last() throw.
        lastCharOfMapName = mapUUID.last()
        maxZoom = userMapInit.maxZoom
        minZoom = userMapInit.minZoom
        bounds = MMECoordBounds(userMapInit.topLat,
            userMapInit.botLat,
            userMapInit.leftLon,
            userMapInit.rightLon
        )

        online = true // default
        paused = false

    }

    /**
     * The tile provider calls this for each tile it needs, and a null result leaves that tile
     * empty.
     */
    override fun getTileUrl(x: Int, y: Int, z: Int): URL? {
        return  makeURLForPath(x,y,z)
    }

    private fun makeURLForPath(x: Int, y: Int, z: Int) : URL? {
        // With no signed-in user UUID, there is no path to build, so the tile is skipped rather
        // than requested.
        val userUUIDStr = MMEAccountManager.getInstance().storedUserUUID ?: return null

        if (userMap == null) {
            return null
        }

        // tile rows are stored with the y axis flipped
        val flippedY = ((Math.pow(2.0, z.toDouble()) - y) - 1).toInt()

        // The row is flipped as 2^z − y − 1, so at z = 3, y = 2 the path ends in 5-dem.png; x is
        // written twice, once after the host and once as the column directory before the row.
        val urlStr = com.pridevan.dronekitlibrary.utilities.MMEFileUtilities.serviceURL("https://s3-us-west-1.amazonaws.com/") +
                lastCharOfMapName + "-tiles.overlay-cdn.example/" +
                x +
                "/" +
                userUUIDStr +
                "/" +
                userMap!!.mapUUID +
                "/" +
                z +
                "/" +
                x +
                "/" +
                flippedY + "-dem.png"

        // Logs every generated URL at debug level under the TESTING tag.
        Timber.tag("TESTING").d("DEMOverlay: urlForPath: " + urlStr)

        return  URL(urlStr)
    }

}
