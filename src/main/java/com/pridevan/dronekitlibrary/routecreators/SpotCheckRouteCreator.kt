/*
 * Builds a spot-check route by handing a copied parameter set and the boundary to the inherited
 * findSurveyCornerLocations.
 */
package com.pridevan.dronekitlibrary.routecreators

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters

/*
* SpotCheckRouteCreator is a LinearRouteCreator whose
* survey altitude is taken from the spotAltitude
* */
open class SpotCheckRouteCreator : LinearRouteCreator() {
    override fun findRoute(
        userSurveyParameters: UserSurveyParameters,
        boundaryLocations: List<MMELocation>,
        passDistance: Double,
        extensionDistance: Double,
        spacing2: Double,
        spacing3: Double,
        camera: MMECamera,
        originLocation: MMELocation
    ): List<MMELocation> {
        var tempParams = userSurveyParameters.copy(surveyAltitude = userSurveyParameters.spotAltitude)
        // Boundaries of zero or one point return an empty list before the copy is used. Of the
        // numeric settings only passDistance is forwarded, and the boundary is passed as a new
        // mutable list.
        if (boundaryLocations.size <= 1) return mutableListOf<MMELocation>()
        return findSurveyCornerLocations(tempParams, boundaryLocations.toMutableList(), passDistance)
    }
}
