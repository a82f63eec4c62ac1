/*
 * Reports a sync-start error by passing the spec, its own title and the given message to the view
 * model's updateSpec.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec

class MissionPlansViewModelStartSyncError(private val model: MissionPlansViewModel, private val spec: AlertMessageSpec, private val message: String) {

    suspend operator fun invoke() = model.updateSpec(spec, spec.title, message)

}
