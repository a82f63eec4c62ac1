/*
 * Turns camera-settings, camera-controller and telemetry flows into an observable FPVPanelUIState
 * and into updates of the shared NewMissionUIStore, and handles user intents on the FPV panel. Two
 * collectors started in init run for the lifetime of the given scope and write into the private
 * state flow. Intents arrive through onIntent and go to handlers that change local and shared UI
 * flags. Those handlers also take photos, focus the camera or send preview events through the
 * event gateway. showInspectionView and onMoveBackToSmallView set the same flags to opposite
 * values and attach the preview to BIG_FPV or SMALL_FPV.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.viewmodel

import android.app.Application
import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraController
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerTelemetry
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionUIAlertEventGateway
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionUIState
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionUiEvent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.CameraSettingsState
import com.pridevan.mappilotproandroid.activities.newmission.stores.NewMissionUIStore
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Most injected flows are read through .value when a handler runs, so each call acts on the
 * controller, camera or telemetry current at that moment.
 */
class FPVPanelController(
    private val appContext: Application,
    private val scope: CoroutineScope,
    private val cameraControllerFlow: StateFlow<MMECameraController?>,
    private val cameraFlow: StateFlow<MMECamera>,
    private val cameraSettingsStateFlow: StateFlow<CameraSettingsState?>,
    private val fcTelemetryFlow: StateFlow<MMEFlightControllerTelemetry>,
    private val alertEventGateway: UIAlertEventGateway,
    private val eventGateway: NewMissionUIAlertEventGateway,
    private val newMissionUIStore: NewMissionUIStore,

) {

    /**
     * Written by the camera-settings collector and by the two view-switching methods, each of
     * which touches only its own fields through copy.
     */
    private val _uiState = MutableStateFlow(FPVPanelUIState())
    val uiState: StateFlow<FPVPanelUIState> = _uiState.asStateFlow()

    init {
        scope.launch {
            // A null settings value resets the recording dot and exposure label. A non-null value
            // with an empty exposureString also hides the label, because showExposureStringLabel
            // is derived from isNotEmpty().
            cameraSettingsStateFlow.collect { cameraSettingsState ->
                if (cameraSettingsState != null) {
                    // update retries its copy atomically, so this write and the visibility writes
                    // in the view-switching methods do not overwrite each other's fields.
                    _uiState.update { current ->
                        current.copy(
                            showRecordingRedDot = cameraSettingsState.isRecording,
                            exposureString = cameraSettingsState.exposureString,
                            showExposureStringLabel = cameraSettingsState.exposureString.isNotEmpty(),
                        )
                    }
                } else {
                    _uiState.update { current ->
                        current.copy(
                            showRecordingRedDot = false,
                            exposureString = "",
                            showExposureStringLabel = false,
                        )
                    }
                }

            }
        }
        scope.launch {
            // Each controller emission waits 5 s before the null check, and the block runs up to
            // 10 s; StateFlow conflates values arriving meanwhile, so only the latest is handled
            // next. A null controller leaves the state unchanged.
            cameraControllerFlow.collect { controller ->
                delay(5000)
                if (controller == null) return@collect

                // The panel becomes visible but stays closed; fpvPanelIsOpen turns true only
                // through SlideOpen, ResizeCompleted or onMoveBackToSmallView.
                newMissionUIStore.updateNewMissionUiState { it.copy(fpvPanelVisible = true, fpvPanelIsOpen = false) }
                delay(5000)

                // The aspect ratio is read when the event is sent, 10 s after the emission, not
                // when the controller arrived.
                eventGateway.sendEvent(
                    NewMissionUiEvent.ResizeFPVView(cameraFlow.value.aspectRatio)
                )

            }
        }
    }

    /**
     * Intents are matched by equality against singleton INSTANCE values; an intent matching no
     * branch does nothing.
     */
    fun onIntent(intent: FPVPanelIntent) {
        when (intent) {
            FPVPanelIntent.OnLongPressed.INSTANCE -> onLongPressed()
            FPVPanelIntent.DoubleClicked.INSTANCE -> onDoubleTap()

            FPVPanelIntent.BackToSmallViewClicked.INSTANCE -> onMoveBackToSmallView()

            FPVPanelIntent.InspectionClicked.INSTANCE -> showInspectionView()

            FPVPanelIntent.TextureDestroyed.INSTANCE -> onSurfaceTextureDestroyed()

            FPVPanelIntent.SurfaceDestroyed.INSTANCE -> surfaceDestroyed()

            FPVPanelIntent.SlideClosed.INSTANCE -> {
                newMissionUIStore.updateNewMissionUiState { it.copy(fpvPanelIsOpen = false) }
            }

            FPVPanelIntent.SlideOpen.INSTANCE -> {
                newMissionUIStore.updateNewMissionUiState { it.copy(fpvPanelIsOpen = true) }
            }

            // Each ResizeCompleted launches its own coroutine. Two in quick succession therefore
            // send two AttachVideoPreview events about 5 s after each one.
            FPVPanelIntent.ResizeCompleted.INSTANCE -> {
                scope.launch {
                    newMissionUIStore.updateNewMissionUiState { it.copy(fpvPanelIsOpen = true) }
                    delay(5000)
                    eventGateway.sendEvent(
                        NewMissionUiEvent.AttachVideoPreview(target = PreviewTarget.SMALL_FPV)
                    )
                }
            }

        }
    }

    fun onLongPressed() {
        scope.launch {
            // With no controller the coroutine ends silently and no toast is shown.
            val controller = cameraControllerFlow.value ?: return@launch
            // takePhoto returns an error object, or null on success, which picks between the two
            // toast texts.
            val error = controller.takePhoto(false)
            if (error != null) {
                alertEventGateway.showToast("Take Photo error")
            } else {
                alertEventGateway.showToast("Take Photo")
            }
        }
    }

    fun onDoubleTap() {
        // Ground speed from the latest telemetry snapshot decides the branch. For example, 0.05
        // focuses at the centre, while 0.3 shows the in-motion error toast instead.
        val airspeed = fcTelemetryFlow.value.groundSpeed
        Timber.tag("TESTINGCAMERA").d("fpvinfoview: double tap: airspeed = $airspeed")
        // Focusing is only allowed while the aircraft is (nearly) stationary
        if (airspeed < 0.1) {
            cameraControllerFlow.value?.focusAtCenter()
        } else {
            // showToast is called from a coroutine here, as in onLongPressed.
            scope.launch {
                alertEventGateway.showToast(appContext.resources.getString(R.string.fpv_panel_double_tap_to_focus_while_in_motion_error_message))
            }
        }
    }


    fun showInspectionView() {
        // Adds a Crashlytics breadcrumb so later crash reports show that the inspection view was
        // opened.
        Firebase.crashlytics.log("show inspection view")
        newMissionUIStore.updateNewMissionUiState {
            it.copy(
                fpvPanelIsOpen = false,
                backToFPVImageViewVisible = true,
                doubleTapToHelpMessageVisible = true,
                bigSurfaceViewVisible = true,
                bigTextureViewVisible = true
            )
        }
        // The small views are hidden here and set again on returning to the small view.
        _uiState.update {
            it.copy(surfaceViewVisible = false, textureViewVisible = false, toggleCameraViewButtonVisible = false)
        }
        scope.launch {
            // The event is launched after both state updates have run, so the big-view flags are
            // already set when the attach request goes out.
            eventGateway.sendEvent(NewMissionUiEvent.AttachVideoPreview(PreviewTarget.BIG_FPV))
        }
    }

    fun onMoveBackToSmallView() {
        Firebase.crashlytics.log("move fpv back into fpv view")
        newMissionUIStore.updateNewMissionUiState {
            it.copy(
                fpvPanelIsOpen = true,
                backToFPVImageViewVisible = false,
                doubleTapToHelpMessageVisible = false,
                bigSurfaceViewVisible = false,
                bigTextureViewVisible = false,
            )
        }
        _uiState.update { uiState ->
            uiState.copy(
                surfaceViewVisible = true,
                textureViewVisible = true,
                toggleCameraViewButtonVisible = true
            )
        }
        // Mirrors showInspectionView and moves the preview back to the small FPV target after the
        // flags are restored.
        scope.launch {
            eventGateway.sendEvent(NewMissionUiEvent.AttachVideoPreview(PreviewTarget.SMALL_FPV))
        }

    }


    fun surfaceDestroyed() {
        Timber.tag("TESTINGSURFACE").d("fpvInfoView Surface Destroyed")

        // If no controller is present, the surface-destroyed notice is dropped rather than queued.
        cameraControllerFlow.value?.surfaceDestroyed()
    }

    fun onSurfaceTextureDestroyed() {
        // Like surfaceDestroyed, this forwards only to the controller present at call time.
        cameraControllerFlow.value?.textureDestroyed()
    }
}
