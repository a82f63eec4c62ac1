/*
 * Drives the mission plan list screen: it turns the locally synced mission plans into row states,
 * answers taps on rows and their buttons, and runs the sync, import, share, delete and
 * pack-for-offline flows. State lives in `_uiState`, which holds the rows and `selectedIndex`. A
 * row tap stores the index there, and `serviceLevelMismatchNoLongerPresentFor` later reads it back
 * to retry opening the same plan. Requests from the screen come in through `onIntent`. Navigation
 * and the share chooser go out as one-shot `uiEvents`. Dialogs go through `prompt`, whose returned
 * choice decides each flow's next step.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

import android.app.Activity
import android.app.Application
import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.result.ActivityResult
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.MMEViewModel
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.area
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAuthCoordinator
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MMEFileMissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MMEFileMissionPlanHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.AndroidMPUtility
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.missionplans.viewmodel.MissionPlanRowUIState
import com.pridevan.mappilotproandroid.activities.missionplans.viewmodel.MissionPlansIntent
import com.pridevan.mappilotproandroid.activities.missionplans.viewmodel.MissionPlansIntentSink
import com.pridevan.mappilotproandroid.activities.missionplans.viewmodel.MissionPlansUIEvent
import com.pridevan.mappilotproandroid.activities.missionplans.viewmodel.MissionPlansUIState
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.UUID

class MissionPlansViewModel (application: Application) : MMEViewModel(application), MissionPlansIntentSink {

    /**
     * Internal, not private, so code in the same module, such as the intent handler, can read and
     * update the rows and the selection. Every change copies the whole state through `update`.
     */
    internal val _uiState = MutableStateFlow(
        MissionPlansUIState()
    )
    val uiState: StateFlow<MissionPlansUIState> = _uiState.asStateFlow()
    /**
     * A shared flow with no replay. An event emitted while nothing is collecting is dropped, not
     * kept for a later collector, so the screen must be collecting before a navigation or share
     * event fires.
     */
    private val _uiEvents = MutableSharedFlow<MissionPlansUIEvent>()
    val uiEvents: SharedFlow<MissionPlansUIEvent> = _uiEvents.asSharedFlow()

    /**
     * Keeps the pack-for-offline helper. `generateUI` asks it whether each plan is already packed,
     * and `onPackItButton` uses it to pack one.
     */
    private var packForOffline: PackForOffline = PackForOffline(application,viewModelScope)

    /**
     * Each intent runs in its own coroutine on `viewModelScope`, so a slow intent does not block
     * the next one. Two intents can therefore run at the same time against the same `_uiState`.
     */
    override fun onIntent(intent: MissionPlansIntent) {
       viewModelScope.launch {
           MissionPlansIntentHandler(intent, this@MissionPlansViewModel)()
       }
    }

    /**
     * The rows load in a coroutine after construction. Until `generateUI` returns, `uiState` holds
     * the default `MissionPlansUIState`, so the screen first sees that state and then the filled
     * list.
     */
    init {
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    rowUIs = generateUI(),
                )
            }
        }
    }

    /**
     * Builds one row per plan. It takes the local plans from mission plan sync, runs them through
     * its displayable filter, then formats each one's name, date, location and unit-dependent
     * description. It returns the list in the filtered order, or an empty list when no plan
     * passes.
     */
    suspend fun generateUI() : List<MissionPlanRowUIState> {
        val mps = MMEApplication.instance.missionPlanSync.makeDisplayableFilteredMissionPlans(
            MMEApplication.instance.missionPlanSync.localMissionPlans)
        var list = listOf<MissionPlanRowUIState>()
        mps.forEach { missionPlan ->

            val polygon = missionPlan.polygon
            // The "isMetric" user default picks the format string. Metric passes altitude and
            // speed through as stored, while imperial converts them first. The area value differs
            // between the two branches as well.
            var descriptionLabel = ""
            if (MMEUserDefaults.instance.getBoolValue("isMetric")) {
                // Area converted from acres to hectares
                descriptionLabel = context.resources.getString(
                    R.string.mission_plans_mission_plan_description_info_label_metric,
                    missionPlan.altitude, missionPlan.maxSpeed,
                    area(polygon) * 0.404686
                )
            }
            else {
                // The imperial branch converts altitude with `feetFrom` and speed with `mphFrom`.
                // It passes the raw `area(polygon)` value, boxed as `Any` for the format
                // arguments.
                descriptionLabel = context.resources.getString(
                    R.string.mission_plans_mission_plan_description_info_label_imperial,
                    GeoUtilities.feetFrom(missionPlan.altitude.toDouble()),
                    GeoUtilities.mphFrom(missionPlan.maxSpeed),
                    area(polygon) as Any
                )
            }

            // A non-null packed name means the plan is already packed for offline, and that turns
            // the row's pack icon orange.
            val packedName = packForOffline.getPackedInfo(missionPlan)
            // Each pass makes a new list with `list +`. The location uses `Locale.US` and two
            // decimals, so a green point at 43.4567, -80.1234 shows as "Lat: 43.46, Lon: -80.12"
            // whatever the device locale.
            list = list + MissionPlanRowUIState(
                nameText = missionPlan.name,
                dateText = DateHandler.convertShortDateStrToDefaultLocale(missionPlan.date),
                locationText = String.format(Locale.US, "Lat: %.2f, Lon: %.2f", missionPlan.green.latitude, missionPlan.green.longitude),
                descriptionText = descriptionLabel,
                packItIconOrange = packedName != null,
                missionPlan = missionPlan
            )
        }
        return list
    }


    /**
     * Packs the plan of the given row. Only on success is that row's icon turned orange, and a
     * failure leaves the row as it was. The index must be valid for the current rows, or the list
     * lookup throws.
     */
    internal fun onPackItButton(index: Int) {
        viewModelScope.launch {
            // The row is looked up when the coroutine runs, not when the button was tapped. If the
            // rows changed in between, the index may point at a different plan.
            val success = packForOffline.onPackForOfflineButton(_uiState.value.rowUIs[index].missionPlan,this@MissionPlansViewModel)
            Timber.tag("TESTINGAUDIT").d("onPackItButton: success = ${success}")
            if (success) {
                // The rows are copied before the one entry is replaced, because the state holds an
                // immutable list. After the pack finishes, this copy is taken from the state as it
                // is then, not as it was at the tap.
                val modifiedRows = _uiState.value.rowUIs.toMutableList()
                modifiedRows[index] = modifiedRows[index].copy(
                    packItIconOrange = success
                )
                _uiState.update {
                    it.copy(
                        rowUIs = modifiedRows,
                    )
                }
            }
        }
    }

    /**
     * Stores the tapped index before anything else, even an out-of-range one. The open check then
     * reads the plan from the rows at that index.
     */
    internal fun onMissionPlanClicked(index: Int) {
        _uiState.update {
            it.copy(
                selectedIndex = index
            )
        }
        // Only an index inside the rows starts the open flow. An index past the end is still
        // stored as `selectedIndex`, but nothing opens.
        if (index < _uiState.value.rowUIs.size) {
            viewModelScope.launch  {
                userWantsToOpenMissionPlan(_uiState.value.rowUIs[index].missionPlan)
            }
        }
    }

    /**
     * Checks the plan against the user's subscription tier before opening it. Every failing check
     * overwrites `serviceLevelFeatureTypeMismatch` and `message`, so the last failing check in
     * this order decides what the dialog shows. For example, an altitude of 5 on a tier without
     * extended altitude, plus camera 15 on a tier without that feature, reports only the camera
     * feature.
     */
    private suspend fun userWantsToOpenMissionPlan(missionPlan: MissionPlan) {
        var message = ""
        // Without proper service level we are not allowed to should open or import mission plans.
        var serviceLevelFeatureTypeMismatch: SubscriptionFeatureType? = null

        // The extended altitude range is checked first. The standard range, 50 to 80, is checked
        // only when the extended check does not fail. So altitude 5 on a tier that has extended
        // altitude but not standard altitude still fails, as standard. Altitude 70 passes both
        // checks.
        if ((missionPlan.altitude < 10 || missionPlan.altitude > 300) &&
            !MMEApplication.instance.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.EXTENDED_ALTITUDE_FEATURE_TYPE)) {
            serviceLevelFeatureTypeMismatch = SubscriptionFeatureType.EXTENDED_ALTITUDE_FEATURE_TYPE
            message = context.resources.getString(
                com.pridevan.dronekitlibrary.R.string.open_mission_plan_failed_altitude,
                missionPlan.altitude,
                SubscriptionFeatureManager.feature(SubscriptionFeatureType.EXTENDED_ALTITUDE_FEATURE_TYPE).name
            )
        } else if ((missionPlan.altitude < 50 || missionPlan.altitude > 80) &&
            !MMEApplication.instance.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.STANDARD_ALTITUDE_FEATURE_TYPE)) {
            serviceLevelFeatureTypeMismatch = SubscriptionFeatureType.STANDARD_ALTITUDE_FEATURE_TYPE
            message = context.resources.getString(
                com.pridevan.dronekitlibrary.R.string.open_mission_plan_failed_altitude,
                missionPlan.altitude,
                SubscriptionFeatureManager.feature(SubscriptionFeatureType.STANDARD_ALTITUDE_FEATURE_TYPE).name
            )
        }
        // Across overlap: outside 75–85 with no standard overlap feature fails as standard.
        // Otherwise, outside 50–95 with no extended overlap feature fails as extended. For
        // example, 90 fails as standard on a tier without standard overlap, and passes if that
        // tier has it.
        if ((missionPlan.across < 75 || missionPlan.across > 85) &&
            !MMEApplication.instance.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE)) {
            serviceLevelFeatureTypeMismatch = SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE
            message = context.resources.getString(
                com.pridevan.dronekitlibrary.R.string.open_mission_plan_failed_across,
                missionPlan.across,
                SubscriptionFeatureManager.feature(SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE).name
            )
        } else if ((missionPlan.across < 50 || missionPlan.across > 95) &&
            !MMEApplication.instance.subscriptionTierManager.doesTierAllow( SubscriptionFeatureType.EXTENDED_OVERLAP_FEATURE_TYPE)) {
            serviceLevelFeatureTypeMismatch = SubscriptionFeatureType.EXTENDED_OVERLAP_FEATURE_TYPE
            message = context.resources.getString(
                com.pridevan.dronekitlibrary.R.string.open_mission_plan_failed_across,
                missionPlan.across,
                SubscriptionFeatureManager.feature(SubscriptionFeatureType.EXTENDED_OVERLAP_FEATURE_TYPE).name
            )
        }

        // Along overlap follows the same two-step ranges as across overlap. A failure here
        // replaces any across or altitude message set above.
        if ((missionPlan.along < 75 || missionPlan.along > 85) &&
            !MMEApplication.instance.subscriptionTierManager.doesTierAllow( SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE)) {
            serviceLevelFeatureTypeMismatch = SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE
            message = context.resources.getString(
                com.pridevan.dronekitlibrary.R.string.open_mission_plan_failed_along,
                missionPlan.along,
                SubscriptionFeatureManager.feature(SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE).name
            )
        } else if ((missionPlan.along < 50 || missionPlan.along > 95) &&
            !MMEApplication.instance.subscriptionTierManager.doesTierAllow( SubscriptionFeatureType.EXTENDED_OVERLAP_FEATURE_TYPE)) {
            serviceLevelFeatureTypeMismatch = SubscriptionFeatureType.EXTENDED_OVERLAP_FEATURE_TYPE
            message = context.resources.getString(
                com.pridevan.dronekitlibrary.R.string.open_mission_plan_failed_along,
                missionPlan.along,
                SubscriptionFeatureManager.feature(SubscriptionFeatureType.EXTENDED_OVERLAP_FEATURE_TYPE).name
            )
        }

        // Each mission type has its own required feature, matched against the plan's stored raw
        // type value. A type with no block here adds no mismatch.
        if (missionPlan.type == MMEMissionType.SAMPLING.rawValue) {
            if (!MMEApplication.instance.subscriptionTierManager.doesTierAllow( SubscriptionFeatureType.SAMPLING_MISSION_FEATURE_TYPE)) {
                serviceLevelFeatureTypeMismatch = SubscriptionFeatureType.SAMPLING_MISSION_FEATURE_TYPE
                message = context.resources.getString(
                    com.pridevan.dronekitlibrary.R.string.open_mission_plan_failed_is_not_allowed_at_service_level,
                    SubscriptionFeatureManager.feature(SubscriptionFeatureType.SAMPLING_MISSION_FEATURE_TYPE).name
                )
            }
        }

        if (missionPlan.type == MMEMissionType.SPOT.rawValue) {
            if (!MMEApplication.instance.subscriptionTierManager.doesTierAllow( SubscriptionFeatureType.SPOT_CHECK_MISSION_FEATURE_TYPE)) {
                serviceLevelFeatureTypeMismatch = SubscriptionFeatureType.SPOT_CHECK_MISSION_FEATURE_TYPE
                message = context.resources.getString(
                    com.pridevan.dronekitlibrary.R.string.open_mission_plan_failed_is_not_allowed_at_service_level,
                    SubscriptionFeatureManager.feature(SubscriptionFeatureType.SPOT_CHECK_MISSION_FEATURE_TYPE).name
                )
            }
        }

        if (missionPlan.type == MMEMissionType.LINEAR.rawValue) {
            if (!MMEApplication.instance.subscriptionTierManager.doesTierAllow( SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE)) {
                serviceLevelFeatureTypeMismatch = SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE
                message = context.resources.getString(
                    com.pridevan.dronekitlibrary.R.string.open_mission_plan_failed_is_not_allowed_at_service_level,
                    SubscriptionFeatureManager.feature(SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE).name
                )
            }
        }

        if (missionPlan.type == MMEMissionType.GRID.rawValue) {
            if (!MMEApplication.instance.subscriptionTierManager.doesTierAllow( SubscriptionFeatureType.GRID_MISSION_FEATURE_TYPE)) {
                serviceLevelFeatureTypeMismatch = SubscriptionFeatureType.GRID_MISSION_FEATURE_TYPE
                message = context.resources.getString(
                    com.pridevan.dronekitlibrary.R.string.open_mission_plan_failed_is_not_allowed_at_service_level,
                    SubscriptionFeatureManager.feature(SubscriptionFeatureType.GRID_MISSION_FEATURE_TYPE).name
                )
            }
        }

        // Stop-to-image plans need their own feature, whatever the mission type.
        if (missionPlan.isStopToImage) {
            if (!MMEApplication.instance.subscriptionTierManager.doesTierAllow( SubscriptionFeatureType.STOP_TO_IMAGE_FEATURE_TYPE)) {
                serviceLevelFeatureTypeMismatch =
                    SubscriptionFeatureType.STOP_TO_IMAGE_FEATURE_TYPE
                message = context.resources.getString(
                    com.pridevan.dronekitlibrary.R.string.open_mission_plan_failed_is_not_allowed_at_service_level,
                    SubscriptionFeatureManager.feature(SubscriptionFeatureType.STOP_TO_IMAGE_FEATURE_TYPE).name
                )
            }
        }

        // From here on, the plan's `camera` number selects the feature the tier must allow. A
        // camera number with no block adds no mismatch.
        if (missionPlan.camera == 22) {
            if (!MMEApplication.instance.subscriptionTierManager.doesTierAllow(
                    SubscriptionFeatureType.MAVIC_TWO_ENTERPRISE_DUAL_FEATURE_TYPE
                )
            ) {
                serviceLevelFeatureTypeMismatch =
                    SubscriptionFeatureType.MAVIC_TWO_ENTERPRISE_DUAL_FEATURE_TYPE
                message = context.resources.getString(
                    com.pridevan.dronekitlibrary.R.string.open_mission_plan_failed_is_not_allowed_at_service_level,
                    SubscriptionFeatureManager.feature(SubscriptionFeatureType.MAVIC_TWO_ENTERPRISE_DUAL_FEATURE_TYPE).name
                )
            }
        }

        if (missionPlan.camera == 17) {
            if (!MMEApplication.instance.subscriptionTierManager.doesTierAllow( SubscriptionFeatureType.X_TWO_CAMERA_FEATURE_TYPE)) {
                serviceLevelFeatureTypeMismatch = SubscriptionFeatureType.X_TWO_CAMERA_FEATURE_TYPE
               message = context.resources.getString(
                      com.pridevan.dronekitlibrary.R.string.open_mission_plan_failed_is_not_allowed_at_service_level,
                      SubscriptionFeatureManager.feature(SubscriptionFeatureType.X_TWO_CAMERA_FEATURE_TYPE).name)
            }
        }

        if (missionPlan.camera == 1) {
            if (!MMEApplication.instance.subscriptionTierManager.doesTierAllow( SubscriptionFeatureType.X5_CAMERA_FEATURE_TYPE)) {
                serviceLevelFeatureTypeMismatch = SubscriptionFeatureType.X5_CAMERA_FEATURE_TYPE
                message = context.resources.getString(
                    com.pridevan.dronekitlibrary.R.string.open_mission_plan_failed_is_not_allowed_at_service_level,
                    SubscriptionFeatureManager.feature(SubscriptionFeatureType.X5_CAMERA_FEATURE_TYPE).name)
            }
        }
        if (missionPlan.camera == 7) {
            if (!MMEApplication.instance.subscriptionTierManager.doesTierAllow( SubscriptionFeatureType.X5_S_CAMERA_FEATURE_TYPE)) {
                serviceLevelFeatureTypeMismatch = SubscriptionFeatureType.X5_S_CAMERA_FEATURE_TYPE
                message = context.resources.getString(
                    com.pridevan.dronekitlibrary.R.string.open_mission_plan_failed_is_not_allowed_at_service_level,
                    SubscriptionFeatureManager.feature(SubscriptionFeatureType.X5_S_CAMERA_FEATURE_TYPE).name
                )
            }
        }
        if (missionPlan.camera == 16) {
            if (!MMEApplication.instance.subscriptionTierManager.doesTierAllow( SubscriptionFeatureType.X7_CAMERA_FEATURE_TYPE)) {
                serviceLevelFeatureTypeMismatch = SubscriptionFeatureType.X7_CAMERA_FEATURE_TYPE
                message = context.resources.getString(
                    com.pridevan.dronekitlibrary.R.string.open_mission_plan_failed_is_not_allowed_at_service_level,
                    SubscriptionFeatureManager.feature(SubscriptionFeatureType.X7_CAMERA_FEATURE_TYPE).name
                )
            }
        }
        // These three camera numbers all share one feature check.
        if (missionPlan.camera == 18 || missionPlan.camera == 12 || missionPlan.camera == 10) {
            if (!MMEApplication.instance.subscriptionTierManager.doesTierAllow( SubscriptionFeatureType.SONY_A_SEVEN_FEATURE_TYPE)) {
                serviceLevelFeatureTypeMismatch = SubscriptionFeatureType.SONY_A_SEVEN_FEATURE_TYPE
                message = context.resources.getString(
                    com.pridevan.dronekitlibrary.R.string.open_mission_plan_failed_is_not_allowed_at_service_level,
                    SubscriptionFeatureManager.feature(SubscriptionFeatureType.SONY_A_SEVEN_FEATURE_TYPE).name)
            }
        }
        if (missionPlan.camera == 15) {
            if (!MMEApplication.instance.subscriptionTierManager.doesTierAllow( SubscriptionFeatureType.AGRONAUT_FEATURE_TYPE)) {
                serviceLevelFeatureTypeMismatch = SubscriptionFeatureType.AGRONAUT_FEATURE_TYPE
                message = context.resources.getString(
                    com.pridevan.dronekitlibrary.R.string.open_mission_plan_failed_is_not_allowed_at_service_level,
                    SubscriptionFeatureManager.feature(SubscriptionFeatureType.AGRONAUT_FEATURE_TYPE).name
                )
            }
        }
        // The custom camera number comes from `CameraSettingsNumberController`, not from a number
        // written here.
        if (missionPlan.camera == CameraSettingsNumberController.customCamera()) {
            if (!MMEApplication.instance.subscriptionTierManager.doesTierAllow( SubscriptionFeatureType.CUSTOM_CAMERA_FEATURE_TYPE)) {
                serviceLevelFeatureTypeMismatch = SubscriptionFeatureType.CUSTOM_CAMERA_FEATURE_TYPE
                message = context.resources.getString(
                    com.pridevan.dronekitlibrary.R.string.open_mission_plan_failed_is_not_allowed_at_service_level,
                    SubscriptionFeatureManager.feature(SubscriptionFeatureType.CUSTOM_CAMERA_FEATURE_TYPE).name
                )
            }
        }

        // A sampling plan never opens. After all the checks run, this alert shows and the method
        // returns, so no mismatch dialog or navigation happens for such a plan. The `message`
        // declared here is local to this block and hides the outer mismatch text.
        if (missionPlan.type == MMEMissionType.SAMPLING.rawValue) {
            val id = UUID.randomUUID().toString()
            val titleFail = context.resources.getString(
                R.string.mission_type_satellite_view_sampling_mission_not_available_title
            )
            val message = context.resources.getString(
                R.string.mission_type_satellite_view_sampling_mission_not_available_message
            )

            val prompt = AlertMessageSpec(
                requestId = id,
                title = titleFail,
                message = message,
                buttons = listOf(AlertButtonSpec().makeOkButton()),
            )
            prompt(prompt)
            return
        }

        // With no failing check, the plan is logged and the screen is told to open it. That event
        // is dropped if nothing is collecting `uiEvents`.
        if (serviceLevelFeatureTypeMismatch == null) {
            Firebase.crashlytics.log("opening mission plan ${missionPlan.uuid}")
            _uiEvents.emit(MissionPlansUIEvent.LaunchToNewMissionActivity(missionPlan))
            return
        }
        Firebase.crashlytics.log("opening mission plan failed due to features")


        // Shows the mismatch dialog for the last failing feature, with the app version. Only a
        // `NewlyAvailable` result leads anywhere further; any other result ends the open attempt.
        val mismatchDialog = ServiceLevelMismatchAlertManager(context, serviceLevelFeatureTypeMismatch, MapPilotBuildDate.appVersion)
        val result = mismatchDialog.showServiceLevelMismatchAlertForMissionPlan(message, this )
        when (result) {
            is ServiceLevelMismatchResult.NewlyAvailable -> {
                // When the feature became available from the dialog, the open is retried. The
                // retry runs every check again, so a second missing feature would bring up another
                // dialog.
                serviceLevelMismatchNoLongerPresentFor( serviceLevelFeatureTypeMismatch )
            }
            else -> {}
        }
    }

    /**
     * Resumes the step a mismatch dialog blocked. For user-to-user sharing it imports
     * `attemptedFile` and then deletes it, which does nothing while that file is null. For any
     * other feature it re-runs the open check on the selected row.
     */
    suspend fun serviceLevelMismatchNoLongerPresentFor(serviceLevelFeatureType: SubscriptionFeatureType) {
        if (serviceLevelFeatureType == SubscriptionFeatureType.USER_TO_USER_MISSION_SHARING_FEATURE_TYPE) {
            if (attemptedFile != null) {
                importMMEFile(attemptedFile!!)
                attemptedFile!!.delete()
            }
        } else {
            // `selectedIndex` must still point at a valid row. It is set by `onMissionPlanClicked`
            // and moved by `onTrashButton`, and an out-of-range value makes this lookup throw.
            val missionPlan = _uiState.value.rowUIs[_uiState.value.selectedIndex].missionPlan
            userWantsToOpenMissionPlan(missionPlan)
        }
    }

    // Mission Plan Sync

    internal suspend fun onSyncButton() {
        // Ensures a login before syncing. A null result from `ensureLoggedIn` means no
        // credentials, which shows a toast and stops. Otherwise the login token is passed on to
        // `startSync`.
        Firebase.crashlytics.log("MissionPlansActivity: onSyncButton")

        val coordinator = MMEAuthCoordinator(this)

        // Important: Triggers the popup to login, if not logged in
        val credentials = coordinator.ensureLoggedIn("Mission Plan sync requires logging in.")
        if (credentials == null) {
            showToast("Unable to sync mission plans.")
            return
        }

        startSync(credentials.token)
    }

    /**
     * Runs in two stages. First it makes sure the mission plan sync setting is on, asking the user
     * if needed. Then it reads the local plans and starts the sync job under a cancellable
     * progress alert.
     */
    private suspend fun startSync(authToken: String) {
        // Show alert to enable sync setting if not enabled
        val isMissionPlanSyncOn = MMEUserDefaults.instance.getBoolValue("MissionPlanSyncSetting")
        // While the setting is off, the method always returns after the prompt, so the sync itself
        // only starts through the recursive call once the user enables it.
        if (!isMissionPlanSyncOn) {
            val syncOffTitle = context.resources.getString(
                R.string.mission_plans_sync_off_alert_title
            )
            val syncOffMessage = context.resources.getString(
                R.string.mission_plans_sync_off_alert_message
            )
            val noButtonTitle = context.resources.getString(
                com.pridevan.dronekitlibrary.R.string.noButtonTitle
            )
            val enableButtonTitle =  context.resources.getString(
                R.string.enableButtonTitle)
            val prompt = AlertMessageSpec(
                title = syncOffTitle,
                message = syncOffMessage,
                buttons = listOf(
                    AlertButtonSpec(id = "no", title = noButtonTitle),
                    AlertButtonSpec(id = "enable", title = enableButtonTitle)
                )
            )

            // Any button other than "no" counts as enable. A result that is not a button enables
            // nothing, and the method then returns with no sync.
            val result = prompt(prompt)
            when (result) {
                is DialogAlertResult.Button -> {
                    if (result.id != "no") {
                        // Enable setting
                        MMEUserDefaults.instance.setBoolValue(true, "MissionPlanSyncSetting")

                        // Save the preference for the settings screen
                        val settingsPrefs = PreferenceManager.getDefaultSharedPreferences(context)
                        val editor = settingsPrefs.edit()
                        // The value is written under "missionplansync" in the default shared
                        // preferences so the settings screen shows the same state. `apply` saves
                        // it asynchronously.
                        editor.putBoolean("missionplansync", MMEUserDefaults.instance.getBoolValue("MissionPlanSyncSetting") )
                        editor.apply()

                        // Start sync
                        startSync(authToken)
                    }
                }
            }

            // Force a break in the flow
            return
        }

        // Read the existing local mission plans
        val missionPlans: List<MissionPlan> = MMEFileUtilities.readFromMissionPlansFile()
        // The job gets both the full list from the file and the displayable subset. The full list
        // is read from the file here, not taken from the rows on screen.
        val filteredMissionPlans = MMEApplication.instance.missionPlanSync.makeDisplayableFilteredMissionPlans(missionPlans)

        // Alert start something is happening, may take a while and you can cancel out.
        val alertTitle = context.resources.getString(
            R.string.syncing_mission_plans_alert_title
        )
        val alertMessage = context.resources.getString(
            R.string.syncing_mission_plans_alert_initiating_message
        )
        val cancelButtonTitle = context.resources.getString(
            com.pridevan.dronekitlibrary.R.string.cancelButtonTitle
        )
        val prompt2 = AlertMessageSpec(
            title = alertTitle,
            message = alertMessage,
            buttons = listOf(
                AlertButtonSpec(id = "cancel", title = cancelButtonTitle)
            )
        )
        // The job is launched before the alert is shown, because `prompt` does not return until
        // the alert is answered. Awaiting the alert first would hold the sync back until the user
        // dismissed it.
        val job = viewModelScope.launch {
            startSyncJob(missionPlans, authToken, this@MissionPlansViewModel, prompt2 , filteredMissionPlans)
        }

        // Only the "cancel" button cancels the job. Any other way the alert ends leaves the sync
        // running.
        when (val result = prompt(prompt2)) {
            is DialogAlertResult.Button -> {
                if (result.id == "cancel") {
                    job.cancel()
                }
            }
        }
    }

    /**
     * The file for the user-to-user sharing retry in `serviceLevelMismatchNoLongerPresentFor`.
     * That retry runs only while this is non-null.
     */
    private var attemptedFile: File? = null

    /**
     * Runs the importer on the IO dispatcher and returns its error, or null. Callers in this class
     * do not inspect the returned error.
     */
    private suspend fun importMMEFile(csvFile: File) : MMEError? = withContext(Dispatchers.IO) {
        MissionPlansMMEFileImporter(csvFile,this@MissionPlansViewModel)()
    }

    /**
     * Hands a received mission plan file to `startTheReceptionOfFileBlock` on the IO dispatcher
     * and returns its error, or null.
     */
    internal suspend fun startTheReceptionOfFile(missionPlan: MMEFileMissionPlan) : MMEError? = withContext(Dispatchers.IO) {
        startTheReceptionOfFileBlock(missionPlan,this@MissionPlansViewModel)
    }

    /**
     * Handles the file picker result: a cancelled picker shows a toast, and an accepted one copies
     * the chosen file into app support storage and imports it. Three failure cases each show their
     * own error alert: no data URI, no name could be read, or a name without ".mme".
     */
    internal suspend fun importFileResult(result: ActivityResult, resolver: ContentResolver) {
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.also { uri: Uri ->
                val fileName = queryName(resolver,uri)
                if (fileName != null) {
                    // Only the last path segment of the reported name is used
                    val fullFilePath = MMEFileUtilities.appSupportPath + File(fileName).name
                    val csvFile = File( fullFilePath )
                    // The check is case-insensitive and looks for ".mme" anywhere in the name. So
                    // "Plan.MME" and "plan.mme.bak" both pass, while "plan.csv" fails.
                    val acceptableFileName = csvFile.name.lowercase(Locale.ROOT).contains(".mme")
                    if (acceptableFileName) {
                        // The whole copy finishes before the import is launched. If
                        // `openInputStream` returns null, nothing is copied, and the empty file
                        // still goes to the importer.
                        FileOutputStream(csvFile).use { fileOutStream ->
                            resolver.openInputStream(uri)?.use { inStream -> inStream.copyTo(fileOutStream) }

                            // The import runs in its own coroutine on `viewModelScope`, and the
                            // copy is always deleted when it ends.
                            viewModelScope.launch {
                                importMMEFile (csvFile)
                                // If there is an error, we still want to undo our side effects
                                csvFile.delete()
                            }
                        }
                    } else {
                        // The rejected name in this alert is the copy's last path segment, not the
                        // full reported name.
                        val alertTitle = context.resources.getString(
                            R.string.mission_plans_import_error_alert_title
                        )
                        val alertMessage = context.resources.getString(
                            R.string.mission_plans_import_error_alert_message,
                            csvFile.name
                        )
                        val prompt = AlertMessageSpec(
                            title = alertTitle,
                            message = alertMessage,
                            buttons = listOf(AlertButtonSpec().makeOkButton())
                        )
                        prompt(prompt)
                    }
                } else {
                    // Reached when `queryName` returns null, which covers every failure while
                    // reading the display name.
                    val alertTitle = context.resources.getString(
                        R.string.mission_plans_import_error_alert_title
                    )
                    val alertMessage = context.resources.getString(
                        R.string.mission_plans_import_error_alert_message_name_of_file
                    )
                    val prompt = AlertMessageSpec(
                        title = alertTitle,
                        message = alertMessage,
                        buttons = listOf(AlertButtonSpec().makeOkButton())
                    )
                    prompt(prompt)
                }
            } ?: run {
                // Reached when the result is OK but carries no data URI.
                val alertTitle = context.resources.getString(
                    R.string.mission_plans_import_error_alert_title
                )
                val alertMessage = context.resources.getString(
                    R.string.mission_plans_import_error_alert_message_cant_data
                )
                val prompt = AlertMessageSpec(
                    title = alertTitle,
                    message = alertMessage,
                    buttons = listOf(AlertButtonSpec().makeOkButton())
                )
                prompt(prompt)
            }
        } else {
            // Any result code other than `RESULT_OK` counts as a cancelled import and shows only a
            // toast.
            val noImport = context.resources.getString(
                R.string.toast_import_cancelled
            )
            showToast(noImport)
        }
    }

    /**
     * Reads the `DISPLAY_NAME` column from the first row the resolver returns. A null cursor fails
     * the `!!` inside the `try`, and any exception while reading turns into null, so callers get
     * either a name or null.
     */
    private fun queryName(resolver: ContentResolver, uri: Uri): String? {
        try {
            // `use` closes the cursor on the normal return and on the exception path alike.
            val cursor: Cursor = resolver.query(uri, null, null, null, null)!!
            cursor.use {
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                cursor.moveToFirst()
                val name: String = cursor.getString(nameIndex)
                return name
            }
        } catch (e: Exception) {
            return null
        }
    }

     /**
      * Shares one row's plan. The user confirms, a login is ensured, the plan is written to an MME
      * file, and that file is offered through a `FileProvider` URI in the system chooser.
      */
     internal fun onShareButton(
        index: Int,
    ) {
        viewModelScope.launch {
                val missionPlan = _uiState.value.rowUIs[index].missionPlan
                val prompt = AlertMessageSpec(
                    title = context.resources.getString(R.string.mission_plans_share_mission_plan_alert_title),
                    message = context.resources.getString(R.string.mission_plans_share_mission_plan_alert_message, missionPlan.name),
                    buttons = listOf(
                        AlertButtonSpec(id = "cancel", title = context.resources.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)),
                        AlertButtonSpec().makeOkButton()
                    )
                )
                // Only the "cancel" button stops the flow. The OK button, and any result that is
                // not a button, continue to sharing.
                val result = prompt(prompt)
                when (result) {
                    is DialogAlertResult.Button -> {
                        if (result.id == "cancel") {
                            return@launch
                        }
                    }
                    // When we have more result types we need to handle those
                }

                // If there is still no login after the login prompt, the share ends silently, with
                // no toast.
                val auth = MMEAuthCoordinator(this@MissionPlansViewModel)
                // Important: Triggers the popup to login, if not logged in
                val credentials = auth.ensureLoggedIn("Map Pilot Pro needs to be logged in") ?: return@launch

                val handler = MMEFileMissionPlanHandler()
                // The file is built with the login token. A null path stops the share with a toast
                // instead of the chooser.
                val fileName = handler.createMMEFile(missionPlan, credentials.token)
                if (fileName != null) {
                    val file = File(fileName)
                    val authorityStr = AndroidMPUtility().authorityProviderStr
                    // The authority has to match a `FileProvider` declared for the app, or
                    // `getUriForFile` throws. Other apps receive this content URI, not a raw file
                    // path.
                    val uri = FileProvider.getUriForFile(context, authorityStr , file)
                    val chooserCaption = context.resources.getString(R.string.choose_how_to_share_your_csv_file)
                    _uiEvents.emit(MissionPlansUIEvent.ShowFileSelectionView(uri, chooserCaption))
                } else {
                    val toastCaption = context.resources.getString(R.string.toast_unable_to_find_file_path)
                    showToast(toastCaption)
                }
        }
    }

    /**
     * Deletes one row's plan after confirmation. Any button other than "cancel" goes ahead, and so
     * does a result that is not a button. The row leaves the on-screen list at once, without
     * rebuilding it through `generateUI`.
     */
    internal fun onTrashButton(
        index: Int
    )  {
        viewModelScope.launch {
            // The plan is read when the coroutine runs, so the index must still be valid at that
            // moment. An out-of-range index throws.
            val missionPlan = _uiState.value.rowUIs[index].missionPlan
            val prompt = AlertMessageSpec(
                title = context.resources.getString(R.string.mission_plans_delete_mission_plan_alert_title),
                message = context.resources.getString(R.string.mission_plans_delete_mission_plan_alert_message, missionPlan.name),
                buttons = listOf(
                    AlertButtonSpec(id = "cancel", title = context.resources.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)),
                    AlertButtonSpec().makeOkButton()
                )
            )

            when (val result = prompt(prompt)) {
                is DialogAlertResult.Button -> {
                    if (result.id == "cancel") {
                        return@launch
                    }
                }
            }

            // The plan's uuid joins the deleted list: the list leaves it out from now on, and the
            // next sync deletes it on the server and drops it from MissionPlans.json.
            MMEApplication.instance.missionPlanSync.deleteMissionPlanUUID(missionPlan.uuid)
            // Deleting a row moves the selection to the row before it, and deleting row 0 keeps it
            // at 0. For example, deleting index 3 sets selectedIndex to 2.
            if (index == 0) {
                val modifiedRows = _uiState.value.rowUIs.toMutableList()
                modifiedRows.removeAt(index)
                _uiState.update {
                    it.copy(
                        selectedIndex = 0,
                        rowUIs = modifiedRows.toList(),
                    )
                }
            }
            else {
                val modifiedRows = _uiState.value.rowUIs.toMutableList()
                modifiedRows.removeAt(index)
                _uiState.update {
                    it.copy(
                        selectedIndex = index-1,
                        rowUIs = modifiedRows.toList(),
                    )
                }
            }

            Unit
        }
    }
}
