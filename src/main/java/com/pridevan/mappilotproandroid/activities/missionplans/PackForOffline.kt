/*
 * Packs a mission plan offline through a chain of alert dialogs. onPackForOfflineButton first
 * checks the subscription tier and any saved record for the plan. It then runs the terrain audit
 * in a coroutine on scope while a blocking alert suspends the caller. startBasemapPacking follows
 * and saves the tiles the same way. missionPlan, region and failedTerrainDownload are set in the
 * terrain stage and read in the basemap stage. Saved records are a JSON list per provider, read
 * and rewritten on the IO dispatcher, and expired entries are pruned on every read.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

import android.app.Application
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
import com.pridevan.dronekitlibrary.basemapoverlays.MMESavedRegionInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMECoordBounds
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.centerMass
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.terrainaware.arcsecoperations.ArcSecAuditor
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.GlobalTerrainDataSource
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import unnamed.FlavorUtil
import java.io.File
import java.lang.reflect.Type
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineScope

/*
Packs a mission plan for offline use: first the terrain elevation data around the plan is
audited and downloaded, then the basemap tiles of the plan's region are saved. Packed plans
are recorded with an expiration date in a per-map-provider file.
 */
class PackForOffline(val application: Application, val scope: CoroutineScope) {
    lateinit var completionHandler : (success: Boolean) -> Unit
    /**
     * Set by onPackForOfflineButton; startBasemapPacking returns false while it is still null.
     */
    private var missionPlan: MissionPlan? = null
    var arcSecAuditor = ArcSecAuditor()
    /**
     * Holds the current plan's polygon vertices plus its home point, rebuilt on each terrain
     * stage; region is derived from it.
     */
    var locations: MutableList<MMELocation> = mutableListOf()
    /**
     * Has zero bounds until a terrain stage computes a center; if centerMass returns null, the
     * previous region stays and basemap saving uses it.
     */
    var region: MMELocationRegion = MMELocationRegion(MMECoordBounds(0.0,0.0,0.0,0.0))
    var recievedSources = false
    var foundMatch = false
    /**
     * Set when the terrain audit returns an error or the terrain alert is cancelled; the basemap
     * stage reads it to pick its closing message and its return value.
     */
    var failedTerrainDownload = false

    /**
     * Deletes the MapBox satellite-streets directory and both providers' saved-region files, so
     * getPackedInfo finds no packed plans afterwards, then asks the selected provider to clear its
     * own tiles.
     */
    fun clearSavedCache() {
        // clear readable basemap file
        (MMEFileUtilities.docsPath + "/MapBox/satellite-streets-v10").run { File(this).deleteRecursively() }
        // clear readable saved id files
        (MMEFileUtilities.appSupportPath + "GoogleMapsOfflineTiles.txt").run {File(this).delete()}
        (MMEFileUtilities.appSupportPath + "MapBoxOfflineTiles.txt").run {File(this).delete()}
        val flavorUtil = FlavorUtil()
        val services = flavorUtil.mapProvider.services
        services.clearTiles(application)
    }

    /**
     * Reads the unexpired records of the selected provider, which also prunes the file, and
     * returns the first record whose regionUUID equals the plan's uuid, or null.
     */
    suspend fun getPackedInfo(missionPlan: MissionPlan): MMESavedRegionInfo? {
        val savedRegions = readSavedIDs()
        val matchedIDs = savedRegions.filter {
            it.regionUUID == missionPlan.uuid
        }
        return if (matchedIDs.isNotEmpty()) matchedIDs.first() else null
    }

