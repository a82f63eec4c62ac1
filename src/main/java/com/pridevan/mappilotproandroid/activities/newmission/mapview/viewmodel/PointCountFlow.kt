package com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel

import com.pridevan.dronekitlibrary.surveyparameters.MissionEstimates

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Extracts the survey point count from [MissionEstimates] as a lazy Flow<Int>.
 */
class PointCountFlow(private val upstream: Flow<MissionEstimates>) : Flow<Int> {
    /**
     * Nothing runs until collected, and each collect starts its own upstream collection.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(PointCountCollector(collector))
    }
}

/** Forwards only the point-count from [MissionEstimates] to [downstream]. */
class PointCountCollector(private val downstream: FlowCollector<Int>) :
    FlowCollector<MissionEstimates> {
    override suspend fun emit(value: MissionEstimates) {
        // Every estimate is forwarded, even when the count is unchanged.
        downstream.emit(value.numberOfPoints)
    }
}
