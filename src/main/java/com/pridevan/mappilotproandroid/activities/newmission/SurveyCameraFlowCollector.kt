/*
 * Casts each upstream value to UserSurveyParameters and emits its camera to the wrapped collector,
 * so repeated values still produce repeated emissions.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters

import kotlinx.coroutines.flow.FlowCollector

class SurveyCameraFlowCollector<T>(private val unsafeFlow: FlowCollector<MMECamera>)  : FlowCollector<T> {
    override suspend fun emit(value: T) {
        unsafeFlow.emit((value as UserSurveyParameters).camera)
    }
}