    /**
     * Returns false when the tier refuses basemap saving and true when the plan is already packed.
     * Otherwise it runs the terrain stage and returns the basemap stage's result; the terrain
     * outcome reaches that stage only through failedTerrainDownload.
     */
    suspend fun onPackForOfflineButton(
        missionPlan : MissionPlan,
        gateway : UIAlertEventGateway
    ): Boolean {
        // Reset first so that a failure from an earlier press does not carry into this run.
        failedTerrainDownload = false
        this.missionPlan = missionPlan

        val subMgr = MMEApplication.instance.subscriptionTierManager
        if (!subMgr.doesTierAllow(SubscriptionFeatureType.BASEMAP_SAVING_FEATURE_TYPE)) {
            val manager = ServiceLevelMismatchAlertManager(
                context = application,
                featureType = SubscriptionFeatureType.BASEMAP_SAVING_FEATURE_TYPE,
                appVersion = MapPilotBuildDate.appVersion
            )
            // Only the NotAllowed result stops here; any other result of the mismatch alert lets
            // packing continue.
            if (manager.showServiceLevelMismatchAlert(overridingPreview = false, alerts = gateway) == ServiceLevelMismatchResult.NotAllowed.INSTANCE)
                return false
        }

        val packedInfo = getPackedInfo(missionPlan)

        val appRes = application.resources

        // An unexpired saved record means the plan is already packed: an alert names its
        // expiration date and the method returns without downloading anything.
        packedInfo?.run {
            var message = appRes.getString(
                // already packed alert message no base map
                R.string.packitup_already_packed_alert_message_no_basemap,
                this@PackForOffline.missionPlan?.name,
                this.expirationDateStr
            )

            val alertTitle =
                appRes.getString(R.string.packitup_already_packed_alert_title)

            // When the plan has a terrain basemap, the message variant that also names it replaces
            // the default one.
            this@PackForOffline.missionPlan?.also { missionPlan ->
                missionPlan.terrainBaseMap?.also {
                    message = appRes.getString(
                        R.string.packitup_already_packed_alert_message_basemap,
                        missionPlan.name,
                        this.expirationDateStr,
                        it
                    )
                }
            }

            val buttons = mutableListOf<AlertButtonSpec>()

            AlertButtonSpec().makeOkButton().also {
                buttons.add(it)
            }

            // show already packed alert
            gateway.prompt(
                AlertMessageSpec(
                    requestId = "1",
                    title = alertTitle,
                    message = message,
                    buttons = buttons
                )

            )
            return true
        }

        // least region needed saved string
        var leastRegionNeededSavedStr = ""

        val title =
            appRes.getString(R.string.packitup_start_alert_title)

        leastRegionNeededSavedStr =
            appRes.getString(R.string.packitup_downloading_offline_terrain_tiles)

        // A random request id for this run's blocking terrain alert, which the launched task later
        // dismisses by spec.
        val uuid = UUID.randomUUID().toString()
        val buttons = mutableListOf<AlertButtonSpec>()

        val cancelButtonTitle =
            appRes.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)

        // Its id "cancel" is the value the result check after the prompt compares against.
        buttons.add(AlertButtonSpec("cancel", cancelButtonTitle))

        val blockingAlertSpec = AlertMessageSpec(
            requestId = uuid,
            title = title,
            message = leastRegionNeededSavedStr,
            buttons = buttons
        )

        // Runs concurrently with the prompt below: it audits the terrain, then dismisses the
        // blocking alert, and that dismissal lets the prompt return.
        val elevationSavingTask =
            scope.launch {
                this@PackForOffline.locations.clear()
                this@PackForOffline.locations.addAll(missionPlan.polygon)

                // Adding the home point to the polygon vertices makes the region and its center
                // cover the takeoff location as well.
                this@PackForOffline.locations.add(missionPlan.home)
                val centerPoint = this@PackForOffline.locations.centerMass()
                centerPoint?.also {
                    region = MMELocationRegion(locations,centerPoint)
                }
                recievedSources = false
                foundMatch = false

                // Starts a terrain access session at the region center; the audit then takes its
                // session id from currentAccessSessionIDFlow.
                MMEApplication.instance.terrainSessionCoordinator.startASession(region.center)
                Timber.tag("TEstingAudit").d("PackForOffline: terrainSessionCoordinator.currentAccessSessionIDFlow set = ${MMEApplication.instance.terrainSessionCoordinator.currentAccessSessionIDFlow.value != null}")
                // A one-second pause between starting the session and reading
                // currentAccessSessionIDFlow.value for the audit.
                delay(1000)

                GlobalTerrainDataSource("srtm-30m", "SRTM", 3000.0, "February 2000", "NASA").apply{
                    val auditor = ArcSecAuditor()
                   // Audits the plan's polyline against this source, passing the current session
                   // id and the elevation token, or an empty string when there is no token; a
                   // non-null result counts as a terrain failure.
                   val arcsecerror = auditor.auditArcSecs(missionPlan.polyline, 1.0/30.0,  this,MMEApplication.instance.terrainSessionCoordinator.currentAccessSessionIDFlow.value, MMEApplication.instance.subscriptionTierManager.elevatorAppTokenFlow.value ?: "")
                   arcsecerror?.also { failedTerrainDownload = true }
                }
                Timber.tag("TEstingAudit").d("PackForOffline: dismiss terrain spec")
                // Dismissing the spec ends the caller's pending prompt, whether or not the audit
                // failed.
                gateway.dismissSpec(blockingAlertSpec)

            }
        Timber.tag("TEstingAudit").d("PackForOffline: prompt terrain prompt()")
        // Suspends until the task dismisses this alert or the user presses cancel.
        val terrainAlertResult = gateway.prompt(blockingAlertSpec)

