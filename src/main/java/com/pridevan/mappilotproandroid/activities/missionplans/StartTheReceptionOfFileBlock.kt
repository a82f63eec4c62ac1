package com.pridevan.mappilotproandroid.activities.missionplans

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MMEFileMissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import kotlinx.coroutines.flow.update

internal suspend fun startTheReceptionOfFileBlock(mmeFileMissionPlan: MMEFileMissionPlan, model: MissionPlansViewModel): MMEError? {
    val plans = MMEFileUtilities.readFromMissionPlansFile().toMutableList()
    // Rename the imported plan once if a plan with the same name already exists
    for (plan in plans) {
        // Only the first match triggers the rename; the renamed name is not compared again.
        if (plan.name == mmeFileMissionPlan.missionPlan.name) {
            mmeFileMissionPlan.missionPlan.name += "-Copied"
            break
        }
    }

    // The imported plan is stored at the front of the list.
    plans.add(0, mmeFileMissionPlan.missionPlan)
    MMEFileUtilities.writeToMissionPlansFile( plans )
    // Like a saved plan: listed from now on and posted at the next sync
    MMEApplication.instance.missionPlanSync.createdNewMissionPlan(mmeFileMissionPlan.missionPlan)
    model._uiState.update { it.copy(rowUIs = model.generateUI()) }
    model.showToast("'${mmeFileMissionPlan.missionPlan.name}' imported successfully")
    return null
}
