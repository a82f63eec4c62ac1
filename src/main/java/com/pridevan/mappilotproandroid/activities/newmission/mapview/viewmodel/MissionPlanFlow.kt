package com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.operation.MMEMissionState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Extracts the loaded [MissionPlan] from [MMEMissionState] as a lazy Flow<MissionPlan>.
 */
class MissionPlanFlow(private val upstream: Flow<MMEMissionState>) : Flow<MissionPlan?> {
    /**
     * Nothing runs until collected, and each collect starts a new collection of the upstream.
     */
    override suspend fun collect(collector: FlowCollector<MissionPlan?>) {
        upstream.collect(MissionPlanCollector(collector))
    }
}

/** Forwards only the loaded mission plan to [downstream]. */
class MissionPlanCollector(
    private val downstream: FlowCollector<MissionPlan?>,
) : FlowCollector<MMEMissionState> {
    override suspend fun emit(value: MMEMissionState) {
        // A null plan is forwarded too, so downstream sees an unloaded plan; repeated identical
        // plans are not filtered.
        downstream.emit(value.loadedMissionPlan)
    }
}
