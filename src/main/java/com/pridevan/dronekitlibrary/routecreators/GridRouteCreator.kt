/*
 * Builds a crisscross route by running the parent route creator twice, once with the survey
 * rotation as given and once turned a quarter circle. Both results are joined in order. The
 * caller's parameters are never changed, because each pass works on a copy with a shifted
 * rotation.
 */
package com.pridevan.dronekitlibrary.routecreators

import com.pridevan.dronekitlibrary.mapsmadeeasy.MathUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters
import timber.log.Timber

class GridRouteCreator : NormalRouteCreator()
{

    override fun findRoute(
        userSurveyParameters: UserSurveyParameters,
        boundaryLocations: List<MMELocation>,
        spacing: Double,
        crossSpacing: Double,
        pathSpacing: Double,
        margin: Double,
        camera: MMECamera,
        originLocation: MMELocation,
    ): List<MMELocation>
    {
        val waypoints = mutableListOf<MMELocation>()

        for (i in 0 until 2)
        {
            // For i = 0 the rotation is unchanged, and for i = 1 it grows by pi/2, so a rotation
            // of 0.3 becomes about 1.87.
            val alteredLayout = userSurveyParameters.copy(rotationRadians = userSurveyParameters.rotationRadians + i * MathUtilities.pi() / 2.0)
            Timber.tag("TESTINGROT").d("adding to layout with $i change as rotationRad = ${userSurveyParameters.rotationRadians}")
            // The second pass is appended after the first, so the whole first pattern is flown
            // before the perpendicular one.
            waypoints.addAll(super.findRoute(alteredLayout, boundaryLocations, spacing, crossSpacing, pathSpacing, margin, camera, originLocation))
        }
        Timber.tag("TESTINGROT").d("rotationRad = ${userSurveyParameters.rotationRadians} back to input value")
        return waypoints
    }
}
