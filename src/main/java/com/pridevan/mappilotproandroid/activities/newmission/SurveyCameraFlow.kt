/*
 * Turns a flow of user survey parameters into a flow of their camera, one camera per upstream
 * value, through SurveyCameraFlowCollector.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SurveyCameraFlow(private val upstream : Flow<UserSurveyParameters>) : Flow<MMECamera>
{
    /**
     * Each collection restarts upstream collection.
     */
    override suspend fun collect(collector: FlowCollector<MMECamera>) {
            return upstream.collect(
                SurveyCameraFlowCollector(collector)
            )
    }

}
