package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SurveyMissionTypeCollector(
    private val model: NewMissionViewModel,
) : FlowCollector<UserSurveyParameters> {
    /**
     * Vertical and orbit missions hide takeoff and show their own draw control and panel. Every other type
     * shows takeoff and hides both draw controls and panels.
     */
    override suspend fun emit(value: UserSurveyParameters) {
        model._newMissionUiState.update {
            it.copy(
                isTakeoffVisible = value.missionType != MMEMissionType.VERTICAL && value.missionType != MMEMissionType.ORBIT,
                drawOrbitVisible = value.missionType == MMEMissionType.ORBIT,
                drawVerticalVisible = value.missionType == MMEMissionType.VERTICAL,
                // the orbit and vertical panels show for their mission types (the gimbal angles view takes the orbit panel's place)
                orbitViewerPanelVisible = value.missionType == MMEMissionType.ORBIT && !it.gimbalAnglesViewVisible,
                gimbalAnglesViewVisible = value.missionType == MMEMissionType.ORBIT && it.gimbalAnglesViewVisible,
                verticalPanelVisible = value.missionType == MMEMissionType.VERTICAL,
            )
        }
    }
}
