/*
 * Turns the camera settings stream into UI state for the settings satellite and handles its button
 * actions. The init block collects cameraSettingsStateFlow in the given scope for as long as that
 * scope lives, rewriting the focus and white-balance fields on each emission. A null emission
 * resets those fields to not manual, disabled and the auto white-balance icon. onIntent routes a
 * click to toggling isOpen, while the exposure and autofocus handlers check the subscription tier
 * before calling the caller's open callback and show an upgrade alert otherwise.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.viewmodel

import android.app.Application
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEFocusMode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEWhiteBalance
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.CameraSettingsState
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SettingsSatelliteViewController(val scope: CoroutineScope,
                                      val application: Application,
                                      val cameraSettingsStateFlow: StateFlow<CameraSettingsState?>,
                                      val eventGateway: UIAlertEventGateway
) {

    /**
     * Single mutable source of UI state; being private, only this class writes it, and callers
     * observe the read-only uiState view.
     */
    private val _uiState = MutableStateFlow(SettingsSatelliteViewUIState())
    val uiState: StateFlow<SettingsSatelliteViewUIState> = _uiState.asStateFlow()

        init {
            scope.launch {
                cameraSettingsStateFlow.collect {
                    it?.let {
                        // update applies the copy atomically, so a concurrent isOpen toggle from
                        // onSettingsSatelliteClicked is not lost; only the three camera-derived
                        // fields change here.
                        _uiState.update { currentState ->
                            currentState.copy(
                                focusButtonIsManual = it.focusMode == MMEFocusMode.MANUAL,
                                focusButtonIsEnabled = it.isAdjustableFocalPointSupported,
                                whiteBalanceImageView = when (it.whiteBalance) {
                                    // Only SUNNY and CLOUDY have their own icons; every other
                                    // white balance value falls back to the auto icon.
                                    MMEWhiteBalance.SUNNY -> R.drawable.sunny_white_balance
                                    MMEWhiteBalance.CLOUDY -> R.drawable.cloudy_white_balance
                                    else -> R.drawable.auto_white_balance
                                }
                            )
                        }
                    } ?: _uiState.update { currentState ->
                        currentState.copy(
                            focusButtonIsManual = false,
                            focusButtonIsEnabled = false,
                            whiteBalanceImageView = R.drawable.auto_white_balance
                        )
                    }
                }
            }
    }

    fun onIntent(intent: SettingsSatelliteViewIntent) {
        // Matches by equality against the click singleton; any other intent value falls through
        // and does nothing.
        when (intent) {
            SettingsSatelliteViewIntent.SettingsSatelliteClicked.INSTANCE -> onSettingsSatelliteClicked()
        }
    }

    private fun onSettingsSatelliteClicked() {
        Firebase.crashlytics.log("show camera settings satellite")

        // Toggle the view state
        _uiState.update { currentState ->
            currentState.copy(isOpen = !currentState.isOpen)
        }
    }

    /**
     * Gated on the camera modes feature; without it the user is offered an upgrade instead, and
     * open (the exposure settings) is not called.
     */
    suspend fun onExposureSettingsButton(open: () -> Unit) {
        val featureType = SubscriptionFeatureType.CAMERA_MODES_FEATURE_TYPE

        // The tier is read from the application singleton on each press, so a tier change takes
        // effect on the next tap without rebuilding this controller.
        if (MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(featureType)) {
            _uiState.update { currentState ->
                currentState.copy()
            }
            open()
        } else {
            // Show upgrade alert
            val alert = ServiceLevelMismatchAlertManager(application, featureType, MapPilotBuildDate.appVersion)
            // Suspends the caller until the alert manager returns a result.
            val result = alert.showServiceLevelMismatchAlert(false, eventGateway)

            // When the feature is reported newly available, the handler calls itself so the tier
            // is checked again and open runs if it now passes; any other result returns without
            // opening.
            if (result == ServiceLevelMismatchResult.NewlyAvailable.INSTANCE) {
                onExposureSettingsButton(open) // Retry
            }
        }
    }

    /**
     * Same gate and retry flow as onExposureSettingsButton, checked against the focus control
     * feature instead.
     */
    suspend fun onAutoFocusButton(open: () -> Unit) {
        val featureType = SubscriptionFeatureType.FOCUS_CONTROL_FEATURE_TYPE

        if (MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(featureType)) {
            _uiState.update { currentState ->
                currentState.copy()
            }
            open()
        } else {
            // Show upgrade alert
            val alert = ServiceLevelMismatchAlertManager(application, featureType, MapPilotBuildDate.appVersion)
            val result = alert.showServiceLevelMismatchAlert(false, eventGateway)

            if (result == ServiceLevelMismatchResult.NewlyAvailable.INSTANCE) {
                onAutoFocusButton(open) // Retry
            }
        }
    }

    fun onWhiteBalanceSettingsButton() {
        _uiState.update { currentState ->
            currentState.copy()
        }
    }
}
