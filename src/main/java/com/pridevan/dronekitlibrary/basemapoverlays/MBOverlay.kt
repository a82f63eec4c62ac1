/*
 * Serves map tiles to a Google Maps TileProvider from tile files already cached on disk, and
 * builds the remote tile URLs and matching local file paths that a download step uses. The init
 * block sets the zoom range to 13..17, chooses the user name, style name and token (falling back
 * to a fixed style and offline mode when no token is given), then builds baseURLStr before any URL
 * can be made. makeURLPackage and getPath work on the same ".../tiles/256/z/x/y?access_token="
 * layout. getTile only reads the file path built from the same x, y, z and mapName, so downloaded
 * tiles must be written to that path to be shown.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMECoordBounds
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMETileOverlayPath
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import timber.log.Timber
import java.io.File
import java.net.URL

/**
 * width and height are passed unchanged as the pixel size of every Tile returned by getTile;
 * mapNameInit is ignored when tokenInit is null.
 */
class MBOverlay(private val width: Int, private val height: Int, delegate: MMEOverlayDelegate?, mapNameInit: String, onlineInit: Boolean, tokenInit: String?): TileProvider, MMEOverlay {
    override var source: String? = null
    override var delegate: MMEOverlayDelegate? = null

    override var baseURLStr:String? = null

    var urlKey:String = "MapBoxURL"

    override var token: String? = null
    override var userName: String? = null
    override var mapName: String = "MapBox"
    override var bounds: MMECoordBounds? = null
    override var online: Boolean = true
    override var minZoom: Int = 9
    override var maxZoom: Int = 16
    override var mapUUID: String = ""
    override var paused: Boolean = false

    init {
        // These replace the field defaults of 9..16, so getUrlEstimates covers the five levels 13
        // through 17.
        maxZoom = 17
        minZoom = 13
        this.delegate = delegate
        online = onlineInit
        source = "mapBoxSource"

        paused = false

        // With no token, onlineInit is overridden to false and mapNameInit is replaced by a fixed
        // style name.
        if (tokenInit == null){
            //set to defaultsOffline
            token = "YOUR_MAPBOX_ACCESS_TOKEN"
            userName = "mapbox"
            mapName = "satellite-streets-v10"
            online = false
        } else {
            token = tokenInit
            userName = "mapbox"
            mapName = mapNameInit
        }

        // Must run after the branch above, because the URL embeds the userName and mapName chosen
        // there.
        baseURLStr = com.pridevan.dronekitlibrary.utilities.MMEFileUtilities.serviceURL("https://api.mapbox.com/styles/v1/${userName}/${mapName}")

        Timber.tag("TESTINGOVERLAY").d("loading MBOvleray with mapName: " + mapName)


        val db = this.DB
        db?.updateTable(this)

        delegate?.overlayReady(null, null)
    }

    override fun makeURLPackage(forPath: MMETileOverlayPath): Map<String, String> {
        // For z=15, x=100, y=200 this gives "$baseURLStr/tiles/256/15/100/200?access_token=...";
        // the "path" entry is the on-disk location under "MapBox" and mapName that getTile later
        // reads.
        val urlStr: String = "$baseURLStr/tiles/256/${forPath.z}/${forPath.x}/${forPath.y}?access_token=$token"
        // Only the part before the token query is logged.
        Timber.tag("TESTINGOVERLAY").d("loading MBOvleray with url: " + urlStr.substringBefore("?access_token="))
        val urlPackage = mutableMapOf<String, String>()
        urlPackage["url"] = urlStr
        urlPackage["path"] = forPath.makeFilePath(MMEApplication.instance, "MapBox", mapName)
        return urlPackage
    }

    override fun getPath(fromURLStr: String): MMETileOverlayPath {
        // URL layout: .../tiles/256/{z}/{x}/{y}?access_token=...
        val components = fromURLStr.split("/tiles/256/").last().split("?access_token=")[0].split("/")
        if (components.size >= 3) {
            val z = components[0]
            val x = components[1]
            val y = components[2]
            // The URL order is z/x/y but the constructor takes x, y, z; toInt throws on
            // non-numeric parts.
            return MMETileOverlayPath(x.toInt(), y.toInt(), z.toInt(), 1.0)
        }
        Timber.tag("TESTINGOVERLAY").d("MBOverlay unable to parse url: " + fromURLStr.substringBefore("?access_token=") + " // Returing -1,-1,-1")
        // All -1 values mark a URL that could not be parsed.
        return MMETileOverlayPath(-1, -1, -1, 1.0)
    }

    override fun getUrlEstimates(region: MMELocationRegion) {
        calculateNonLocalURLsEstimations(region, (minZoom..maxZoom).toMutableList())
    }

    private fun makeURLForPath(x:Int, y:Int, z:Int): URL {
        var urlStr: String = "$baseURLStr/tiles/256/$z/$x/$y?access_token=$token"
        var url: URL = URL(urlStr)
        return url

    }

    /**
     * Never goes to the network: it returns the cached file's bytes, or NO_TILE when the file is
     * absent so the map leaves that tile empty.
     */
    override fun getTile(x: Int, y: Int, z: Int): Tile {

        var path: MMETileOverlayPath = MMETileOverlayPath(x,y,z,1.0)
        val file = File(path.makeFilePath(MMEApplication.instance, "MapBox", mapName))

        Timber.tag("TESTINGPACKITUP").d("MBOverlay getTile: path = " + file.path)
        if (file.exists()) {
            return Tile(width, height, file.readBytes())
        } else {
            return TileProvider.NO_TILE
        }

    }

    override val DB: MMEOverlayDatabase?
        get() = null
}
