package com.pridevan.dronekitlibrary.routecreators

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities.Companion.fixDegreeToZeroTo360
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEHeading3
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.centerMass3Dimensional
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.containsLocation3D
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.surveyparameters.getXDistancePerImage
import com.pridevan.dronekitlibrary.surveyparameters.getYDistancePerImage
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters

import timber.log.Timber

/**
 * ## Route Creator For Vertical (Wall) Surveys
 * To create such a route we do the following steps for each of the line segments in the [MMELocation] list:
 * - first find the "flight plane" defined as a rectangle
 * - find the rectangle extending between the lower and upper altitudes of the segment
 * - snake back/forth across the flight plane at the requested [UserSurveyParameters.acrossTrackOverlap]
 */
class VerticalRouteCreator : NormalRouteCreator() {
    /**
     * This holds one list per pass, in the same order as flightPlanes: 0.0 for every survey
     * waypoint, and 0.0, 10.0, 10.0, 0.0 for each four-point corner pass. Each route found starts
     * a fresh list.
     */
    var yawAnglesFromVerticalRouteCreator: MutableList<List<Double>> = mutableListOf()

    /** The survey and corner passes of the last route found, one list per pass. */
    var flightPlanes: List<List<MMELocation>> = listOf()

    /** Create a vertical rectangle from the upper and lower two bounds */
    fun makeVerticalBoundaryLocations(inputBoundaryLocations: List<MMELocation>, lowerAltitude: Double, upperAltitude: Double): List<MMELocation> {
        // Anything other than exactly two points is returned unchanged.
        if (inputBoundaryLocations.size != 2) {
            return inputBoundaryLocations
        }
        val outputLocations = mutableListOf<MMELocation>()
        // The order bottom 0, bottom 1, top 1, top 0 walks the perimeter, so no edges cross.
        outputLocations.add(MMELocation(inputBoundaryLocations[0], lowerAltitude))
        outputLocations.add(MMELocation(inputBoundaryLocations[1], lowerAltitude))
        outputLocations.add(MMELocation(inputBoundaryLocations[1], upperAltitude))
        outputLocations.add(MMELocation(inputBoundaryLocations[0], upperAltitude))
        return outputLocations.toList()
    }

    /**
     * ## Find The Flight Plane
     * The flight plane is a rectangle that we use for each segment of the input order created for vertical surveys.
     * We are given two points for the segment and a Camera Azimuth.
     * This method returns the two end points of a line that is parallel to the input segment and offset by the
     * surface distance of the [UserSurveyParameters] to the side the camera faces.
     * @param segment is the two [MMELocation] values representing the line segment.
     * @param parameters contains parameters required including the survey distance and the user-specified [UserSurveyParameters.cameraFacingAzimuthRHR]
     * @return the two end points of the offset line
     */
    private fun findFlightPlane(segment: List<MMELocation>, parameters: UserSurveyParameters): List<MMELocation> {
        val segmentLength = segment[0].distance(segment[1])
        val segmentAzimuth = segment[0].getDegreeAzimuth(segment[1])
        val midSegment = segment[0].remoteLoc(segmentLength / 2.0, segmentAzimuth)
        // Adding 90 points to the right of travel from segment[0] to segment[1], and 270 to the
        // left; the sum is not normalised here.
        var lateralAzimuth = segmentAzimuth + 90
        if (!parameters.cameraFacingAzimuthRHR) {
            lateralAzimuth += 180
        }
        // Line1 lies opposite segment[1] and Line2 opposite segment[0], the reverse of the
        // segment's order. For example, a 100 m segment heading north with surfaceDistance 10 and
        // RHR gives first the point 10 m east of its north end.
        val flightPlaneLine1 = midSegment.remoteLoc(parameters.surfaceDistance, lateralAzimuth).remoteLoc(segmentLength / 2.0, segmentAzimuth)
        val flightPlaneLine2 = midSegment.remoteLoc(parameters.surfaceDistance, lateralAzimuth).remoteLoc(segmentLength / 2.0, fixDegreeToZeroTo360(segmentAzimuth + 180))
        return mutableListOf(flightPlaneLine1, flightPlaneLine2)
    }

