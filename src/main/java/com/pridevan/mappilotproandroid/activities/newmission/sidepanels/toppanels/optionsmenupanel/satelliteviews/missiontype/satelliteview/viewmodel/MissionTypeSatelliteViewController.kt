/*
 * Turns taps on the mission-type panel into edits of the shared survey parameters store, and
 * renders that store back as button highlights and toggle states. Each intent runs in its own
 * coroutine on the supplied scope. Handlers check the subscription tier, and for some missions the
 * current camera, before writing. When a check fails they write nothing and instead push an alert
 * through the gateway. Handlers never set the UI state themselves: it changes only when the
 * store's flow emits, so the panel always shows what the store holds.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.viewmodel

import android.app.Application

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersStore
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The camera is read from cameraFlow.value at the moment of each tap, so checks use whichever
 * camera is current then. The flow is not collected here.
 */
class MissionTypeSatelliteViewController(
    val context: Application,
    val scope: CoroutineScope,
    val userSurveyParametersStore: UserSurveyParametersStore,
    val cameraFlow: StateFlow<MMECamera>,
    val alertEventGateway: UIAlertEventGateway,
) {
    /**
     * Holds the default state until the store's flow first emits. After that, each emission
     * replaces the whole value.
     */
    private val _uiState = MutableStateFlow(MissionTypeSatelliteViewUIState())
    val uiState: StateFlow<MissionTypeSatelliteViewUIState> = _uiState.asStateFlow()

    init {
        // Mirror the stored survey parameters into the UI state.
        scope.launch {
            // The collector runs for as long as the scope is alive. Each emission rebuilds every
            // field, so no earlier highlight can linger.
            userSurveyParametersStore.userSurveyParametersFlow.collect { params ->
                val missionType = params.missionType
                // At most one highlight flag is true. For example, missionType GRID gives only
                // gridButtonHighlighted = true. A mission type outside these seven leaves every
                // button unhighlighted.
                _uiState.value = MissionTypeSatelliteViewUIState(
                    normalButtonHighlighted = missionType == MMEMissionType.NORMAL,
                    gridButtonHighlighted = missionType == MMEMissionType.GRID,
                    linearButtonHighlighted = missionType == MMEMissionType.LINEAR,
                    spotButtonHighlighted = missionType == MMEMissionType.SPOT,
                    verticalButtonHighlighted = missionType == MMEMissionType.VERTICAL,
                    orbitButtonHighlighted = missionType == MMEMissionType.ORBIT,
                    samplingButtonHighlighted = missionType == MMEMissionType.SAMPLING,
                    // The connectionless toggle is shown as the inverse of isActiveConnect.
                    connectionlessToggleChecked = !params.isActiveConnect,
                    stopToImageToggledChecked = params.stopToImage
                )
            }
        }
    }

    /**
     * Every call launches a separate coroutine and nothing here serializes them. Two quick taps
     * can therefore both run their checks and writes independently.
     */
    fun onIntent(intent: MissionTypeSatelliteViewIntent) {
        scope.launch {
            when (intent) {
                is MissionTypeSatelliteViewIntent.NormalMissionClicked -> onNormalMissionImageView()
                is MissionTypeSatelliteViewIntent.GridMissionClicked -> onGridMissionImageView()
                is MissionTypeSatelliteViewIntent.LinearMissionClicked -> onLinearMissionImageView()
                is MissionTypeSatelliteViewIntent.SpotMissionClicked -> onSpotCheckMissionImageView()
                is MissionTypeSatelliteViewIntent.VerticalMissionClicked -> onVerticalMissionImageView()
                is MissionTypeSatelliteViewIntent.OrbitalMissionClicked -> onOrbitMissionImageView()
                is MissionTypeSatelliteViewIntent.SamplingMissionClicked -> onSamplingMissionImageView()
                is MissionTypeSatelliteViewIntent.ConnectionlessToggled -> onActiveToggled()
                is MissionTypeSatelliteViewIntent.StopToImageToggled -> stopToImageToggled()
            }
        }
    }

    // Connectionless toggle: flips isActiveConnect.
    private fun onActiveToggled() {
        // The flip is computed inside the update lambda from the stored value, not from the UI
        // state. For example, stored isActiveConnect = true becomes false, and the toggle then
        // renders checked.
        userSurveyParametersStore.updateUserSurveyParameters { current ->
            current.copy(isActiveConnect = !current.isActiveConnect)
        }
    }

    // Toggles the mission-level stop-to-image flag. If the active tier doesn't
    // allow it, forces the flag off and shows the service-level mismatch alert.
    private suspend fun stopToImageToggled() {
        // The tier is looked up through the application singleton on every tap, not cached. A tier
        // change therefore takes effect on the next toggle.
        val subscriptionTierManager = MMEApplication.instance.subscriptionTierManager
        if (subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.STOP_TO_IMAGE_FEATURE_TYPE)) {
            // When the tier allows it, the flag flips from the stored value, so false becomes true
            // and true becomes false.
            userSurveyParametersStore.updateUserSurveyParameters { current ->
                current.copy(stopToImage = !current.stopToImage)
            }
        } else {
            // The flag is written as false even if it is already false. This means a tier without
            // the feature can never leave stop-to-image stored as on.
            userSurveyParametersStore.updateUserSurveyParameters { current ->
                current.copy(stopToImage = false)
            }
            // The alert manager is built fresh on each denial, using the application instance
            // rather than the context field.
            val alertManager = ServiceLevelMismatchAlertManager(
                context = MMEApplication.instance,
                featureType = SubscriptionFeatureType.STOP_TO_IMAGE_FEATURE_TYPE,
                appVersion = MapPilotBuildDate.appVersion
            )
            // The alert is shown only after the flag has been forced off, so the store update
            // comes before the prompt.
            alertManager.showServiceLevelMismatchAlert(overridingPreview = false, alertEventGateway)
        }
    }

    private fun onNormalMissionImageView() {
        // Normal is the only mission selection with no tier or camera check, so it always writes.
        userSurveyParametersStore.updateUserSurveyParameters { current ->
            current.copy(missionType = MMEMissionType.NORMAL)
        }
    }

    private suspend fun onGridMissionImageView() {
        val subscriptionTierManager = MMEApplication.instance.subscriptionTierManager
        // On denial the stored missionType is left unchanged, so the highlight stays on the
        // previously chosen mission.
        if (subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.GRID_MISSION_FEATURE_TYPE)) {
            userSurveyParametersStore.updateUserSurveyParameters { current ->
                current.copy(missionType = MMEMissionType.GRID)
            }
        } else {
            val alertManager = ServiceLevelMismatchAlertManager(
                context = MMEApplication.instance,
                featureType = SubscriptionFeatureType.GRID_MISSION_FEATURE_TYPE,
                appVersion = MapPilotBuildDate.appVersion
            )
            alertManager.showServiceLevelMismatchAlert(overridingPreview = false, alertEventGateway)
        }
    }

    /**
     * Unlike the other mission handlers this one is public, so it can be called without going
     * through onIntent. It then runs in the caller's coroutine, not a newly launched one.
     */
    suspend fun onLinearMissionImageView() {

        val subscriptionTierManager = MMEApplication.instance.subscriptionTierManager
        if (subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE)) {
            userSurveyParametersStore.updateUserSurveyParameters { current ->
                current.copy(missionType = MMEMissionType.LINEAR)
            }
        } else {
            val alertManager = ServiceLevelMismatchAlertManager(
                context = MMEApplication.instance,
                featureType = SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE,
                appVersion = MapPilotBuildDate.appVersion
            )
            // The positional false here is the overridingPreview argument that the grid handler
            // passes by name.
            alertManager.showServiceLevelMismatchAlert(false, alertEventGateway)
        }
    }

    // Sampling missions aren't selectable; shows a not-available alert instead.
    suspend fun onSamplingMissionImageView() {
        // Sampling never changes missionType, so samplingButtonHighlighted becomes true only if the store
        // already holds SAMPLING.
        val title = context.resources.getString(R.string.mission_type_satellite_view_sampling_mission_not_available_title)
        // Both strings come from the application's resources, so they follow the device locale at
        // the time of the tap.
        val description = context.resources.getString(R.string.mission_type_satellite_view_sampling_mission_not_available_message)
        // The alert offers a single OK button and carries no action that changes the store.
        val buttons = listOf(AlertButtonSpec().makeOkButton())
        val alertSpec = AlertMessageSpec(message = description, title = title, buttons = buttons)
        // Nothing is written to the store, so the stored mission type stays as it was.
        alertEventGateway.prompt(alertSpec)
    }

    private suspend fun onSpotCheckMissionImageView() {

        val subscriptionTierManager = MMEApplication.instance.subscriptionTierManager
        // The tier is checked before the camera. A tier without spot check gets the mismatch alert
        // even when the virtual-controller condition would also block.
        if (subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.SPOT_CHECK_MISSION_FEATURE_TYPE)) {

            // This decision uses the camera current at tap time and the shared user defaults. If
            // it returns true, spot is refused even though the tier allows it.
            if (MMECameraUtilities.shouldFlightExecutorBeVirtuallyController(cameraFlow.value, MMEUserDefaults.getInstance())) {
                // Spot check missions are not compatible with the virtual controller.
                val title = context.resources.getString(R.string.mission_type_satellite_view_spot_check_mission_not_compat_with_vc_title)
                val description = context.resources.getString(R.string.mission_type_satellite_view_spot_check_mission_not_compat_with_vc_message)
                val buttons = listOf(AlertButtonSpec().makeOkButton())
                val alertSpec = AlertMessageSpec(message = description, title = title, buttons = buttons)
                alertEventGateway.prompt(alertSpec)
            } else {
                // Spot is stored only when both the tier check and the virtual-controller check
                // pass.
                userSurveyParametersStore.updateUserSurveyParameters { current ->
                    current.copy(missionType = MMEMissionType.SPOT)
                }
            }

        } else {
            val alertManager = ServiceLevelMismatchAlertManager(
                context = MMEApplication.instance,
                featureType = SubscriptionFeatureType.SPOT_CHECK_MISSION_FEATURE_TYPE,
                appVersion = MapPilotBuildDate.appVersion
            )
            // Passes overridingPreview as false, like the other mismatch alerts here.
            alertManager.showServiceLevelMismatchAlert(false, alertEventGateway)
        }
    }

    // Export-only cameras get an error alert; otherwise selection is gated by
    // the subscription tier.
    private suspend fun onVerticalMissionImageView() {
        // Export-only is checked before the tier. An export-only camera therefore always gets the
        // export error, never the mismatch alert, whatever the tier.
        if (cameraFlow.value.exportOnly) {
            val title = context.resources.getString(R.string.export_error_title)
            // The mission name is passed as a literal format argument, so it is not translated
            // along with the surrounding message.
            val description = context.resources.getString(R.string.export_error_mission_type_error, "Vertical Missions")

            val buttons = listOf(AlertButtonSpec().makeOkButton())
            val alertSpec = AlertMessageSpec(message = description, title = title, buttons = buttons)
            alertEventGateway.prompt(alertSpec)
        } else {
            val subscriptionTierManager = MMEApplication.instance.subscriptionTierManager
            // Vertical is stored only for a camera that is not export-only and a tier that allows
            // the feature.
            if (subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.VERTICAL_MISSION_FEATURE_TYPE)) {
                userSurveyParametersStore.updateUserSurveyParameters { current ->
                    current.copy(missionType = MMEMissionType.VERTICAL)
                }
            } else {
                val alertManager = ServiceLevelMismatchAlertManager(
                    context = MMEApplication.instance,
                    featureType = SubscriptionFeatureType.VERTICAL_MISSION_FEATURE_TYPE,
                    appVersion = MapPilotBuildDate.appVersion
                )
                // On denial the previous mission type stays stored and stays highlighted.
                alertManager.showServiceLevelMismatchAlert(false, alertEventGateway)
            }
        }
    }

    // Same as onVerticalMissionImageView: export-only cameras get an error
    // alert and the mission type is left unchanged.
    private suspend fun onOrbitMissionImageView() {
        if (cameraFlow.value.exportOnly) {
            val title = context.resources.getString(R.string.export_error_title)
            // The format argument here is a literal, the same way as in the vertical handler.
            val description = context.resources.getString(R.string.export_error_mission_type_error, "Orbit Missions")

            val buttons = listOf(AlertButtonSpec().makeOkButton())
            val alertSpec = AlertMessageSpec(message = description, title = title, buttons = buttons)
            alertEventGateway.prompt(alertSpec)
        } else {
            val subscriptionTierManager = MMEApplication.instance.subscriptionTierManager
            // Orbit is written only when the camera is not export-only and the tier grants the
            // orbit feature.
            if (subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.ORBIT_MISSION_FEATURE_TYPE)) {
                userSurveyParametersStore.updateUserSurveyParameters { current ->
                    current.copy(missionType = MMEMissionType.ORBIT)
                }
            } else  {
                val alertManager = ServiceLevelMismatchAlertManager(
                    context = MMEApplication.instance,
                    featureType = SubscriptionFeatureType.ORBIT_MISSION_FEATURE_TYPE,
                    appVersion = MapPilotBuildDate.appVersion
                )
                // No store write happens on this path, so the current mission stays selected.
                alertManager.showServiceLevelMismatchAlert(false, alertEventGateway)
            }
        }
    }
}
