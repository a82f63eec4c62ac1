/*
 * Adapts a user map into a terrain data source. The map's name, GSD, capture date and UUID fill
 * the source properties, and its bounds give the covered region. Tile URLs are built from the
 * stored user UUID and the map UUID. The location overload of getURL turns a location into
 * latitude and longitude strings with getLatStr and getLonStr, then hands them to the string
 * overload.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.userdatasource

import com.pridevan.dronekitlibrary.basemapoverlays.DEMOverlay
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMap
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

class UserTerrainDataSource(userMapInit:UserMap) : TerrainDataSource {
    override var name: String = userMapInit.name
    override var agency: String = "MME"
    override var gsd_cm: Double = userMapInit.gsd
    override var dateCreatedSimpleStr: String = userMapInit.captureDate
    override var hasAssociatedDEMOverlay: Boolean = true
    override var sourceID: String = userMapInit.mapUUID
    override var requiresMMEURLCreation: Boolean = false
    override var multiplier: Double = 1000.0
    override var featureType: SubscriptionFeatureType = SubscriptionFeatureType.TERRAIN_AWARE_FEATURE_TYPE
    var userMap = userMapInit

    init {
        multiplier = 1000.0
    }

    /**
     * Each read builds a new 256 by 256 DEMOverlay for the current userMap, so callers never share
     * one instance.
     */
    override val dEMOverlay: DEMOverlay? get() {
        return DEMOverlay(256,256,userMap)
    }

    /**
     * The region is given by three corners built from the map bounds: top-left, bottom-left and
     * top-right.
     */
    override val sourceRegion: MMELocationRegion? get() {
        val topLat = userMap.topLat
        val leftLon = userMap.leftLon
        val bottomLat = userMap.botLat
        val rightLon = userMap.rightLon
        return MMELocationRegion(MMELocation(topLat,leftLon),
            MMELocation(bottomLat,leftLon),
            MMELocation(topLat,rightLon))
    }

    override fun getURL(loc: MMELocation):String? {
        val latStr = getLatStr(loc)
        val lonStr = getLonStr(loc)
        return getURL(latStr,lonStr)
    }

    override fun getURL(latStr: String, lonStr: String):String? {
        // With no stored user UUID no URL is built, and callers get null.
        val userUUID = MMEAccountManager.instance.getStoredUserUUID() ?: return null

        // Longitude names the folder and latitude the file, giving base +
        // userUUID/mapUUID/elev/<lon>/<lat>.png.
        return MMEFileUtilities.getMMEBaseAmazonURLStr() + userUUID + "/" + userMap.mapUUID + "/elev/" +
            lonStr + "/" + latStr + ".png"
    }

}
