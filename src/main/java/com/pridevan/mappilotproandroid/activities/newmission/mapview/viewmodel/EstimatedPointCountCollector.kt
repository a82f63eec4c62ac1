/*
 * Turns each estimated point count into the survey area's orange flag, surveyAreaShouldBeOrange:
 * 250 gives false and 251 gives true.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Sets [SurveyAreaAnnotationsUIState.needsToWarnAboutNumberOfPoints] when estimated count exceeds 250. */
internal class EstimatedPointCountCollector(private val controller: MapViewController) :
    FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        controller._surveyAreaAnnotationsUIState.update {
            it.copy(surveyAreaShouldBeOrange = value > 250)
        }
    }
}
