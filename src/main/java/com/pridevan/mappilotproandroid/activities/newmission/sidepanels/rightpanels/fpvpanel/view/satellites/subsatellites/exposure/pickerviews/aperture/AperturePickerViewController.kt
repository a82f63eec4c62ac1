/*
 * Turns camera settings into picker state and turns picker choices into aperture commands. On
 * construction, it launches a collector in scope that passes each non-null CameraSettingsState to
 * handleCameraSettings. That method rebuilds the labels, the range and the selected row in
 * uiState. onIntent takes row picks, finds the aperture at that row in the current capabilities,
 * updates currentIndex and asks the camera controller to set it. Row i means apertureRange[i] in
 * both directions.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.aperture

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraCapabilities
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAperture
import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.CameraSettingsState
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.PickerViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.PickerViewUIState
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AperturePickerViewController(
    val scope: CoroutineScope,
    val cameraControllerFlow : StateFlow<MMECameraController?>,
    val cameraSettingsStateFlow : StateFlow<CameraSettingsState?>
) {

    /**
     * Mutable only inside the controller; views observe the read-only uiState.
     */
    private val _uiState = MutableStateFlow(PickerViewUIState())
    val uiState : StateFlow<PickerViewUIState> = _uiState.asStateFlow()



    init {


        scope.launch {
            cameraSettingsStateFlow.collect(object: FlowCollector<CameraSettingsState?> {
                override suspend fun emit(value: CameraSettingsState?) {
                    // Null settings are ignored, so the picker keeps its last state.
                    if (value != null) {
                        handleCameraSettings(value)
                    }
                }
            })
        }


    }



    /**
     * Example: a range of three apertures with the second one active gives three labels, maxIndex
     * 2 and currentIndex 1. A single aperture gives no labels, maxIndex 0 and currentIndex 0.
     */
    internal fun handleCameraSettings(cameraSettings: CameraSettingsState) {


        val apertureDataValues = makeApertureData(cameraSettings.cameraCapabilities.apertureRange)

        var minIndex: Int = 0

        var displayedValues = listOf<String>()
        var maxIndex = 0

        // The range needs at least two apertures. With zero or one, the labels stay empty and the
        // view shows a cleared 0..0 picker.
        if (cameraSettings.cameraCapabilities.apertureRange.size > 1 ) {
            displayedValues = apertureDataValues.toList()
            maxIndex = apertureDataValues.size - 1
        }
        minIndex = 0

        // The match uses identity (===), so the current aperture must be the very object held in
        // the range. An equal but distinct object falls back to row 0.
        val rowIndex = getRowForAperture(cameraSettings.aperture, cameraSettings.cameraCapabilities.apertureRange)

        val adjustedIndex = if (rowIndex < displayedValues.size) rowIndex else 0

        // copy keeps isOpen unchanged; this controller never sets it.
        _uiState.update { it.copy(displayedValues = displayedValues, minIndex = minIndex, maxIndex = maxIndex, currentIndex = adjustedIndex) }

    }


    fun onIntent(intent : PickerViewIntent) {
        when(intent) {
            is PickerViewIntent.PickedNewRowIndex -> { pickedNewRowIndex(intent.newIndex) }
        }
    }

    private fun pickedNewRowIndex(index : Int) {
        Firebase.crashlytics.log("AperturePickerView: selected new $index")

        // Get the aperture corresponding to that index
        val cameraSettings = cameraSettingsStateFlow.value

        if (cameraSettings != null) {
            // A row outside the range yields null, and the pick is then dropped.
            val aperture = getApertureForRow(index, cameraSettings.cameraCapabilities)
            if (aperture != null) {
                // The selection moves before the camera confirms it, and only when a controller is
                // present.
                if (cameraControllerFlow.value != null) _uiState.update { it.copy(currentIndex = index) }
                cameraControllerFlow.value?.setTheAperture(aperture) { error ->
                    if (error != null) {
                        // Re-render the picker from the current camera settings
                        handleCameraSettings(cameraSettings)
                    }
                }

            }

        }


    }


    private fun getRowForAperture(aperture: MMEAperture, apertureRange: List<MMEAperture>): Int {

        val numberOfTimes = apertureRange.size

        // With an empty range, 0..-1 runs no iterations and the method returns 0.
        for (i in 0..numberOfTimes - 1) {
            val currAperture = apertureRange.get(i)
            if (currAperture === aperture) {
                return i
            }
        }

        return 0
    }


    private fun getApertureForRow(row: Int, cameraCapabilities: MMECameraCapabilities): MMEAperture? {

        val numberOfTimes = cameraCapabilities.apertureRange.size

        // Acts as a bounds check. For example, row 5 with three apertures matches no i and returns
        // null.
        for (i in 0..numberOfTimes - 1) {
            if (row == i) {
                // We found it
                return cameraCapabilities.apertureRange[i]
            }
        }

        return null
    }



    private fun makeApertureData(apertures: List<MMEAperture>): List<String> {
        // Labels keep the order of the range, so label index equals aperture index.
        return apertures.map { MMECameraUtilities.getApertureStr(it) }
    }

}
