/*
 * Final logout step: deletes locally stored mission logs, imported files, mission plan files,
 * flight sync queues and boundary data, then logs out the terrain session. All steps run in
 * sequence inside go, and returning null ends the state chain.
 */
package com.pridevan.mappilotproandroid.activities.settings.logoutmachine

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Delete any files created during operation including data logs, drawn boundary files, etc.
 */
class FilesLogOutState(override var machine: LogOutStateMachine) : LogOutState {
    /**
     * Steps run in this fixed order and their results are ignored, so an error returned by
     * deleteMissionPlanFiles does not stop later steps.
     */
    override suspend fun go(): LogOutState? {
        deleteCSVs()
        deleteMissionDataLogs()
        deleteMissionPlanFiles()
        deleteFlightSyncFiles()
        deletedBoundaryFiles()
        MMEApplication.instance.terrainSessionCoordinator.logout()
        return null
    }

    private suspend fun deleteCSVs() {
        MMEApplication.instance.missionDataLogger.deleteEverything()
        MMEApplication.instance.importedFileController.removeAllActiveFiles()
    }

    private suspend fun deleteMissionDataLogs() {
        MMEApplication.instance.missionDataLogger.deleteEverything()
    }

    /**
     * Runs on Dispatchers.IO so the blocking deletes stay off the caller's thread; the returned
     * value is whatever clearQueueFiles yields as the block's last expression.
     */
    private suspend fun deleteMissionPlanFiles(): MMEError? = withContext(Dispatchers.IO) {
        // These should be deleted
        val missionPlansPath = MMEFileUtilities.appSupportPath + "MissionPlans.json"
        // File.delete returns false rather than throwing when the file is absent, and that result
        // is unchecked.
        File(missionPlansPath).delete()
        val activePlansPath = MMEFileUtilities.appSupportPath + "ActiveMissionPlans.json"
        File(activePlansPath).delete()
        MMEApplication.instance.missionPlanSync.clearDeletedMissionPlans()
        MMEApplication.instance.missionPlanSync.clearQueueFiles()
    }

    private suspend fun deleteFlightSyncFiles() {
        MMEApplication.instance.flightSync.deleteQueues()
    }

    private suspend fun deletedBoundaryFiles() {
        MMEApplication.instance.mmeBoundariesHandler.logout()
    }
}
