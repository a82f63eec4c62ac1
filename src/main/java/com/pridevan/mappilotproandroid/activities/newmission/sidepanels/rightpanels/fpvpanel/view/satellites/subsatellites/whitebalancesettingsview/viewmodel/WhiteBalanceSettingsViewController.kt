/*
 * Keeps the highlighted white balance button of a panel in step with the camera, and toggles
 * whether the panel is open. The init block collects camera settings on the given scope, treats
 * null settings or a null white balance as auto, and maps each value to one highlighted button. A
 * button intent highlights its value at once and then asks the current camera controller to apply
 * it. A non-null error in the controller's callback restores the highlight of the value read
 * before the request.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.whitebalancesettingsview.viewmodel

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEWhiteBalance
import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.CameraSettingsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WhiteBalanceSettingsViewController(
    val scope: CoroutineScope,
    val cameraControllerFlow: StateFlow<MMECameraController?>,
    val cameraSettingsStateFlow: StateFlow<CameraSettingsState?>,
) {

    private var _uiState = MutableStateFlow(WhiteBalanceSettingsViewUIState())
    val uiState: StateFlow<WhiteBalanceSettingsViewUIState> = _uiState.asStateFlow()

    init {
        scope.launch {
            cameraSettingsStateFlow.collect { cameraSettings ->
                handleWB(cameraSettings?.whiteBalance ?: MMEWhiteBalance.AUTO)
            }
        }
    }

    /**
     * Any value other than AUTO or CLOUDY highlights the sunny button, not only SUNNY.
     */
    fun handleWB(askedWB: MMEWhiteBalance) {
        when(askedWB)
        {
            MMEWhiteBalance.AUTO ->autoUi()
            MMEWhiteBalance.CLOUDY ->cloudUi()
            else -> sunnyUi()
        }
    }

    fun onIntent(intent: WhiteBalanceSettingsViewIntent) {
        when (intent) {
            WhiteBalanceSettingsViewIntent.AutoButtonClicked.INSTANCE -> {
                setCameraWB(MMEWhiteBalance.AUTO)
            }

            WhiteBalanceSettingsViewIntent.CloudyButtonClicked.INSTANCE -> {
                setCameraWB(MMEWhiteBalance.CLOUDY)
            }

            WhiteBalanceSettingsViewIntent.SunnyButtonClicked.INSTANCE -> {
                setCameraWB(MMEWhiteBalance.SUNNY)
            }

            WhiteBalanceSettingsViewIntent.WhiteBalanceSettingsClicked.INSTANCE -> {
                whiteBalanceSettingsClicked()
            }
        }
    }

    private fun setCameraWB(newWB: MMEWhiteBalance) {
        // Read before the new highlight is set, so a failed request can roll back to it; if the
        // settings are null, the rollback falls back to auto.
        val currentWB = cameraSettingsStateFlow.value?.whiteBalance
        handleWB(newWB)
        // With no controller present, no camera call is made and the new highlight stays as set.
        cameraControllerFlow.value?.setTheWhiteBalance(newWB) {
            // On error, restore the highlight of the previous white balance
            if (it != null) {
                handleWB(currentWB ?: MMEWhiteBalance.AUTO)
            }
        }
    }

    private fun whiteBalanceSettingsClicked() {
        // Toggles on every click and leaves the highlight flags untouched.
        _uiState.update { it.copy(isOpen = !it.isOpen) }
    }

    fun autoUi() {
        _uiState.update {
            it.copy(highlightAutoButton = true, highlightCloudyButton = false, highlightSunnyButton = false)
        }
    }

    fun cloudUi() {
        _uiState.update {
            it.copy(highlightAutoButton = false, highlightCloudyButton = true, highlightSunnyButton = false)
        }
    }

    fun sunnyUi() {
        _uiState.update { it.copy(highlightAutoButton = false, highlightCloudyButton = false, highlightSunnyButton = true) }
    }


}
