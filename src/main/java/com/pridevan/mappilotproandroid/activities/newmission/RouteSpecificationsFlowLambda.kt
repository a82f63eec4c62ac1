/*
 * Builds route specifications from a boundary, launch location and survey parameters, falling back
 * to specifications holding only the survey parameters when inputs are missing or the calculation
 * throws.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecificationsCalculator
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters

import timber.log.Timber

suspend fun routeSpecificationsFlowLambda(
    boundary: List<MMELocation>,
    launchLocation: MMELocation?,
    userSurveyParameters: UserSurveyParameters
): RouteSpecifications {
    // An empty boundary or an unknown launch location skips the calculator entirely.
    return if( boundary.isEmpty() || launchLocation==null)
    {
        RouteSpecifications(userSurveyParameters = userSurveyParameters)
    }
    else {
        try
        {
            val calculated = RouteSpecificationsCalculator.compute(userSurveyParameters, boundary.toMutableList(),launchLocation)
            // Reading the last route point throws on an empty route, which the catch below turns
            // into the fallback.
            Timber.tag("srilanka").d("RouteSpecificationsFlow: ${calculated.route.last().altitude}")
            calculated
        } catch (ex: Exception) {
            RouteSpecifications(userSurveyParameters = userSurveyParameters)
        }
    }
}
