/*
 * Keeps the exposure mode picker in step with the camera. Each non-null CameraSettingsState from
 * cameraSettingsStateFlow is turned into labels, an index range and a selected row in uiState. A
 * picked row arrives through onIntent, is mapped back to an MMEExposureMode and is sent to the
 * controller currently held in cameraControllerFlow. Rows and modes are matched only by position,
 * so makeExposureModeData and makeExposureModeRows must add modes in the same order: Auto first,
 * then shutter, aperture and manual when the capability list contains them.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.exposure

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEExposureMode
import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.CameraSettingsState
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.PickerViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.PickerViewUIState
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class ExposurePickerViewController(
    val scope: CoroutineScope,
    val cameraControllerFlow: StateFlow<MMECameraController?>,
    val cameraSettingsStateFlow: StateFlow<CameraSettingsState?>
    ){
    private val _uiState = MutableStateFlow(PickerViewUIState())
    val uiState = _uiState.asStateFlow()


    /**
     * This block sits after _uiState is declared, so the field is already set if the launched
     * collector runs straight away.
     */
    init{
        // kick-off the CameraSettingsState observation
        scope.launch {
                    // collect suspends for as long as scope lives; null states are skipped and
                    // leave the last UI state untouched.
                    cameraSettingsStateFlow.collect { it?.let{ handleCameraSettings(it)}}
        }
    }

    private fun handleCameraSettings(it: CameraSettingsState) {

        // now set the number picker data
        val rowData =
            makeExposureModeData(
                it.cameraCapabilities.exposureModeRange
            )
        val minValue = 0
        // The highest selectable index is the last row, so three labels give 0..2.
        val maxValue = if(rowData.size > 0) rowData.size - 1 else 0

        // This is an index into rowData. It falls back to 0 when the
        // mode is null or not listed.
        val currentRow =
            getRowForMode(
                exposureMode = it.exposureMode,
                exposureModes = makeExposureModeRows(it.cameraCapabilities.exposureModeRange)
            )

        // Example: a range of MANUAL, AUTO and SHUTTER_PRIORITY gives labels Auto, S, M and rows
        // AUTO, SHUTTER_PRIORITY, MANUAL, so a current mode of MANUAL yields maxIndex 2 and
        // currentIndex 2.
        _uiState.update { state ->
            state.copy(
                displayedValues = rowData,
                minIndex = minValue,
                maxIndex = maxValue,
                currentIndex = if(currentRow < rowData.size) currentRow else 0
            )
        }
    }

    fun onIntent(intent: PickerViewIntent){
        when(intent){
            is PickerViewIntent.PickedNewRowIndex -> pickedNewRowIndex(intent.newIndex)
        }
    }

    private fun pickedNewRowIndex(row: Int){

        // Leaves a breadcrumb that Crashlytics attaches to any later crash report.
        Firebase.crashlytics.log("ExposureModePickerView: selected new $row")

        // The settings snapshot is read once here and reused by the callback below.
        val state = cameraSettingsStateFlow.value

        state?.let{
            val newExposureMode = getModeForRow(row, makeExposureModeRows(it.cameraCapabilities.exposureModeRange))
            val controller = cameraControllerFlow.value
            // The selected row is stored before the camera replies, and only when a controller
            // exists to send the mode to.
            if (controller != null) _uiState.update { state -> state.copy(currentIndex = row) }
            // When the callback receives a non-null value, the UI is rebuilt from the snapshot
            // read above, so the row again reflects that snapshot's exposureMode.
            controller?.setTheExposureMode(newExposureMode){
                it?.let{ handleCameraSettings(state)}
            }
        }
    }

    private fun makeExposureModeData(exposureModes: List<MMEExposureMode>): List<String>{
        val data = mutableListOf<String>()

        data.add("Auto")
        if(exposureModes.contains(MMEExposureMode.SHUTTER_PRIORITY)) data.add("S")
        if(exposureModes.contains(MMEExposureMode.APERTURE_PRIORITY)) data.add("Ap")
        if(exposureModes.contains(MMEExposureMode.MANUAL)) data.add("M")

        return data
    }

    /**
     * The exposure modes in the same order as the rows from makeExposureModeData.
     */
    private fun makeExposureModeRows(exposureModes: List<MMEExposureMode>): List<MMEExposureMode> =
        listOf(MMEExposureMode.AUTO) + listOf(
            MMEExposureMode.SHUTTER_PRIORITY,
            MMEExposureMode.APERTURE_PRIORITY,
            MMEExposureMode.MANUAL
        ).filter { exposureModes.contains(it) }

    /**
     * Returns exposureModes[rowIndex]; any index outside the list, negative or too large, falls
     * back to AUTO, so row 5 of three rows gives AUTO.
     */
    private fun getModeForRow(rowIndex: Int, exposureModes: List<MMEExposureMode>): MMEExposureMode{
        for(index in 0 until exposureModes.size){
            if(rowIndex == index){
                Timber.tag("TESTINGEXPOSUSREMODE").d("getModeForRow $rowIndex -> ${exposureModes[index].toString()}")
                return exposureModes[index]
            }
        }
        Timber.tag("TESTINGEXPOSUSREMODE").d("ExposureModePickerView: getModeForRow $rowIndex -> return default AUTO")
        return MMEExposureMode.AUTO
    }

    /**
     * A linear search for the first matching position; a null or unlisted mode gives 0, which is
     * always the Auto row in the lists built here.
     */
    private fun getRowForMode(
        exposureMode: MMEExposureMode?,
        exposureModes: List<MMEExposureMode>
    ): Int{

        for(index in 0 until exposureModes.size){
            if(exposureMode == exposureModes[index]){
                Timber.tag("TESTINGEXPOSUSREMODE").d("ExposureModePickerView: getRowForMode $exposureMode -> $index")
                return index
            }
        }
        Timber.tag("TESTINGEXPOSUSREMODE").d("ExposureModePickerView: getRowForMode $exposureMode -> default 0")
        return 0
    }
}
