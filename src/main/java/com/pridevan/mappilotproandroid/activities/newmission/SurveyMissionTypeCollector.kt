package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SurveyMissionTypeCollector(
    private val model: NewMissionViewModel,
) : FlowCollector<UserSurveyParameters> {
    /**
     * Vertical and orbit missions hide takeoff and show their own draw control. Every other type
     * shows takeoff and hides both draw controls.
     */
    override suspend fun emit(value: UserSurveyParameters) {
        model._newMissionUiState.update {
            it.copy(
                isTakeoffVisible = value.missionType != MMEMissionType.VERTICAL && value.missionType != MMEMissionType.ORBIT,
                drawOrbitVisible = value.missionType == MMEMissionType.ORBIT,
                drawVerticalVisible = value.missionType == MMEMissionType.VERTICAL,
            )
        }
    }
}