    /**
     * ## Find The Route For Vertical Surveys
     * In this case we create a route that goes along each of the given [boundaryLocations] in the input order.
     * Each segment gets a survey pass in its flight plane, and between two segments a corner pass is added
     * with waypoints at the "lower" and "upper" altitudes.
     * @param userSurveyParameters are the parameters provided by the user necessary to create the route.
     * @param boundaryLocations is the list of [MMELocation] values the order of which defines the route.
     * @param distance0, distance1, distance2, distance3 are ignored and not required to create a vertical survey.
     * @param camera describes details of the camera chosen by the user necessary to create the route.
     * @param originLocation is ignored.
     * @return the route as a list of [MMELocation] values.
     */
    override fun findRoute(
        userSurveyParameters: UserSurveyParameters,
        boundaryLocations: List<MMELocation>,
        distance0: Double,
        distance1: Double,
        distance2: Double,
        distance3: Double,
        camera: MMECamera,
        originLocation: MMELocation
    ): List<MMELocation> {
        // Fewer than two locations give no segment, so the result is empty and flightPlanes keeps
        // its earlier value.
        if (boundaryLocations.count() <= 1) {
            return listOf()
        }
        yawAnglesFromVerticalRouteCreator = mutableListOf()
        // Passes alternate survey and corner and end on a survey pass, so n locations give n-1
        // survey passes and n-2 corner passes.
        var fullRoute = mutableListOf<List<MMELocation>>()
        boundaryLocations.forEachIndexed { i, _ ->
            if (i < 1) {
                return@forEachIndexed
            }
            val subBoundaryLocations = mutableListOf(boundaryLocations[i-1], boundaryLocations[i])
            var surveyPass = listOf<MMELocation>()
            surveyPass = if (userSurveyParameters.verticalHorizontalImagePasses) {
                findHorizontalLayout(subBoundaryLocations, true, userSurveyParameters, camera)
            } else {
                findVerticalLayout(subBoundaryLocations, true, userSurveyParameters, camera)
            }
            // From the second segment on, the last entry of fullRoute is the corner pass built
            // with mutableListOf, so the cast holds. Appending gives that pass four points,
            // matching its four yaw values.
            if (i > 1) {
                // the previous corner pass ends at the start of this survey pass
                (fullRoute[fullRoute.count() - 1] as MutableList<MMELocation>).add(surveyPass.first())
            }
            yawAnglesFromVerticalRouteCreator.add(MutableList(surveyPass.count()) { 0.0 })
            fullRoute.add(surveyPass)
            // The last segment gets no corner pass, so every corner pass added here is completed
            // by the next iteration.
            if (i + 1 < boundaryLocations.count()) { // add the corner pass
                val ecl = findCornerPassExtendedLocation(subBoundaryLocations[0],
                    subBoundaryLocations[1], boundaryLocations[i + 1], true == !userSurveyParameters.cameraFacingAzimuthRHR, userSurveyParameters)
                val cornerPass = mutableListOf<MMELocation>()
                // An empty pass from a layout, which happens when there is no centre of mass,
                // makes last() and first() throw.
                cornerPass.add(surveyPass.last())
                cornerPass.add(MMELocation(ecl, userSurveyParameters.lowerAltitude))
                cornerPass.add(MMELocation(ecl, userSurveyParameters.upperAltitude))
                fullRoute.add(cornerPass)
                yawAnglesFromVerticalRouteCreator.add(mutableListOf(0.0, 10.0, 10.0, 0.0))
            }
        }
        flightPlanes = fullRoute
        // The first point of each later survey pass appears twice in a row, once closing the
        // corner pass.
        return fullRoute.flatten().toMutableList()
    }

