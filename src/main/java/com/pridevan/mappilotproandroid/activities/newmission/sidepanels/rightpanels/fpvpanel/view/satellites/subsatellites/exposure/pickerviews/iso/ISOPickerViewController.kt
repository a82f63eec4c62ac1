/*
 * Bridges camera settings and the ISO picker. A coroutine started at construction rebuilds uiState
 * from each non-null CameraSettingsState: one label per ISO mode in the camera's isoRange, plus
 * the row of the current ISO. A picked row is mapped back to a mode from the latest settings,
 * shown at once, and sent to the current camera controller. If the controller reports an error,
 * the UI is rebuilt from the settings read at pick time, which reverts the selection.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.iso

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEIsoMode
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

class ISOPickerViewController(val scope: CoroutineScope, val cameraControllerFlow: StateFlow<MMECameraController?>,
                              val cameraSettingsStateFlow: StateFlow<CameraSettingsState?>)
{
    /**
     * Holds default values until the first non-null settings arrive.
     */
    private val _uiState = MutableStateFlow(PickerViewUIState())
    val uiState: StateFlow<PickerViewUIState> = _uiState.asStateFlow()

    init {
        // Runs for the life of the scope; null emissions are skipped and the last UI state is
        // kept.
        scope.launch {
            cameraSettingsStateFlow.collect {cushState ->
                cushState?.let {
                    handleCameraSettingsState(it)
                }
            }
        }
    }

    internal fun handleCameraSettingsState(cushState: CameraSettingsState) {
        // Labels keep isoRange order, so row n always stands for isoRange[n].
        val isoRowValues = cushState.cameraCapabilities.isoRange.makeISOData()
        // For example, five modes give rows 0 to 4, so maxRowIndex is 4; an empty range leaves 0.
        var maxRowIndex = 0
        if(isoRowValues.count() > 0) {
            maxRowIndex = isoRowValues.count() - 1
        }
        var currentRowIndex = cushState.iso.getRowIndexFromISO(cushState.cameraCapabilities.isoRange)
        Firebase.crashlytics.log("isoPickerView : settingValue to $currentRowIndex")
        // getRowIndexFromISO returns either an index inside the list or 0, so this branch is only
        // reached for an empty list, where the index stays 0.
        if(currentRowIndex >= isoRowValues.count()) {
            currentRowIndex = 0 //safely
        }
        _uiState.update {
            it.copy(
                displayedValues = isoRowValues,
                minIndex = 0,
                maxIndex = maxRowIndex,
                currentIndex = currentRowIndex,
            )
        }
    }

    fun onIntent(intent: PickerViewIntent) {
        return when(intent) {
            is PickerViewIntent.PickedNewRowIndex -> pickedNewRowIndex(intent.newIndex)
        }
    }

    private fun pickedNewRowIndex(newIndex: Int) {
        Timber.tag("TESTINGEXPOSUSREMODE").d("isoPickerView selected new $newIndex ")
        Firebase.crashlytics.log("isoPickerView selected new $newIndex ")
        // The pick is dropped without feedback when settings are null, the row has no mode, or no
        // controller is present.
        cameraSettingsStateFlow.value?.let { state ->
            newIndex.getISOFromRow(state.cameraCapabilities.isoRange)?.let { isoMode ->
                cameraControllerFlow.value?.let { controller ->
                    _uiState.update { it.copy(currentIndex = newIndex) }
                    // A non-null ex means the setting failed. For example, if the state's ISO sits
                    // on row 2 and the user picks row 5, a failure puts currentIndex back to 2.
                    controller.setTheISO(isoMode) { ex ->
                        Timber.tag("TESTINGEXPOSUSREMODE").d("isoPickerView completed iso setting")
                        ex?.let {
                            handleCameraSettingsState(state)
                        }
                    }
                }
            }
        }
    }


    private fun List<MMEIsoMode>.makeISOData(): List<String> {
        val listToReturn = arrayListOf<String>()
        for(mode in this) {
            listToReturn.add(MMECameraUtilities.getISOStr(mode))
        }
        return listToReturn
    }

    /**
     * Returns modes[this] for 0 to size-1 and null for anything else, such as -1 or size.
     */
    private fun Int.getISOFromRow(modes: List<MMEIsoMode>): MMEIsoMode? {
        for( (index, mode) in modes.withIndex()) {
            if(this == index) {
                return mode
            }
        }
        return null
    }

    /**
     * Matches by reference (===), so only the very same instance found in the list gives its
     * index.
     */
    private fun MMEIsoMode.getRowIndexFromISO(modes: List<MMEIsoMode>): Int {
        for( (index, mode) in modes.withIndex()) {
            if(this === mode) {
                return index
            }
        }
        return 0 //could be an error here IF this cant be found. NB
    }
}
