/*
 * Adapts the store's UserSurveyParameters flow into a flow of ground offset UI states. It does
 * this by collecting the source through a GroundOffsetSatelliteViewMapCollector.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.groundoffset.viewmodel

import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GroundOffsetSatelliteViewMapFlow(
    private val source: Flow<UserSurveyParameters>,
    private val controller: GroundOffsetSatelliteViewController
) : Flow<GroundOffsetSatelliteViewUIState> {

    /**
     * Each collect starts a new collection of the source, with one mapping collector per
     * subscriber.
     */
    override suspend fun collect(collector: FlowCollector<GroundOffsetSatelliteViewUIState>) {
        source.collect(GroundOffsetSatelliteViewMapCollector(collector, controller))
    }
}
