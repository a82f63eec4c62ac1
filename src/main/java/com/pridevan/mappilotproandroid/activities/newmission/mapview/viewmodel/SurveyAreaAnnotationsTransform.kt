/*
 * Builds the survey-area annotation state from the route's mission type and the vertex list,
 * deciding which line or shape the map draws. Linear, spot and vertical missions show the yellow
 * bisection line from two vertices upward. Other mission types show the red perimeter line at
 * exactly two vertices and the boundary polygon at three or more. For example, three vertices on a
 * LINEAR mission give only the yellow line. An empty list also resets the controller's markers and
 * bisections.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel

import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.SurveyAreaAnnotationsUIState
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications

/**
 * Maps a [RouteSpecifications] + gcs-locations list into [SurveyAreaAnnotationsUIState].
 * An empty list resets the markers and bisections.
 */
internal class SurveyAreaAnnotationsTransform(private val controller: MapViewController) {

    suspend operator fun invoke(
        routeSpecifications: RouteSpecifications,
        gcsLocations: List<MMELocation>,
    ): SurveyAreaAnnotationsUIState {

        val surveyParameters = routeSpecifications.userSurveyParameters
        val isLinearMapping = surveyParameters.missionType == MMEMissionType.LINEAR
                || surveyParameters.missionType == MMEMissionType.SPOT
                || surveyParameters.missionType == MMEMissionType.VERTICAL

        val isShowingBisectionLines = when {
            gcsLocations.size == 2 -> isLinearMapping
            gcsLocations.size > 2 -> isLinearMapping
            // An empty list is the only case that resets the controller. A single vertex shows
            // nothing but is not reset.
            gcsLocations.size == 0 -> {
                controller.resetTheMarkersAndBisections()
                false
            }
            else -> false
        }

        // Two points of a non-linear mission
        val isReadyToShowPerimeter = gcsLocations.size == 2 && !isLinearMapping

        // More than two points of a non-linear mission
        val isShowingPolygon = gcsLocations.size > 2 && !isLinearMapping

        return SurveyAreaAnnotationsUIState(
            surveyVertexLocations = gcsLocations,
            showBoundary = isShowingPolygon,
            showRedLine = isReadyToShowPerimeter,
            showYellowLine = isShowingBisectionLines,
        )
    }
}
