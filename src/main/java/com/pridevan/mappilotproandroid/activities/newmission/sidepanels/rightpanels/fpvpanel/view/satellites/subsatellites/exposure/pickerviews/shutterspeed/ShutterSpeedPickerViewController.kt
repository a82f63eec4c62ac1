/*
 * Turns camera settings into picker state, and picker selections into camera commands. Each
 * non-null CameraSettingsState is mapped to shutter speed labels plus the row of the current
 * speed, then published through uiState. A picked row is mapped back to an MMEShutterSpeed from
 * the same capability list and sent to the current camera controller. Rows are positions in
 * cameraCapabilities.shutterSpeedRange, so labels and lookups stay aligned only while both come
 * from one settings snapshot.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.shutterspeed

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEShutterSpeed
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

class ShutterSpeedPickerViewController(val scope: CoroutineScope,
                                       val cameraControllerFlow: StateFlow<MMECameraController?>,
                                       val cameraSettingsStateFlow: StateFlow<CameraSettingsState?>) {

    private val _uiState = MutableStateFlow(PickerViewUIState())
    val uiState: StateFlow<PickerViewUIState> = _uiState.asStateFlow()

    init {
        // The collector runs until scope is cancelled. Null settings are skipped, so the last
        // published state stays.
        scope.launch {
            cameraSettingsStateFlow.collect { cameraSettings ->

                cameraSettings?.let {
                    handleCameraSettings(it)
                }

            }

        }

    }

    /**
     * With five supported speeds, maxIndex is 4. If the camera's current speed is not in the list,
     * the lookup returns 0 and the first row is shown. An empty range gives maxIndex 0 and no
     * labels, which renderUi leaves unlabelled.
     */
    internal fun handleCameraSettings(cameraSettings: CameraSettingsState) {

        val exposureRange = makeShutterSpeedData(
            cameraSettings.cameraCapabilities.shutterSpeedRange)


        var minIndex = 0

        val maxIndex = if (exposureRange.size > 0) exposureRange.size - 1 else 0


        val rowIndex =
            getRowIndexFromExposureTime(cameraSettings.shutterSpeed,
                cameraSettings.cameraCapabilities.shutterSpeedRange)

        val currentIndex = if (rowIndex < exposureRange.size) rowIndex else 0

        // Only these four fields are replaced; isOpen and any other fields carry over through
        // copy.
        _uiState.update {
            it.copy(displayedValues = exposureRange,
                minIndex = minIndex,
                maxIndex = maxIndex,
                currentIndex = currentIndex)
        }
    }

    fun onIntent(intent: PickerViewIntent) {

        when (intent) {

            is PickerViewIntent.PickedNewRowIndex -> pickedNewRowIndex(intent.newIndex)

        }

    }

    private fun pickedNewRowIndex(newIndex: Int) {
        Timber.tag("TESTINGEXPOSUSREMODE")
            .d("ShutterSpeedPickerView: selected new $newIndex")

        Firebase.crashlytics.log("ShutterSpeedPickerView: selected new $newIndex")

        // Without current settings there is no list to map the row against, so the pick is
        // dropped.
        cameraSettingsStateFlow.value?.run {

            val exposureTime =
                getExposureTimeFromRow(newIndex, this.cameraCapabilities.shutterSpeedRange)

            // The row becomes the current index before the camera answers, but only when a
            // controller exists. With no controller, nothing is sent and uiState is unchanged.
            exposureTime?.let { newExposureTime ->

                if (cameraControllerFlow.value != null) _uiState.update { it.copy(currentIndex = newIndex) }
                // The callback gets an error or null. Only a non-null error rolls back, and it
                // uses the settings captured when the pick was made rather than any newer value of
                // the flow.
                cameraControllerFlow.value?.setTheShutterSpeed(newExposureTime) {
                    // On error, re-render the picker from the current camera settings
                    it?.let { error ->

                        handleCameraSettings(this)

                    }

                }

            }
        }

    }

    /**
     * Labels keep the order of the capability list, so label i describes list[i].
     */
    private fun makeShutterSpeedData(list: List<MMEShutterSpeed>): MutableList<String> {

        val displayList = mutableListOf<String>()

        for (entry in list) {
            displayList.add(MMECameraUtilities.getShutterSpeedString(entry))
        }
        return displayList
    }

    /**
     * Returns list[row] for rows inside the list and null otherwise. For example, row 7 in a
     * five-entry list gives null and the pick is ignored.
     */
    private fun getExposureTimeFromRow(row: Int, list: List<MMEShutterSpeed>): MMEShutterSpeed? {

        for (g in list.indices) {
            if (row == g) {
                Timber.tag("TESTINGEXPOSUREMODE")
                    .d("ShutterSpeedPicker getTimeFromRow as: ${MMECameraUtilities.getShutterSpeedString(list.get(
                        g))}")
                return list.get(g)
            }
        }

        return null
    }

    /**
     * Matching uses ==, so it depends on MMEShutterSpeed equality. No match returns 0, the same
     * result as matching the first entry.
     */
    private fun getRowIndexFromExposureTime(
        exposureTime: MMEShutterSpeed,
        list: List<MMEShutterSpeed>,
    ): Int {

        for (g in list.indices) {

            if (exposureTime == list.get(g)) {
                return g
            }

        }

        return 0
    }

}
