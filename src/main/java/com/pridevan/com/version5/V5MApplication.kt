/*
 * Acts as the app's Android Application subclass, giving concrete late-initialized overrides for
 * the service properties declared by MMEApplication and wiring in a DJI V5 product handler.
 * Android calls attachBaseContext before onCreate, so Helper.install runs first, then the base
 * class's onCreate, and only then is the product handler built on the base's applicationScope.
 */
package com.pridevan.com.version5

import android.content.Context
import com.cySdkyc.clx.Helper
import com.pridevan.com.version5.producthandler.DJIV5ProductHandler
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.basemapoverlays.ImportedFileController
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundariesHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata.AirData
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook.DroneLogBook
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger.MissionDataLogger
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.AWSCredentialManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.AWSManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightsync.FlightSync
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanSync
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionTierManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.LocationManager
import com.pridevan.dronekitlibrary.mmeproduct.MMEProductHandler
import com.pridevan.dronekitlibrary.terrainaware.database.TerrainDB
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainSessionCoordinator
import com.pridevan.dronekitlibrary.tracking.deniedfeatures.DeniedFeatureRequestTracker
import com.pridevan.dronekitlibrary.tracking.featureuse.AppStoreReviewManager

class V5MApplication : MMEApplication() {
    /**
     * Each override is lateinit, so reading one before it has been assigned throws
     * UninitializedPropertyAccessException rather than yielding null.
     */
    override lateinit var droneLogBook: DroneLogBook
    override lateinit var airData: AirData
    override lateinit var importedFileController: ImportedFileController
    override lateinit var mmeBoundariesHandler: MMEBoundariesHandler
    override lateinit var appStoreReviewManager: AppStoreReviewManager
    override lateinit var subscriptionTierManager: SubscriptionTierManager
    override lateinit var awsManager: AWSManager
    override lateinit var awsCredentialManager: AWSCredentialManager
    override lateinit var locManager: LocationManager
    override lateinit var deniedFeatureRequestTracker: DeniedFeatureRequestTracker
    override lateinit var missionDataLogger: MissionDataLogger
    override lateinit var missionPlanSync: MissionPlanSync
    override lateinit var flightSync: FlightSync
    override lateinit var terrainDB: TerrainDB
    override lateinit var terrainSessionCoordinator: TerrainSessionCoordinator
    /**
     * Typed as the general MMEProductHandler, so callers reach the DJI V5 handler only through
     * that base type.
     */
    override lateinit var productHandler: MMEProductHandler

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs after super.attachBaseContext, so this Application already has its base context
        // when it is passed to Helper.install.
        Helper.install(this)
    }

    // The DJI V5 product handler is set up as soon as the application is created.
    override fun onCreate() {
        super.onCreate()
        // Assigned only after super.onCreate returns, so anything the base class runs during its
        // own onCreate cannot read productHandler yet; applicationScope comes from the base class.
        productHandler = DJIV5ProductHandler(applicationScope)
    }


}