        // Stops the terrain task if it is still running, as after a cancel press; after a normal
        // dismissal the task has reached its last step.
        elevationSavingTask.cancel()
        // Cancel pressed before the audit ended leaves the terrain unsaved.
        if (terrainAlertResult == DialogAlertResult.Button("cancel")) failedTerrainDownload = true
        Timber.tag("TEstingAudit").d("PackForOffline:cancel job()")
        // The basemap stage runs whether or not the terrain stage succeeded.
        return startBasemapPacking(gateway)
    }

    /**
     * Shows a required, cancellable progress alert while the selected provider saves tiles for
     * region in a coroutine on scope. Returns true only when no tile error occurred, the terrain
     * stage did not fail and the job was not cancelled.
     */
    private suspend fun startBasemapPacking(gateway: UIAlertEventGateway): Boolean {
        Timber.tag("TESTINGAUDIT").d("startBasemapPacking()")
        val missionPlan = missionPlan ?: return false
        val title = application.resources.getString(R.string.packitup_start_alert_title)
        val message = application.resources.getString(R.string.packitup_downloading_offline_base_map_tiles)
        val buttons = listOf(AlertButtonSpec().makeCancelButton())
        val spec = AlertMessageSpec(
            title = title,
            message = message,
            buttons = buttons,
            required = true
        )
        // Written by the packing job and read after join, so the final result sees the saveTiles
        // outcome.
        var error: MMEError? = null


        val basemapPackingJob =
            scope.launch{
            // Each progress update posts to the main dispatcher to rewrite the alert; for example,
            // current 40 and expected 120 fill the expected/current message with 40 and 120.
            error = FlavorUtil().mapProvider.services.saveTiles(this@PackForOffline.region, missionPlan) { expected: Int, current: Int ->
                Timber.tag("TESTINGAUDIT").d("basemap saving recieved update: $current/$expected")
                scope.launch(Dispatchers.Main) {
                    val updatedTitle = application.resources.getString(R.string.packitup_start_alert_title)
                    val updatedMessage = application.resources.getString(R.string.packitup_downloading_alert_message_expected_current, current, expected)
                    gateway.updateSpec(spec, updatedTitle, updatedMessage)
                }
            }

            // On a tile error the user first sees the error, then a summary. If the terrain was
            // saved, the summary reads "incomplete, only terrain"; if both failed, it reads
            // "failed". No saved-region record is written.
            error.also { er ->
                er?.also {
                    Timber.tag("TESTINGAUDIT").d("startBaseMapPacking FAILED")
                    var packitupDescription = ""
                    // OK_HTTP_FAILURE gets a retry-with-better-network message; any other code
                    // shows the error's own message.
                    if (it.code != MMEErrorCode.OK_HTTP_FAILURE) {
                        packitupDescription =
                            application.resources.getString(R.string.packitup_there_was_an_error_download_request, er.message)
                    } else {
                        packitupDescription =
                            application.resources.getString(R.string.packitup_plase_try_again_with_better_network)
                    }

                    var packitupTitle =
                        application.resources.getString(R.string.packitup_offline_basemap_download_error)

                    gateway.prompt(
                        AlertMessageSpec(
                            title = packitupTitle,
                            message = packitupDescription
                        )
                    )


                    if(!failedTerrainDownload) {

                        gateway.prompt(
                            AlertMessageSpec(
                                title = application.resources.getString(R.string.packitup_pack_for_offline_incomplete),
                                message= application.resources.getString(R.string.packitup_only_downloaded_terrain, missionPlan.name)
                            )
                        )
                    } else {

                        gateway.prompt(
                            AlertMessageSpec(
                                title = application.resources.getString(R.string.packitup_pack_for_offline_failed),
                                message= application.resources.getString(R.string.packitup_unable_to_download_both, missionPlan.name)
                            )
                        )
                    }

                    // Dismissing the progress alert lets the outer prompt return.
                    gateway.dismissSpec(spec)
                    return@launch
                }
        }
            Timber.tag("TESTINGAUDIT").d("startBaseMapPacking SUCCESS")
            // Tiles were saved but the terrain failed: this is reported as incomplete and not
            // recorded, so a later press packs the plan again.
            if(failedTerrainDownload) {
                gateway.prompt(
                    AlertMessageSpec(
                        title = application.resources.getString(R.string.packitup_pack_for_offline_incomplete),
                        message= application.resources.getString(R.string.packitup_only_downloaded_basemap, missionPlan.name)
                    )
                )

                Timber.tag("TESTINGAUDIT").d("startBaseMapPacking dismiss basemap spec")
                gateway.dismissSpec(spec)
                return@launch
            }

            // Both stages succeeded: the completion alert is shown, then the plan is recorded as
            // packed.
            gateway.prompt(
                AlertMessageSpec(
                    title = application.resources.getString(R.string.packitup_pack_complete),
                    message = application.resources.getString(R.string.packitup_pack_complete_message, missionPlan.name)
                )
            )

            // saved ids
            val date = Date()
            // 7,884,000,000 ms is 91.25 days, a quarter of a 365-day year.
            val threeMonthsInMilliseconds = 7_884_000_000L
            val expirationDate = Date(date.time + threeMonthsInMilliseconds)
            val expDate = DateHandler.shortStringFromDate(expirationDate)

            // Holds the plan uuid, a short display date and the expiry in epoch milliseconds as a
            // Double, which readSavedIDs compares against the current time.
            val missionPlanInfo = MMESavedRegionInfo(missionPlan.uuid, expDate, expirationDate.time.toDouble())
            // Re-read just before appending, so the write keeps other plans' records and drops any
            // expired ones.
            val savedRegions = readSavedIDs()
            val mutableSavedRegions = savedRegions.toMutableList()
            mutableSavedRegions.add(missionPlanInfo)
            writeArrOfMissionPlanUUIDsTo(mutableSavedRegions, filePath)
            gateway.dismissSpec(spec)
        }
        Timber.tag("TESTINGAUDIT").d("startBaseMapPacking prompt basemap spec")
        // Suspends until the job dismisses the spec or cancel is pressed.
        val basemapAlertResult = gateway.prompt(spec)
        Timber.tag("TESTINGAUDIT").d("startBaseMapPacking after prompt basemap spec")
        // The basemap alert is shown first; its cancel button stops a still running packing job,
        // and this waits for the job to end.
        if (basemapAlertResult == DialogAlertResult.Button("cancel")) basemapPackingJob.cancel()
        // Waits for the job so that error and isCancelled are final before the result is computed.
        basemapPackingJob.join()

        // Packed when both the base map and the terrain were saved
        return error == null && !failedTerrainDownload && !basemapPackingJob.isCancelled

    }

    // saved ids
    private suspend fun readSavedIDs(): List<MMESavedRegionInfo> {
        // Every read rewrites the file with only the records whose expirationDate lies after now,
        // so expired plans vanish from disk too; a record that expires exactly now is dropped.
        return withContext(Dispatchers.IO) {
            val filePath = this@PackForOffline.filePath
            val savedRegions = getArrOfMissionPlanUUIDsFrom(filePath)
            // drop expired regions
            val expiredFiltered =
                savedRegions.filter { Date().time < it.expirationDate }

            val expiredFilteredMutable = expiredFiltered.toMutableList()

            writeArrOfMissionPlanUUIDsTo(expiredFilteredMutable, filePath)

            expiredFilteredMutable
        }
    }



    private val filePath : String
        get() {
            // A stored "0" selects the Google Maps file and any other value selects the MapBox
            // file, so each provider keeps its own packed list.
            val mapProviderDirectionSelection = MMEUserDefaults.instance.getStringValue("baseMapTypeSelection")
            // saved region file of the selected basemap provider
            val arr = mapProviderDirectionSelection.let {
                when(it) {
                    "0" -> {
                        MMEFileUtilities.appSupportPath + "GoogleMapsOfflineTiles.txt"
                    }
                    else -> {
                        MMEFileUtilities.appSupportPath + "MapBoxOfflineTiles.txt"
                    }
                }
            }
            return arr
        }

    private suspend fun getArrOfMissionPlanUUIDsFrom(path: String) : List<MMESavedRegionInfo> {
        // A missing file is first created holding an empty JSON list. Any read or parse failure,
        // including an empty file that Gson reads as null, yields an empty list.
        return withContext(Dispatchers.IO) {
            try {
                val file = File(path)

                if (!file.exists()) {
                    writeArrOfMissionPlanUUIDsTo(mutableListOf<MMESavedRegionInfo>(), path)
                }

                // Read the file content
                val fileContent = file.readText()

                // Convert the JSON back to List<MMESavedRegionInfo>
                val gson = Gson()
                val type: Type = object : TypeToken<List<MMESavedRegionInfo?>?>() {}.getType()
                gson.fromJson<List<MMESavedRegionInfo>>(fileContent, type).toList()
            } catch (e: Exception) {
                emptyList<MMESavedRegionInfo>()
            }
        }
    }

    /**
     * Serializes the list as JSON and overwrites the file, creating it when absent; any exception
     * is caught and ignored, so callers get no error signal.
     */
    private suspend fun writeArrOfMissionPlanUUIDsTo(uuids: List<MMESavedRegionInfo>, path: String) {
        withContext(Dispatchers.IO)  {
            try {
                val type: Type = object : TypeToken<MutableList<MMESavedRegionInfo?>?>() {}.getType()

                // Convert the list of saved regions to a JSON string
                val file = File(path)
                val gson = Gson()
                val jsonString = gson.toJson(uuids, type)
                if (!MMEFileManager.fileExists(path)) {
                    file.createNewFile()

                }

                file.writeText(jsonString)
            } catch (e: Exception) {
            }
        }

    }
}
