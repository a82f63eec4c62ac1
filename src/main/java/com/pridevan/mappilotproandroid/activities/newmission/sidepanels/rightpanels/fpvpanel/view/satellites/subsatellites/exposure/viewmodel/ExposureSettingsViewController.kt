/*
 * Turns a stream of camera settings into display state for an exposure panel. That state covers
 * the text, colour and enabled flag for shutter, ISO, aperture and the exposure-mode box, which of
 * four pickers is visible, and whether the panel is open. A coroutine started in init collects the
 * incoming flow and rewrites the matching fields of a single MutableStateFlow. Click intents
 * arrive through onIntent and flip the visibility flags in that same flow. Every write is a read,
 * copy, compareAndSet loop, so a write that races with another retries on the newer value instead
 * of overwriting it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.viewmodel

import android.app.Application
import android.graphics.Color

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEExposureMode
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.CameraSettingsState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * The collector is launched while the object is constructed, so scope must already be active, and
 * collection lasts as long as that scope.
 */
class ExposureSettingsViewController(
        val appContext: Application,
        val scope: CoroutineScope,
        val cameraSettingsStateFlow: StateFlow<CameraSettingsState?>
) {
    /**
     * Starts from ExposureSettingsViewUIState's own defaults until the first camera emission or
     * click replaces fields.
     */
    private val _uiState = MutableStateFlow(
            ExposureSettingsViewUIState(
            )
    )
    
    /**
     * Read-only view of the same state; only the methods here write to it.
     */
    val uiState = _uiState.asStateFlow()
    
    init {
        Timber.tag("church").d( "ExposureSettingsView: init" )
        scope.launch {
            cameraSettingsStateFlow.collect {
                Timber.tag("church").d( "ExposureSettingsView: cameraSettingsStateFlow: $it" )
                
                // A null emission means no settings are available. Each value falls back to its
                // bare label, greyed and disabled, and the mode box goes blank, while isOpen and
                // the picker flags keep their current values.
                if (it == null) {
                    // compareAndSet fails if another writer changed the value between the read and
                    // the set; the loop then re-reads and copies again, so no concurrent change is
                    // lost.
                    do {
                        val state = _uiState.value
                    } while (!_uiState.compareAndSet(
                            expect = state,
                            update = state.copy(
                                    shutterSpeedText = "Shutter",
                                    shutterSpeedTextColor = Color.LTGRAY,
                                    shutterSpeedTextEnabled = false,
                                    isoText = "ISO",
                                    isoTextColor = Color.LTGRAY,
                                    isoTextEnabled = false,
                                    apertureText = "Aperture",
                                    apertureTextColor = Color.LTGRAY,
                                    apertureTextEnabled = false,
                                    exposureModeText = "",
                                    exposureModeTextColor = Color.WHITE,
                                    exposureModeTextEnabled = false
                            )
                            
                    ))
                } else {
                    Timber.tag("church").d( "ExposureSettingsView: cameraSettingsStateFlow: $it is not null!" )
                    
                    // Any mode other than the three listed, including null, shows "Auto".
                    val exposureBoxText =
                            if (it.exposureMode == MMEExposureMode.SHUTTER_PRIORITY) "S"
                            else if (it.exposureMode == MMEExposureMode.APERTURE_PRIORITY) "A"
                            else if (it.exposureMode == MMEExposureMode.MANUAL) "M"
                            else "Auto"
                    
                    // These flags decide which values are editable in each mode. For example,
                    // APERTURE_PRIORITY makes only aperture white and enabled, while shutter and
                    // ISO stay grey. manualOn drives the ISO field, so the fallback branch enables
                    // ISO alone.
                    val shutterOn: Boolean
                    val manualOn: Boolean
                    val apertureOn: Boolean
                    
                    if (it.exposureMode == MMEExposureMode.MANUAL) {
                        shutterOn = true
                        manualOn = true
                        apertureOn = true
                    } else if (it.exposureMode == MMEExposureMode.APERTURE_PRIORITY) {
                        shutterOn = false
                        manualOn = false
                        apertureOn = true
                    } else if (it.exposureMode == MMEExposureMode.SHUTTER_PRIORITY) {
                        shutterOn = true
                        manualOn = false
                        apertureOn = false
                    } else {
                        shutterOn = false
                        manualOn = true
                        apertureOn = false
                    }
                    
                    // The strings are rebuilt on every retry even though they depend only on the
                    // emitted settings, so a retry costs three extra formatting calls.
                    do {
                        val state = _uiState.value
    
                        val shutterSpeedStr = MMECameraUtilities.getShutterSpeedString(it.shutterSpeed)
                        // The label and the value sit on separate lines, matching the shutter text
                        // built below.
                        val isoStr = "ISO\n" + MMECameraUtilities.getISOStr(it.iso)
                        val apertureStr = "Aperture\n" + MMECameraUtilities.getApertureStr(it.aperture)
                    } while (!_uiState.compareAndSet(
                            expect = state,
                            update = state.copy(
                                    shutterSpeedText = "Shutter\n$shutterSpeedStr",
                                    shutterSpeedTextColor = if (shutterOn) Color.WHITE else Color.LTGRAY,
                                    shutterSpeedTextEnabled = shutterOn,
                                    isoText = isoStr,
                                    isoTextColor = if (manualOn) Color.WHITE else Color.LTGRAY,
                                    isoTextEnabled = manualOn,
                                    apertureText = apertureStr,
                                    apertureTextColor = if (apertureOn) Color.WHITE else Color.LTGRAY,
                                    apertureTextEnabled = apertureOn,
                                    exposureModeText = exposureBoxText,
                                    exposureModeTextColor = Color.WHITE,
                                    exposureModeTextEnabled = true
                            )
                            
                    ))
                }
            }
        }
    }
    
    /**
     * Each intent is matched against its singleton INSTANCE, and every case hands off to one
     * handler that mutates only uiState.
     */
    fun onIntent(intent: ExposureSettingsViewIntent) {
        when (intent) {
            ExposureSettingsViewIntent.OnExposureTextClicked.INSTANCE -> onExposureTextClicked()
            ExposureSettingsViewIntent.OnApertureTextClicked.INSTANCE -> onApertureTextClicked()
            ExposureSettingsViewIntent.OnIsoTextClicked.INSTANCE -> onISOTextClicked()
            ExposureSettingsViewIntent.OnShutterSpeedTextClicked.INSTANCE -> onShutterSpeedTextClicked()
            ExposureSettingsViewIntent.OnExposureMainButton.INSTANCE -> onMainButtonClicked()
        }
    }
    
    /**
     * Flips isOpen alone; the picker flags are left untouched, so a picker that was shown is shown
     * again when the panel reopens.
     */
    fun onMainButtonClicked() {
        do {
            val state = _uiState.value
        } while (!_uiState.compareAndSet(
                expect = state,
                update = state.copy(
                        isOpen = !state.isOpen
                )
        ))
    }
    
    // Toggling one picker closes the other three
    fun onExposureTextClicked() {
        Timber.tag("Church").d( "ExposureSettingsView: onExposureTextClicked()" )
        
        // Clicking this text while its picker is already shown hides it, which leaves all four
        // pickers hidden.
        do {
            val state = _uiState.value
        } while (!_uiState.compareAndSet(
                expect = state,
                update = state.copy(
                        shutterSpeedPickerViewVisible = false,
                        isoPickerViewVisible = false,
                        aperturePickerViewVisible = false,
                        exposurePickerViewVisible = !state.exposurePickerViewVisible
                )
        ))
    }
    
    /**
     * After this runs, the aperture picker is the only one that can be visible, whatever the
     * previous flags were.
     */
    fun onApertureTextClicked() {
        do {
            val state = _uiState.value
        } while (!_uiState.compareAndSet(
                expect = state,
                update = state.copy(
                        shutterSpeedPickerViewVisible = false,
                        isoPickerViewVisible = false,
                        aperturePickerViewVisible = !state.aperturePickerViewVisible,
                        exposurePickerViewVisible = false
                )
        ))
    }
    
    /**
     * Same one-at-a-time rule as the other handlers, applied to the ISO picker; note that ISO is
     * tied to manualOn above only for its enabled flag, not for picker visibility.
     */
    fun onISOTextClicked() {
        do {
            val state = _uiState.value
        } while (!_uiState.compareAndSet(
                expect = state,
                update = state.copy(
                        shutterSpeedPickerViewVisible = false,
                        isoPickerViewVisible = !state.isoPickerViewVisible,
                        aperturePickerViewVisible = false,
                        exposurePickerViewVisible = false
                )
        ))
    }
    
    /**
     * Toggles the shutter picker and hides the rest; it does not check shutterSpeedTextEnabled, so
     * the picker can open in modes where the shutter text is greyed out.
     */
    fun onShutterSpeedTextClicked() {
        do {
            val state = _uiState.value
        } while (!_uiState.compareAndSet(
                expect = state,
                update = state.copy(
                        shutterSpeedPickerViewVisible = !state.shutterSpeedPickerViewVisible,
                        isoPickerViewVisible = false,
                        aperturePickerViewVisible = false,
                        exposurePickerViewVisible = false
                )
        ))
    }
}
