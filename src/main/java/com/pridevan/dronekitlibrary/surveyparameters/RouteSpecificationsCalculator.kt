/*
 * Builds the full route specification for one survey from the user's parameters, the boundary
 * points and an origin point. It first works out the image footprint, the spacing between passes,
 * the time per image, the export quality, the corner radius and a turn distance. It then hands
 * these to the route creator that matches the mission type. Stop-to-image placement, spot checks,
 * flight planes and orbits are derived from the route or read off the creator afterwards, so each
 * creator's findRoute must run first. Everything is returned in one RouteSpecifications value.
 */
package com.pridevan.dronekitlibrary.surveyparameters

import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.routecreators.GridRouteCreator
import com.pridevan.dronekitlibrary.routecreators.LinearRouteCreator
import com.pridevan.dronekitlibrary.routecreators.NormalRouteCreator
import com.pridevan.dronekitlibrary.routecreators.OrbitRouteCreator
import com.pridevan.dronekitlibrary.routecreators.SpotCheckRouteCreator
import com.pridevan.dronekitlibrary.routecreators.VerticalRouteCreator
import com.pridevan.dronekitlibrary.routecreators.upandoveralgorithms.SpotCheckAlgorithm
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLocation
import com.pridevan.dronekitlibrary.stoptoimage.findVerticalSTILocations
import kotlin.math.abs

/**
 * Keeps no state between calls, because every call builds new creators, layout and spot-check
 * objects.
 */
object RouteSpecificationsCalculator {

