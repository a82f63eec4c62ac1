/*
 * Supplies the app-wide Application base, which exposes itself as a process singleton and builds
 * the shared services at startup. Subclasses provide storage for the abstract service properties,
 * and onCreate fills them all. onCreate records the instance, plants a debug logger based on the
 * version name, and starts preloading user defaults in the background. It then constructs the
 * services in a fixed order, because some take earlier ones as constructor arguments.
 */
package com.pridevan.dronekitlibrary

import android.app.Application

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
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.MMEProductHandler
import com.pridevan.dronekitlibrary.terrainaware.database.TerrainDB
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainSessionCoordinator
import com.pridevan.dronekitlibrary.tracking.deniedfeatures.DeniedFeatureRequestTracker
import com.pridevan.dronekitlibrary.tracking.featureuse.AppStoreReviewManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import timber.log.Timber

abstract class MMEApplication: Application() {
    companion object {
        /**
         * Set only in onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: MMEApplication
            private set

        /**
         * The property getter already compiles to getInstance(), so this function is renamed for
         * the JVM to avoid a signature clash; Java callers use instanceOf().
         */
        @JvmName("instanceOf")
        fun getInstance(): MMEApplication = instance
    }

    var enterdebug: Boolean = false
        private set
    val bridgeIPAddress = "192.168.18.157"

    /**
     * Subclasses declare these, usually as lateinit; every one of them is assigned in onCreate
     * below.
     */
    abstract var mmeBoundariesHandler: MMEBoundariesHandler
    abstract var awsManager: AWSManager
    abstract var awsCredentialManager: AWSCredentialManager
    abstract var flightSync: FlightSync
    abstract var missionPlanSync: MissionPlanSync
    abstract var airData: AirData
    abstract var droneLogBook: DroneLogBook
    abstract var missionDataLogger: MissionDataLogger
    abstract var importedFileController: ImportedFileController


    abstract var subscriptionTierManager: SubscriptionTierManager
    abstract var deniedFeatureRequestTracker: DeniedFeatureRequestTracker
    abstract var productHandler: MMEProductHandler
    abstract var appStoreReviewManager: AppStoreReviewManager


    abstract var locManager: LocationManager
    abstract var terrainDB: TerrainDB
    abstract var terrainSessionCoordinator: TerrainSessionCoordinator



    /**
     * The SupervisorJob keeps one failing child coroutine from cancelling the scope or its
     * siblings; lazy means the scope is first created when onCreate launches the preload.
     */
    val applicationScope: CoroutineScope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first, so any code run from here on can reach the application through
        // getInstance().
        instance = this

        // Check if the build is a debug build
        val packageInfo = instance.packageManager.getPackageInfo(instance.packageName, 0)
        val versionName = packageInfo.versionName ?: "MapPilot"
        // Any version name containing the letter d counts, so "2.1.0d" plants the debug tree while
        // the "MapPilot" fallback does not.
        val isDebugBuild = versionName.contains("d")
        if (isDebugBuild) {Timber.plant(Timber.DebugTree())}
        // make sure the shared user defaults exist before preloading them
        MMEUserDefaults.getInstance()

        // launch returns at once, so the service construction below proceeds without waiting for
        // the preload to finish.
        applicationScope.launch {
            MMEUserDefaults.getInstance().preloadMMEUserDefaults()
        }

        // create the shared services; later ones depend on earlier ones
        awsManager = AWSManager(this)
        // Needs awsManager, so it must stay after that assignment.
        flightSync = FlightSync(awsManager)
        airData = AirData()
        droneLogBook = DroneLogBook()
        missionDataLogger = MissionDataLogger(this)
        subscriptionTierManager = SubscriptionTierManager(applicationScope)
        deniedFeatureRequestTracker = DeniedFeatureRequestTracker()
        awsCredentialManager = AWSCredentialManager()
        appStoreReviewManager = AppStoreReviewManager()
        mmeBoundariesHandler = MMEBoundariesHandler()
        missionPlanSync = MissionPlanSync(applicationScope)
        locManager = LocationManager(this)
        // Reads flows from subscriptionTierManager and locManager, so both must be assigned before
        // this call.
        terrainSessionCoordinator = TerrainSessionCoordinator(
            applicationScope,
            subscriptionTierManager.elevatorAppTokenFlow,
            locManager.locationManagerStateFlow
        )
        terrainDB = TerrainDB(this)
        importedFileController = ImportedFileController(null, this)
    }

}
