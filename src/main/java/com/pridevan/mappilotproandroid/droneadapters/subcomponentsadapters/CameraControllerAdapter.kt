/*
 * Turns whichever camera controller the input flow currently holds into one observable settings
 * state and a stream of camera events. Each new controller cancels the three collectors started
 * for the previous one and resets the state with its focal-point support. Capabilities are filled
 * in later by a callback, and new collectors fold recording events, exposure strings and exposure
 * settings into the state. A null controller sets the state to null, and every later update is a
 * null-safe copy, so nothing is written while no controller is present.
 */
package com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEExposureSettings
import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraController
import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraSharedEvent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.CameraSettingsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class CameraControllerAdapter(
    val scope: CoroutineScope,
    cameraControllerFlow: StateFlow<MMECameraController?>,
) {
    /**
     * Collector of the current controller's event flow; it and the two jobs below are replaced
     * whenever the controller changes.
     */
    var job: Job? = null
    var expStrJob: Job? = null
    var expSettingsJob: Job? = null

    private val _cameraSettingsStateFlow: MutableStateFlow<CameraSettingsState?> =
        MutableStateFlow(null)
    val cameraSettingsStateFlow = _cameraSettingsStateFlow.asStateFlow()

    /**
     * With no replay, a subscriber only sees events emitted after it subscribes. The 64-slot
     * buffer lets tryEmit return without suspending until 64 events are waiting for a slow
     * subscriber; after that tryEmit returns false and the event is lost.
     */
    private val _cameraSharedEventFlow =
        MutableSharedFlow<MMECameraSharedEvent>(
            replay = 0,
            extraBufferCapacity = 64
        )
    val cameraSharedEventFlow = _cameraSharedEventFlow.asSharedFlow()


    init {
        // Collecting and making reactive adapters.
        scope.launch {
            // Cancelling all three jobs before the null check stops the old controller's
            // collectors even when no new controller arrives. Otherwise their late values could
            // overwrite the reset state.
            cameraControllerFlow.collect { cameraController ->

                job?.cancel()
                expStrJob?.cancel()
                expSettingsJob?.cancel()

                if (cameraController == null) {
                    _cameraSettingsStateFlow.value = null
                    return@collect // means continue collecting cameraControllerFlow
                }

                // Re-init
                _cameraSettingsStateFlow.value = CameraSettingsState(isAdjustableFocalPointSupported = cameraController.isAdjustableFocalPointSupported())
                // The settings pickers offer what this camera can do
                cameraController.getCapabilities { capabilities, _ ->
                    capabilities?.let { c -> _cameraSettingsStateFlow.update { it?.copy(cameraCapabilities = c) } }
                }

                // Collect new
                job =
                    scope.launch {
                        cameraController.cameraEventsSharedFlow.collect {
                            // The tryEmit result is ignored, so an event dropped from the shared
                            // flow is still applied to the state below.
                            _cameraSharedEventFlow.tryEmit(it)
                            // Examine the events
                            when (it) {
                                is MMECameraSharedEvent.StartedRecordingVideo -> startedRecordingVideo(
                                    it.errorMessage
                                )

                                is MMECameraSharedEvent.StoppedRecordingVideo -> stoppedRecordingVideo(
                                    it.errorMessage
                                )

                                else -> {}
                            }
                        }
                    }

                expStrJob = scope.launch {
                    cameraController.exposureStringFlow.collect {
                        Timber.tag("church").d("CameraControllerAdapter: exposureStringFlow collected")
                        cameraGeneratedExposureString(it)
                    }
                }

                expSettingsJob = scope.launch {
                    cameraController.exposureSettingsFlow.collect {
                        Timber.tag("church").d("CameraControllerAdapter: exposureSettingsFlow collected")
                        cameraGeneratedExposureSettings(it)
                    }
                }
            }
        }
    }
    /**
     * Any non-null error message, even an empty one, counts as a failed start and sets isRecording
     * to false. A null message sets it to true.
     */
    suspend fun startedRecordingVideo(errorMessage: String?) {
        val err = errorMessage != null
        _cameraSettingsStateFlow.update { it?.copy(isRecording = !err) }
    }

    /**
     * A failed stop leaves isRecording as it was, so the state still reports recording.
     */
    suspend fun stoppedRecordingVideo(errorMessage: String?) {
        if (errorMessage == null) {
            _cameraSettingsStateFlow.update { it?.copy(isRecording = false) }
        }
    }

    /**
     * Only the exposure string changes; every other field keeps its value.
     */
    fun cameraGeneratedExposureString(exposureString: String) {
        Timber.tag("church").d("CameraControllerAdapter: cameraGeneratedExposureString()")

        _cameraSettingsStateFlow.update {
            it?.copy(
                exposureString = exposureString
            )
        }
    }

    /**
     * The whole settings object and its separate fields are written in one copy, so they always
     * agree after an update.
     */
    suspend fun cameraGeneratedExposureSettings(exposureSettings: MMEExposureSettings) {
        Timber.tag("church").d("CameraControllerAdapter: cameraGeneratedExposureSettings()")

        _cameraSettingsStateFlow.update {
            it?.copy(
                exposureSettings = exposureSettings,
                shutterSpeed = exposureSettings.shutterSpeed, aperture = exposureSettings.aperture, iso = exposureSettings.iso,
                exposureMode = exposureSettings.exposureMode, focusMode = exposureSettings.focusMode,
                focusRingValue = exposureSettings.focusRingValue, whiteBalance = exposureSettings.whiteBalance
            )
        }
    }
}
