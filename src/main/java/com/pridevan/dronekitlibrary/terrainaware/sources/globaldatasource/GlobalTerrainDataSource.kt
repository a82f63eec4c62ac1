/*
 * Adapts an elevation-server source entry, or raw values, into a TerrainDataSource whose
 * subscription tier depends on its ground sample distance. Both constructors copy the identifying
 * fields and then pick featureType with the same three-way rule, replacing the PRO default set at
 * declaration. The source has no region, no DEM overlay and no URL of its own: the region, the
 * overlay and both getURL overloads all yield null.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource

import com.pridevan.dronekitlibrary.basemapoverlays.DEMOverlay
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorDataSource

class GlobalTerrainDataSource : TerrainDataSource {
    override var requiresMMEURLCreation = true
    /**
     * Declaration default only; every branch of both constructors overwrites it.
     */
    override var featureType = SubscriptionFeatureType.PRO_TERRAIN_AWARE_FEATURE_TYPE
    override var name: String
    override var multiplier = 10.0 // multiplier for this source
    override var gsd_cm: Double
    override var sourceID: String
    override var agency: String
    override var dateCreatedSimpleStr: String
    override val sourceRegion: MMELocationRegion?
        get() = null

    override val dEMOverlay: DEMOverlay?
        get() = null

    override var hasAssociatedDEMOverlay = false

    override fun getURL(loc: MMELocation): String? {
        return null
    }
    override fun getURL(latStr: String, lonStr: String): String? {
        return null
    }

    constructor(elevationDataSource: ElevatorDataSource) {
        sourceID = elevationDataSource.id
        name = elevationDataSource.name
        agency = elevationDataSource.agency
        // The server sends gsd_cm as text; if parsing throws, 100.0 is used, which then falls
        // below 3000 and makes the source ELITE.
        gsd_cm = try {
            elevationDataSource.gsd_cm.toDouble()
        } catch (e: Exception) {
            100.0 // fallback when the server's gsd_cm is not a number
        }
        // Order matters: any gsd under 3000 is ELITE even for srtm-30m, so the srtm-30m check only
        // applies at 3000 or more, e.g. srtm-30m at 3000 gets TERRAIN_AWARE, any other id at 3000
        // gets PRO.
        if (gsd_cm < 3000.0) {
            featureType = SubscriptionFeatureType.ELITE_TERRAIN_AWARE_FEATURE_TYPE
        }else if (this.sourceID == "srtm-30m") {
            featureType = SubscriptionFeatureType.TERRAIN_AWARE_FEATURE_TYPE
        } else{
            featureType = SubscriptionFeatureType.PRO_TERRAIN_AWARE_FEATURE_TYPE
        }

        dateCreatedSimpleStr = elevationDataSource.collected
    }
    constructor(
        sourceIDInit: String,
        nameInit: String,
        gsdCmInit: Double,
        dateCreatedStrInit: String,
        agencyInit: String
    ) {
        sourceID = sourceIDInit
        name = nameInit
        gsd_cm = gsdCmInit
        dateCreatedSimpleStr = dateCreatedStrInit
        agency = agencyInit

        // Same rule as the other constructor; change both together so tiers stay consistent.
        if (gsd_cm < 3000.0) {
            featureType = SubscriptionFeatureType.ELITE_TERRAIN_AWARE_FEATURE_TYPE
        }else if (this.sourceID == "srtm-30m") {
            featureType = SubscriptionFeatureType.TERRAIN_AWARE_FEATURE_TYPE
        } else{
            featureType = SubscriptionFeatureType.PRO_TERRAIN_AWARE_FEATURE_TYPE
        }
    }
}
