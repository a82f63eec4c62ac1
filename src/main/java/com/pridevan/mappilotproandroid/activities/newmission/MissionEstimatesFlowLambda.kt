package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.surveyparameters.MissionEstimates
import com.pridevan.dronekitlibrary.surveyparameters.MissionEstimatesCalculator
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications

/**
 * Find the mission estimates for the route specifications.
 * Returns empty estimates while there is no location.
 */
suspend fun missionEstimatesFlowLambda(mmeLocation: MMELocation?, it:RouteSpecifications):MissionEstimates
{
    // A null location yields default estimates instead of an error, so callers always get a value.
    return if(mmeLocation==null)
        MissionEstimates()
    else
    {
        val calculator = MissionEstimatesCalculator()
        calculator.findMissionEstimates(mmeLocation, it)
    }
}
