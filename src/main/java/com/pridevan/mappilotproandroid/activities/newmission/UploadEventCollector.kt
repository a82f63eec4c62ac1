/*
 * Turns flight upload events into the lock flag and takeoff visibility. A successful upload locks
 * the mission and leaves takeoff as it was. Failure, cancellation and finished export each unlock
 * and recompute takeoff from the current mission type. A terrain-for-flat denial hides takeoff
 * without touching the lock.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.operation.MMEFlightUploadEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class UploadEventCollector(
    private val model: NewMissionViewModel,
) : FlowCollector<MMEFlightUploadEvent> {
    override suspend fun emit(value: MMEFlightUploadEvent) {
        when (value) {
            is MMEFlightUploadEvent.FlightUploadDeniedTerrainForFlat ->
                model._newMissionUiState.update { it.copy(isTakeoffVisible = false) }
            is MMEFlightUploadEvent.FlightUploaded ->
                model._isLockedFlow.value = true
            is MMEFlightUploadEvent.FlightFailedToUpload -> {
                model._isLockedFlow.value = false
                model._newMissionUiState.update {
                    // Read from the latest survey parameters: an ORBIT or VERTICAL mission gives
                    // false, any other type gives true, matching the rule in
                    // SurveyMissionTypeCollector.
                    it.copy(
                        isTakeoffVisible = model.userSurveyParametersFlow.value.missionType != MMEMissionType.ORBIT &&
                            model.userSurveyParametersFlow.value.missionType != MMEMissionType.VERTICAL,
                    )
                }
            }
            is MMEFlightUploadEvent.FlightUploadCancelled -> {
                // Cancellation applies the same unlock and takeoff rule as an upload failure.
                model._isLockedFlow.value = false
                model._newMissionUiState.update {
                    it.copy(
                        isTakeoffVisible = model.userSurveyParametersFlow.value.missionType != MMEMissionType.ORBIT &&
                            model.userSurveyParametersFlow.value.missionType != MMEMissionType.VERTICAL,
                    )
                }
            }
            is MMEFlightUploadEvent.FlightExportFinished -> {
                // A finished export likewise unlocks and restores takeoff by mission type.
                model._isLockedFlow.value = false
                model._newMissionUiState.update {
                    it.copy(
                        isTakeoffVisible = model.userSurveyParametersFlow.value.missionType != MMEMissionType.ORBIT &&
                            model.userSurveyParametersFlow.value.missionType != MMEMissionType.VERTICAL,
                    )
                }
            }
        }
    }
}