    /**
     * ## Find A Vertical Survey Snake Within A Plane
     * @param upSnake determines if we start snaking pointed up or down.
     */
    private fun findVerticalLayout(segment: List<MMELocation>, upSnake: Boolean, parameters: UserSurveyParameters, camera: MMECamera): List<MMELocation> {
        val flightPlane = findFlightPlane(segment, parameters).toMutableList()
        val flightPlaneBoundary = makeVerticalBoundaryLocations(flightPlane, parameters.lowerAltitude, parameters.upperAltitude)
        val segmentAzimuth = segment[0].getAzimuthAndElevation(segment[1]).azimuth
        val cameraAzimuth = fixDegreeToZeroTo360(segmentAzimuth + 180.0)
        val passOffsetFromEdge = getXDistancePerImage(parameters.surfaceDistance, parameters.acrossTrackOverlap, camera)
        // slide the center of the cluster of poly images across the plane
        val centerMass = flightPlaneBoundary.centerMass3Dimensional() ?: return listOf()
        // This steps from the centre, opposite the segment azimuth, until the next step would
        // leave the plane. The first leg therefore starts within one pass spacing of the
        // segment[0] end.
        val startLocation = findOffsetLocationInsidePolygon(centerMass, flightPlaneBoundary, MMEHeading3(cameraAzimuth, 0.0), passOffsetFromEdge)
        // then snake vertically up/down
        var startingElevation = 90.0
        if (!upSnake) { startingElevation = -90.0 }
        // upSnake is inverted because the start is first moved to the upper altitude, so the first
        // leg has to go down.
        return snakeVertical(
            !upSnake,
            startLocation.remoteLoc3D(parameters.upperAltitude - startLocation.altitude, 0.0, startingElevation),
            segmentAzimuth,
            passOffsetFromEdge,
            flightPlaneBoundary,
            parameters)
    }

    private fun findHorizontalLayout(segment: List<MMELocation>, upSnake: Boolean, parameters: UserSurveyParameters, camera: MMECamera): List<MMELocation> {
        val flightPlane = findFlightPlane(segment, parameters).toMutableList()
        val flightPlaneBoundary = makeVerticalBoundaryLocations(flightPlane, parameters.lowerAltitude, parameters.upperAltitude)
        val segmentAzimuth = segment[0].getAzimuthAndElevation(segment[1]).azimuth
        val cameraAzimuth = fixDegreeToZeroTo360(segmentAzimuth + 180.0)
        val passOffsetFromEdge = getYDistancePerImage(parameters.surfaceDistance, parameters.acrossTrackOverlap, camera)
        // slide the center of the cluster of poly images across the plane
        val centerMass = flightPlaneBoundary.centerMass3Dimensional() ?: return listOf()
        var startingElevation = 90.0
        if (!upSnake) { startingElevation = -90.0 }
        // This searches straight up from the centre, so the start sits within one pass spacing of
        // the top edge. The next move takes it half the segment length back to the segment[0] end.
        val startLocation = findOffsetLocationInsidePolygon(centerMass, flightPlaneBoundary, MMEHeading3(0.0, startingElevation), passOffsetFromEdge)

        // snake horizontally (we graduate altitude between passes)
        return snakeHorizontal(
            !upSnake,
            startLocation.remoteLoc3D(segment[0].haversineDistance(segment[1]) / 2.0, cameraAzimuth, 0.0),
            segmentAzimuth,
            passOffsetFromEdge,
            segment[0].haversineDistance(segment[1]),
            flightPlaneBoundary,
            parameters)
    }

    /**
     * This steps by direction metres along searchHeading and returns the last point still inside.
     * If the first step is already outside, location comes back unchanged. direction must be
     * positive or the loop never ends.
     */
    private fun findOffsetLocationInsidePolygon(location: MMELocation, polygon: List<MMELocation>, searchHeading: MMEHeading3, direction: Double): MMELocation {
        var stillInside = true
        var testLocation = location
        while (stillInside) {
            val potentialLocation = testLocation.remoteLoc3D(direction, searchHeading.azimuth, searchHeading.elevation)
            if (polygon.containsLocation3D(potentialLocation)) {
                testLocation = potentialLocation
            } else {
                stillInside = false
            }
        }
        return testLocation
    }