    fun compute(userSurveyParameters: UserSurveyParameters,
                boundaryLocations: MutableList<MMELocation>,
                originLocation: MMELocation):RouteSpecifications {
        val surveySpeed = userSurveyParameters.surveySpeed

        val camera = userSurveyParameters.camera

        val spotSizeLength = getSpotSizeLength(userSurveyParameters.surveyAltitude, camera)

        val spotSizeWidth = getSpotSizeWidth(userSurveyParameters.surveyAltitude, camera)

        val yDistancePerImage = getYDistancePerImage(
            userSurveyParameters.surveyAltitude,
            userSurveyParameters.alongTrackOverlap,
            camera
        )

        // Vertical missions space their passes by the along-track distance per image, using
        // along-track overlap. All other missions use the across-track distance with across-track
        // overlap.
        val grandPrixSpacing = if (userSurveyParameters.missionType == MMEMissionType.VERTICAL){
            getYDistancePerImage(
                userSurveyParameters.surveyAltitude,
                userSurveyParameters.alongTrackOverlap,
                camera
            )
        } else {
            getXDistancePerImage(
                userSurveyParameters.surveyAltitude,
                userSurveyParameters.acrossTrackOverlap,
                camera
            )
        }

        val timePerImage = getTimePerImage(
            userSurveyParameters.surveyAltitude,
            userSurveyParameters.alongTrackOverlap, surveySpeed, camera
        )

        val exportQuality = if (camera.exportOnly) 75 else 90//If the image is going through andriod camera api a compression quality must be chosen

        val cornerRadius = cornerRadius(camera, userSurveyParameters)

        // These defaults hold for mission types not matched below, such as normal, grid, vertical
        // and sampling. Only minPoints reaches the result, as the minimum boundary point count for
        // showing a flight path.
        var minPoints = 3
        var maxPoints = 4

        var routePoints: List<MMELocation> = emptyList()

        var sticLocations: List<StopToImageLocation> = emptyList()

        var flightPlanes: List<FlightPlan> = emptyList()
        var orbits: List<List<MMELocation>> = emptyList()

        // Linear missions need 2 boundary points, orbit missions need 1 and spot missions need 3.
        if (userSurveyParameters.missionType == MMEMissionType.LINEAR) {
            minPoints = 2
            maxPoints = minPoints
        } else if (userSurveyParameters.missionType == MMEMissionType.ORBIT) {
            minPoints = 1
            maxPoints = 2
        } else if (userSurveyParameters.missionType == MMEMissionType.SPOT) {
            minPoints = 3
            maxPoints = minPoints
        }

        // Starts from speed squared over four. For example, a speed of 10 gives 100 / 4 = 25.
        var turnDistance =
            (surveySpeed * surveySpeed) / (4)  //The distance the drone travels during a turn
        // Never lets the turn distance fall below the corner radius plus 5. With a radius of 30,
        // the 25 above becomes 35.
        if (turnDistance < cornerRadius + 5) {
            turnDistance = cornerRadius + 5
        }//TODO: Decide how to set the turn distance more scientifically.

        // With an along-track overlap of 30 or less, half the spot length is added. A spot length
        // of 40 turns 35 into 55.
        if (userSurveyParameters.alongTrackOverlap <= 30) {
            turnDistance = turnDistance + (spotSizeLength / 2)
        }//Adding extra turn distance when having a low overlap.

        // Sampling missions get no turn distance, whatever was computed above.
        if (userSurveyParameters.missionType == MMEMissionType.SAMPLING){
            turnDistance = 0.0
        }

        // With stop-to-image on, linear, normal, sampling and grid missions also get zero.
        // Vertical, orbit and spot missions keep their computed value.
        if (userSurveyParameters.stopToImage && (userSurveyParameters.missionType == MMEMissionType.LINEAR || userSurveyParameters.missionType == MMEMissionType.NORMAL ||  userSurveyParameters.missionType == MMEMissionType.SAMPLING|| userSurveyParameters.missionType == MMEMissionType.GRID)){
            turnDistance = 0.0
        }

        // Replaces the value above with a speed-based formula when the camera check returns true.
        // The > 0 test keeps the zero cases at zero. For example, a speed of 8 gives k = |(2 - 8)
        // / 3| = 2, so 1.5 * 4 + radius + 8 * 2 = 22 + radius.
        if (MMECameraUtilities.shouldFlightExecutorBeVirtuallyController(camera,
                MMEUserDefaults.getInstance()) && turnDistance > 0){//TODO: Figure out a more intelligent time style turn distance for gopro turns
            val k =  abs((2 - surveySpeed) / 3)
            turnDistance =  (1.5 * k* k) + (cornerRadius) + surveySpeed*k
        }


        // Both objects are always created and returned, even for mission types that leave them
        // unused.
        val spotCheckAlgorithm = SpotCheckAlgorithm()

        val stiLayoutMaker = StopToImageLayout()


        // Every route creator receives the same arguments, including the pass spacing and the turn
        // distance worked out above.
        if (userSurveyParameters.missionType == MMEMissionType.NORMAL) {
            routePoints = NormalRouteCreator().findRoute(
                userSurveyParameters, boundaryLocations, grandPrixSpacing, turnDistance,
                spotSizeWidth, spotSizeLength, camera, originLocation).toList()

      // Stop-to-image locations are computed over the whole route, from index 0 to the last index,
      // using the boundary, the along-track image distance and the pass spacing.
      if (userSurveyParameters.stopToImage) {
          sticLocations =
                  stiLayoutMaker.findSTILocations(
                      routePoints,
                      0,
                      routePoints.size - 1,
                      userSurveyParameters,
                      boundaryLocations,
                      yDistancePerImage,
                      grandPrixSpacing
                  )
      }

        } else if (userSurveyParameters.missionType == MMEMissionType.LINEAR) {
            routePoints = LinearRouteCreator().findRoute(
                userSurveyParameters, boundaryLocations, grandPrixSpacing, turnDistance,
                spotSizeWidth, spotSizeLength, camera, originLocation).toList()

      if (userSurveyParameters.stopToImage) {
          // The linear layout takes the boundary point count and the along-track image distance
          // instead of the boundary points and the pass spacing.
          sticLocations =
                  stiLayoutMaker.findLinearSTILocations(
                      routePoints,
                      0,
                      routePoints.size - 1,
                      boundaryLocations.size, 0, userSurveyParameters, yDistancePerImage
                  )
      }

        } else if (userSurveyParameters.missionType == MMEMissionType.GRID) {
            routePoints = GridRouteCreator().findRoute(
                userSurveyParameters, boundaryLocations, grandPrixSpacing, turnDistance,
                spotSizeWidth, spotSizeLength, camera, originLocation).toList()

      if (userSurveyParameters.stopToImage) {
          sticLocations =
                  stiLayoutMaker.findSTILocations(
                      routePoints,
                      0,
                      routePoints.size - 1,
                      userSurveyParameters,
                      boundaryLocations,
                      yDistancePerImage,
                      grandPrixSpacing
                  )
      }

        } else if (userSurveyParameters.missionType == MMEMissionType.SPOT) {
            routePoints = SpotCheckRouteCreator().findRoute(
                userSurveyParameters, boundaryLocations, grandPrixSpacing, turnDistance,
                spotSizeWidth, spotSizeLength, camera, originLocation).toList()

            // The spot check works on a mutable copy of the route, so routePoints itself is not
            // changed here. Its results stay inside spotCheckAlgorithm, which goes into the
            // result.
            spotCheckAlgorithm.findSpotsChecks(
                routePoints.toMutableList(),
                userSurveyParameters.safeAltitude,
                userSurveyParameters.spotAltitude
            )

            // Called after findSpotsChecks, so it works on whatever state that call left in the
            // algorithm.
            spotCheckAlgorithm.findLineGroupings()

        } else if (userSurveyParameters.missionType == MMEMissionType.VERTICAL) {
            val verticalRouteCreator = VerticalRouteCreator()
            routePoints = verticalRouteCreator.findRoute(
                userSurveyParameters, boundaryLocations, grandPrixSpacing, turnDistance,
                spotSizeWidth, spotSizeLength, camera, originLocation).toList()

            // Read only after findRoute has run on this same creator instance.
            flightPlanes = verticalRouteCreator.flightPlanes
            if (userSurveyParameters.stopToImage) {

                // The per-pass yaw angle lists are flattened into one list to run alongside the
                // route points, with the vertical pass spacing as the step.
                sticLocations = stiLayoutMaker.findVerticalSTILocations(
                    routePoints.toMutableList(),
                    verticalRouteCreator.yawAnglesFromVerticalRouteCreator.flatten().toMutableList(), 0,
                    routePoints.size - 1,
                    grandPrixSpacing
                )
            }
        }else if (userSurveyParameters.missionType == MMEMissionType.ORBIT) {
            val orbitRouteCreator = OrbitRouteCreator()
            routePoints = orbitRouteCreator.findRoute(
                userSurveyParameters, boundaryLocations, grandPrixSpacing, turnDistance,
                spotSizeWidth, spotSizeLength, camera, originLocation).toList()

            // The orbit point lists come from the creator's state after findRoute.
            orbits = orbitRouteCreator.orbits
        }

        // Recomputed for the result. yDistancePerImageActual uses the same arguments as
        // yDistancePerImage above.
        val xDistancePerImage
                = getXDistancePerImage(userSurveyParameters.surveyAltitude, userSurveyParameters.acrossTrackOverlap, camera)

        val yDistancePerImageActual
                = getYDistancePerImage(userSurveyParameters.surveyAltitude, userSurveyParameters.alongTrackOverlap, camera)

        // Mission types with no branch above, such as sampling, return an empty route, no
        // stop-to-image locations, flight planes or orbits, and the untouched layout and
        // spot-check objects.
        return     RouteSpecifications(
            route = routePoints,
            boundaryLocations = boundaryLocations,
            userSurveyParameters = userSurveyParameters,
            usedCamera = camera,
            surveySpeed = surveySpeed,
            passToPassDistance = grandPrixSpacing,
            timePerImage = timePerImage,
            exportQuality = exportQuality,//Quantity of compression,  90-100=Very little compression, 75-89= little compression, 50-74= Highly compressed
            cornerRadius = cornerRadius,
            spotSizeWidth = spotSizeWidth,
            spotSizeLength = spotSizeLength,

            xDistancePerImage = xDistancePerImage,
            yDistancePerImage = yDistancePerImageActual,

            minimumBoundaryLocationCountForShowingFlightPath = minPoints,

            turnDistance = turnDistance,
            stopToImageLayout = stiLayoutMaker,
            stiLocs = sticLocations,
            spotCheckAlgorithm = spotCheckAlgorithm, planeFlights = flightPlanes, orbits = orbits
        )
    }

}
