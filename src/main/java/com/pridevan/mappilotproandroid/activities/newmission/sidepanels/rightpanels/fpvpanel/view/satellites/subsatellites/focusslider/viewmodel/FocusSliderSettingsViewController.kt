/*
 * Holds the focus slider panel's UI state and turns its intents into camera commands. Each
 * CameraSettingsState from cameraSettingsStateFlow is mapped into uiState, and a SetFocusRingValue
 * event is pushed on uiEvents so the slider follows the camera. Slider changes and auto focus
 * toggles go to the current MMECameraController, and results reported as successful are stored in
 * MMEUserDefaults. The collector starts in init and runs as long as the given scope stays active.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.focusslider.viewmodel

import android.app.Application

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEFocusMode
import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.CameraSettingsState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FocusSliderSettingsViewController(
    private val appContext: Application,
    private val scope: CoroutineScope,
    private val cameraSettingsStateFlow: StateFlow<CameraSettingsState?>,
    cameraControllerFlow: StateFlow<MMECameraController?>,
) {
    private val cameraControllerFlow: StateFlow<MMECameraController?> = cameraControllerFlow

    private val _uiState = MutableStateFlow(FocusSliderSettingsViewUIState())
    val uiState: StateFlow<FocusSliderSettingsViewUIState> = _uiState.asStateFlow()

    /**
     * An event emitted with no subscriber is dropped, since there is no replay. With subscribers
     * present, tryEmit fails and drops the event once 32 buffered events are pending.
     */
    private val _uiEvents = MutableSharedFlow<FocusSliderSettingsViewUIEvent>(extraBufferCapacity = 32)
    val uiEvents: SharedFlow<FocusSliderSettingsViewUIEvent> = _uiEvents.asSharedFlow()

    fun onIntent(intent: FocusSliderSettingsViewIntent) {
        when (intent) {
            is FocusSliderSettingsViewIntent.SliderChanged -> onProgressChanged(intent.progress)
            FocusSliderSettingsViewIntent.AutoFocusButtonClicked -> onAutoFocusButton()
            FocusSliderSettingsViewIntent.FocusSettingsButtonClicked -> onFocusSettingsButtonClicked()
        }
    }

    private fun emitUiEvent(event: FocusSliderSettingsViewUIEvent) { _uiEvents.tryEmit(event) }

    init {
        scope.launch {
            // Example: a state with focusRingValue 42 and focusMode MANUAL yields the text "42",
            // isManualFocus true and a SetFocusRingValue(42) event. isOpen is left as it was,
            // because copy does not touch it. A null state resets the panel to "-" and zeros, and
            // emits no event.
            cameraSettingsStateFlow.collect { state ->
                if (state == null) _uiState.update { it
                    .copy(
                        focusRingText = "-",
                        autoFocusButtonEnabled = false,
                        isManualFocus = false,
                        upperRingValue = 0,
                        ringValue = 0
                    )
                }
                else _uiState.update { it
                    .copy(
                        focusRingText = state.focusRingValue.toString(),
                        autoFocusButtonEnabled = state.isAdjustableFocalPointSupported,
                        isManualFocus = state.focusMode == MMEFocusMode.MANUAL,
                        upperRingValue = state.upperRingValue,
                        ringValue = state.focusRingValue
                    )
                }
                // The slider follows the camera's ring value through an event.
                state?.let { emitUiEvent(FocusSliderSettingsViewUIEvent.SetFocusRingValue(it.focusRingValue)) }
            }
        }
    }

    /**
     * Toggles isOpen, which the view turns into VISIBLE or GONE.
     */
    private fun onFocusSettingsButtonClicked() {
        _uiState.update { it
            .copy(isOpen = !it.isOpen) }
    }

    /**
     * If no camera controller is present, nothing is sent or stored. The value is saved under
     * focusRingValueSetting only when the callback receives null.
     */
    private fun onProgressChanged(progress: Int) {
        cameraControllerFlow.value?.setTheFocusRingValue(progress) {
            if (it == null) { MMEUserDefaults.getInstance().setIntegerValue(progress, "focusRingValueSetting") }
        }
    }

    /**
     * Disabling the button also locks the slider in the view, since both read
     * autoFocusButtonEnabled.
     */
    private fun onAutoFocusButton() {
        // Disable the button to prevent multiple clicks triggering more than one change.
        _uiState.update { it
            .copy(autoFocusButtonEnabled = false) }

        // Auto focus mode is currently selected, change to manual mode.
        if (!_uiState.value.isManualFocus) {
            // isManualFocus is not flipped here. It changes only when a CameraSettingsState with
            // the new focusMode reaches the collector in init.
            if ((cameraControllerFlow.value != null) && cameraControllerFlow.value!!.isAdjustableFocalPointSupported()) {
                cameraControllerFlow.value?.setTheFocusMode(MMEFocusMode.MANUAL){
                    if (it == null) {
                        // The stored mode values are 1 for manual and 0 for auto.
                        MMEUserDefaults.getInstance().setIntegerValue(1, "focusModeSetting")
                    }

                    // Re-Enable the button to allow another change.
                    _uiState.update { it
                        .copy(autoFocusButtonEnabled = true) }
                }
            } else {
                // The camera doesn't support an adjustable focal point, so stay in auto focus mode.
                MMEUserDefaults.getInstance().setIntegerValue(0, "focusModeSetting")

                _uiState.update { it
                    .copy(autoFocusButtonEnabled = true) }
            }
        } else { // Manual focus mode is currently selected, change to auto mode.
            // Only a null callback argument saves auto mode, but the button is re-enabled either
            // way.
            cameraControllerFlow.value?.setTheFocusMode(MMEFocusMode.AUTO) {
                if (it == null) { MMEUserDefaults.getInstance().setIntegerValue(0, "focusModeSetting") }

                // Re-Enable the button to allow another change.
                _uiState.update { it
                    .copy(autoFocusButtonEnabled = true) }
            }
        }
    }
}