    private fun snakeVertical(up: Boolean, location: MMELocation, azimuth: Double, distPerPass: Double, polygon: List<MMELocation>, parameters: UserSurveyParameters): List<MMELocation> {
        var upIt = true
        if (!up) { upIt = false }
        var elevation = 90.0
        if (!upIt) { elevation = -90.0 }
        var path = mutableListOf<MMELocation>()
        var testLocation = location
        var stillInside = true
        var swap = 0
        // Even turns fly a full-height leg and flip the vertical direction. Odd turns step
        // distPerPass along the segment and stop once the mid-height point of the next leg falls
        // outside. The failing step is not added, so the path ends on a top or bottom point.
        // distPerPass must be positive or the loop never ends.
        while (stillInside) {
            path.add(testLocation)
            if (swap % 2 == 0) {
                testLocation = testLocation.remoteLoc3D(parameters.upperAltitude - parameters.lowerAltitude, 0.0, elevation)
                elevation *= -1.0
            } else {
                testLocation = testLocation.remoteLoc3D(distPerPass, azimuth, 0.0)
                val potentialLocation = testLocation.remoteLoc3D((parameters.upperAltitude-parameters.lowerAltitude)/2.0, 0.0, elevation)
                stillInside = polygon.containsLocation3D(potentialLocation)
            }
            swap++
        }
        Timber.tag("srilanka").d("VerticalRouteCreator: snakeVertical() path = ${path.map{it.altitude}}")
        return path
    }

    private fun snakeHorizontal(up: Boolean, location: MMELocation, s_azimuth: Double, distPerPass: Double, distance: Double, polygon: List<MMELocation>, parameters: UserSurveyParameters): List<MMELocation> {
        var upIt = true
        if (!up) { upIt = false }
        var azimuth = s_azimuth
        var elevation = 90.0
        if (!upIt) { elevation = -90.0 }
        val path = mutableListOf<MMELocation>()
        var testLocation = location
        var stillInside = true
        var swap = 0
        // This follows the same pattern turned sideways: legs run the segment length and reverse
        // azimuth, steps go distPerPass vertically, and the probe sits halfway along the next leg.
        while (stillInside) {
            path.add(testLocation)
            if (swap % 2 == 0) {
                testLocation = testLocation.remoteLoc3D(distance, azimuth, 0.0)
                azimuth = fixDegreeToZeroTo360(azimuth + 180.0)
            } else {
                testLocation = testLocation.remoteLoc3D(distPerPass, 0.0, elevation)
                val potentialLocation = testLocation.remoteLoc3D(distance/2.0, azimuth, 0.0)
                stillInside = polygon.containsLocation3D(potentialLocation)
            }
            swap++
        }
        return path
    }

    /**
     * Find a point for the corner continuity pass for a vertical survey.
     * Takes the bearing from the corner to the first point and the bearing from the corner to the next corner,
     * and offsets from the corner along the bearing halfway between them.
     * @param s first point on one edge
     * @param corner corner point used to make the estimate of the bearing
     * @param nc next corner point used to make the estimate of the bearing
     */
    private fun findCornerPassExtendedLocation(s: MMELocation, corner: MMELocation, nc: MMELocation, cameraAzimuthRHR: Boolean, parameters: UserSurveyParameters): MMELocation {
        val leftBearing = corner.getDegreeAzimuth(s)
        val forwardBearing = corner.getDegreeAzimuth(nc)
        // fixDegreeToZeroTo360 makes the difference the clockwise sweep from forward to left, so
        // forward plus offset bisects it. For example, forward 0° and left 270° give an offset of
        // 135° and a bearing of 135°, or 315° when cameraAzimuthRHR is true.
        val offsetBearing = fixDegreeToZeroTo360(leftBearing - forwardBearing) / 2.0
        return if (cameraAzimuthRHR) {
            corner.remoteLoc(parameters.surfaceDistance, fixDegreeToZeroTo360((forwardBearing + offsetBearing) + 180))
        } else {
            corner.remoteLoc(parameters.surfaceDistance, fixDegreeToZeroTo360((forwardBearing + offsetBearing)))
        }
    }
}
