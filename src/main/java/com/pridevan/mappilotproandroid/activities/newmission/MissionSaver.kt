/*
 * Saves the planned route as a stored mission plan. It checks the route length, asks the user for
 * a name through the alert gateway, then writes the plan to disk and hands it to the sync
 * component. saveMission drives the flow. An error alert ends it early, and a text-input prompt
 * supplies the name kept in proposedName. saveFlightDataToFile then runs on the IO dispatcher,
 * builds the record with makeMissionPlan and puts it first in the stored list. After saving, a
 * confirmation alert is shown and the review manager is told that a mission was saved.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import android.app.Application
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.AlertTextInputSpec
import com.pridevan.dronekitlibrary.alerts.TextInputDialogAlertResult
import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * The Application supplies string resources and package info, and every dialog, loading indicator
 * and review prompt goes through eventGateway.
 */
class MissionSaver(private val context: Application, val eventGateway: UIAlertEventGateway,
                   val friendlyNameFlow: StateFlow<String>) {

    /**
     * Holds the name typed in the latest prompt. In the shown flow saveMission always sets it
     * before makeMissionPlan reads it, so this initial text does not reach a saved plan.
     */
    private var proposedName = "MISSION NAME HERE"

    /**
     * Suspends across each dialog. For example, a route of two points only shows the error alert
     * and returns, with nothing written to disk.
     */
    suspend fun saveMission(missionState: MMEMissionState, scope: CoroutineScope,
                    camera: MMECamera, surveyParameters: UserSurveyParameters,
                    routeSpecs: RouteSpecifications,
                    currentLocation: MMELocation) {

        // Routes with fewer than three points cannot be saved
        val missionPlanSaveSpec = when {
            (routeSpecs.route.size < 3) -> {
                // Each alert spec gets a fresh random UUID as its requestId.
                AlertMessageSpec(requestId = UUID.randomUUID().toString(),
                    title = context.resources.getString(R.string.mission_saver_saving_error_alert_title),
                    message = context.resources.getString(R.string.mission_saver_saving_error_alert_message),
                    buttons = listOf(
                        AlertButtonSpec().makeOkButton()
                    )
                )
            }
            (surveyParameters.missionType == MMEMissionType.LINEAR &&
                    routeSpecs.route.size < 3) -> {
                AlertMessageSpec(requestId = UUID.randomUUID().toString(),
                    title = context.resources.getString(R.string.mission_saver_saving_error_alert_title),
                    message = context.resources.getString(R.string.mission_saver_saving_error_alert_message),
                    buttons = listOf(
                        AlertButtonSpec().makeOkButton()
                    )
                )
            }
            (surveyParameters.missionType == MMEMissionType.SPOT &&
                    routeSpecs.route.size < 3) -> {
                AlertMessageSpec(requestId = UUID.randomUUID().toString(),
                    title = context.resources.getString(R.string.mission_saver_saving_error_alert_title),
                    message = context.resources.getString(R.string.mission_saver_saving_error_alert_message),
                    buttons = listOf(
                        AlertButtonSpec().makeOkButton()
                    )
                )
            }
            else -> null
        }

        // A non-null spec means the route failed the check, so the error is shown and the method
        // returns before the name dialog appears.
        missionPlanSaveSpec?.let { spec ->
            eventGateway.prompt(spec)
            return
        }

        val textInputSpec = AlertTextInputSpec(
            requestId = UUID.randomUUID().toString(),
            title = context.resources.getString(R.string.mission_saver_saving_mission_plan_alert_title),
            message = when(missionState.usedTerrainDataSource != null) {
                // When a terrain source was used, the prompt message includes that source's name;
                // otherwise it uses the plain message.
                true -> context.resources.getString(R.string.mission_saver_saving_mission_with_terrain_plan_alert_message,
                    missionState.usedTerrainDataSource!!.name)
                else -> context.resources.getString(R.string.mission_saver_saving_mission_plan_alert_message)
            },
            buttons = listOf(
                AlertButtonSpec("cancel", "Cancel"),
                AlertButtonSpec().makeOkButton()
            ),
        )
        // Only a TextInputButton result leads to saving the plan.
        when (val result = eventGateway.promptTextSpec(textInputSpec)) {
            is TextInputDialogAlertResult.TextInputButton -> {
                // The "cancel" id matches the Cancel button declared above and returns before
                // anything is saved or confirmed; any other id, such as the OK button's,
                // continues.
                when (result.id) {
                    "cancel" -> {
                        return
                    }
                    else -> {}
                }
                // The typed text is taken as is, and an empty name is not rejected here.
                proposedName = result.textInput
                Timber.tag("mission_saver").d("saving mission for name: $proposedName")
                // The loading indicator covers the file write.
                eventGateway.startLoading("Saving mission")
                saveFlightDataToFile(missionState,
                    camera, surveyParameters, routeSpecs, currentLocation)

                // saveFlightDataToFile has already finished its write by this point, so the
                // indicator stays up for a further two seconds before it is dismissed.
                delay(2000)
                eventGateway.stopLoading()
            }
        }

        // The confirmation alert is shown after the save; the review manager is then told about
        // the saved mission.
        AlertMessageSpec(requestId = UUID.randomUUID().toString(),
            title = context.resources.getString(R.string.mission_saver_saved_mission_plan_alert_title),
            message = context.resources.getString(R.string.mission_Saver_saving_mission_has_been_saved_alert_message),
            buttons = listOf(
                AlertButtonSpec().makeOkButton()
            )
        ).let { spec ->
            eventGateway.prompt(spec)
            // An empty string is passed when no account token is stored.
            MMEApplication.instance.appStoreReviewManager.savedMission(context, MapPilotBuildDate.appVersion, MMEAccountManager.instance.storedToken ?: "", eventGateway)

            when (missionState.usedTerrainDataSource) {
                else -> {}
            }
        }
        return
    }

    /**
     * Reads, prepends and rewrites the whole mission plans file, then notifies the sync component.
     */
    private suspend fun saveFlightDataToFile(missionState: MMEMissionState,
                                     camera: MMECamera, surveyParameters: UserSurveyParameters,
                             routeSpecs: RouteSpecifications,
                                     currentLocation: MMELocation) {

        // All file work runs on the IO dispatcher, and the caller suspends until this block ends.
        withContext(Dispatchers.IO) {
            val retrievedData = MMEFileUtilities.readFromMissionPlansFile().toMutableList()
            // A null plan ends the block early, so nothing is written or synced.
            val missionPlan = makeMissionPlan(missionState,
                camera, surveyParameters, routeSpecs, currentLocation) ?: return@withContext

            // Index 0 keeps the newest plan first; with five stored plans, the new one becomes the
            // first of six.
            retrievedData.add(0, missionPlan)

            // The full list is written back, replacing the previous file contents.
            MMEFileUtilities.writeToMissionPlansFile(retrievedData)

            MMEApplication.instance.missionPlanSync.createdNewMissionPlan(missionPlan)
            // Remote sync runs only when the "MissionPlanSyncSetting" flag is set.
            if (MMEUserDefaults.getInstance().getBoolValue("MissionPlanSyncSetting")) {
                // A new scope is created here rather than using the caller's, so this sync is not
                // cancelled with the caller and can outlive saveMission.
                CoroutineScope(Dispatchers.IO).launch {
                    val authToken =
                        MMEAccountManager.instance.storedToken ?: return@launch
                    // Re-reading the file gives the sync the list that now includes the new plan.
                    val plans = MMEFileUtilities.readFromMissionPlansFile()
                    MMEApplication.instance.missionPlanSync.syncWithLocalMissionPlans(
                        plans, authToken
                    ) { allFinished, errorMessage ->

                    }
                }
            }
        }
    }

    /**
     * Builds the record from the current inputs, using the name held in proposedName.
     */
    private fun makeMissionPlan(missionState: MMEMissionState,
                                camera: MMECamera,
                                surveyParameters: UserSurveyParameters,
                                routeSpecs: RouteSpecifications,
                                currentLocation: MMELocation) : MissionPlan? {
        // The plan's date is taken from the moment of saving.
        val currentDate = DateHandler.shortStringFromDate(Date())

        val boundaryLocations: MutableList<MMELocation> = routeSpecs.boundaryLocations.toMutableList()
        val inModePlannedPath: MutableList<MMELocation> = routeSpecs.route.toMutableList()
        // This value is null when no terrain source was used.
        val terrainDataType = missionState.usedTerrainDataSource?.sourceID

        // Uses the installed versionName, falling back to "MapPilot" when it is null.
        val versionTest = context.packageManager.getPackageInfo(
            context.packageName, 0).let { packageInfo ->
            packageInfo.versionName
        } ?: "MapPilot"

        // Locale.ROOT makes the upper-casing independent of the device language.
        val missionPlanID = UUID.randomUUID().toString().uppercase(Locale.ROOT)
        val cameraSettingsNumber: Int = camera.settingsNumber

        return MissionPlan(
            nameInit = proposedName,
            dateInit = currentDate,
            homeInit = currentLocation,
            uuidInit = missionPlanID,
            camera = cameraSettingsNumber,
            terrainBaseMap = terrainDataType,
            appVersion = versionTest,
            polylineInit = inModePlannedPath,
            polygonInit = boundaryLocations,
            userSurveyParameters = surveyParameters)
    }

}
