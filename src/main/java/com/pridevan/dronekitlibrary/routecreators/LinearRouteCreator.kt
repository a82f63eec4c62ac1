/*
 * Plans several parallel passes that follow a boundary path, each shifted sideways from it, and
 * joins them into a back-and-forth route. findRoute rejects boundaries with fewer than two points.
 * findSurveyCornerLocations then offsets every boundary segment for each pass and intersects it
 * with the previous offset segment to get that pass's corners. Corners of all passes go into one
 * list, which is read out with odd passes reversed before the inherited addAdditionalPoints and
 * add finish the route.
 */
package com.pridevan.dronekitlibrary.routecreators

import com.pridevan.dronekitlibrary.mapsmadeeasy.MathUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELineCreator
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters

open class LinearRouteCreator : NormalRouteCreator()
{
    override fun findRoute(
        userSurveyParameters: UserSurveyParameters,
        boundaryLocations: List<MMELocation>,
        spacing: Double,
        crossSpacing: Double,
        pathSpacing: Double,
        margin: Double,
        camera: MMECamera,
        originLocation: MMELocation
    ): List<MMELocation>
    {
        // A boundary with fewer than two points has no segment to offset, so it yields an empty
        // route. The copy keeps the caller's list from being reversed below.
        return if (boundaryLocations.size > 1) findSurveyCornerLocations(userSurveyParameters, boundaryLocations.toMutableList(), spacing)
        else mutableListOf()
    }

    /**
     * Reverses boundary in place for large rotations, so callers should pass a list they own, as
     * findRoute does.
     */
    open fun findSurveyCornerLocations(userSurveyParameters: UserSurveyParameters, boundary: MutableList<MMELocation>, spacing: Double): List<MMELocation>
    {
        // A rotation beyond plus or minus pi/2 flips the boundary order, so the passes walk it in
        // the opposite direction.
        if (userSurveyParameters.rotationRadians > MathUtilities.pi()/2.0 || userSurveyParameters.rotationRadians < -MathUtilities.pi()/2.0)
        {
            boundary.reverse()
        }

        val waypoints = mutableListOf<MMELocation>()
        val finalWaypoints = mutableListOf<MMELocation>()

        val expandedBoundary: MutableList<MMELocation> = mutableListOf()
        val shrunkenBoundary: MutableList<MMELocation> = mutableListOf()

        val third = userSurveyParameters.surveyAltitude + userSurveyParameters.targetGroundLevelOffset

        // spread from middle outwards.

        for (i in 0 until  userSurveyParameters.numberOfPasses)
        {
            // This centres the passes on the boundary. With 3 passes and spacing 10, i = 0, 1 and
            // 2 give offsets 10, 0 and -10. With 2 passes they give 5 and -5.
            var middlePassOffsetFromBoundary = (userSurveyParameters.numberOfPasses / 2.0) * spacing - (i * spacing) - spacing/2
            var perpBearing = 0.0

            // A positive offset turns +90 degrees from each segment's azimuth. A negative one is
            // made positive and turns -90 degrees. Zero keeps bearing 0 at distance 0.
            if (middlePassOffsetFromBoundary > 0)
            {
                perpBearing = 90.0
            }
            else if (middlePassOffsetFromBoundary < 0)
            {
                middlePassOffsetFromBoundary *= -1.0
                perpBearing = -90.0
            }
            // calculate both corners based on boundary line

            val currentPoint = boundary[0]
            var nextPoint = boundary[1]
            val startAngle = currentPoint.getDegreeAzimuth(nextPoint)
            val startBearing = startAngle + 90.0
            val startingPoint: MMELocation = currentPoint.remoteLoc(spacing, GeoUtilities.fixDegreeToZeroTo360(startBearing))
            val endingPoint: MMELocation = nextPoint.remoteLoc(spacing, GeoUtilities.fixDegreeToZeroTo360(startBearing))
            // The seed line runs from a point offset perpendicular to the first segment toward the
            // first corner. At index 0, its crossing with the first offset segment marks where the
            // pass starts.
            var prevLine = MMELineCreator.createLineAway(startingPoint, currentPoint, 500.0)
            for (index in 0 until boundary.size)
            {
                val corner = boundary[index]
                // The last corner pairs with the first, so exactly boundary.size points are added
                // per pass, and the readout below depends on that count.
                val nextCorner = if (index == boundary.size - 1) boundary[0] else boundary[index + 1]

                val angleToNext = corner.getDegreeAzimuth(nextCorner)
                val bearing1 = angleToNext + perpBearing
                val offsetCorner = corner.remoteLoc(middlePassOffsetFromBoundary, GeoUtilities.fixDegreeToZeroTo360(bearing1))
                val offsetNext = nextCorner.remoteLoc(middlePassOffsetFromBoundary, GeoUtilities.fixDegreeToZeroTo360(bearing1))
                val currentLine = MMELineCreator.createLineAway(offsetCorner, offsetNext, 500.0)

                val intersection = MMEIntersectionHandler.intersection(prevLine, currentLine)
                // A valid crossing becomes this corner's point, except at the last corner, which
                // keeps the previous segment's offset end. With no crossing, the previous offset
                // end is used, or boundary[1] at index 0.
                if (intersection != null && intersection.isValid)
                {
                    if (index != boundary.size - 1)
                    {
                        nextPoint = intersection // leave off for last one!
                    }
                    waypoints.add(nextPoint)
                }
                else
                {
                    waypoints.add(nextPoint)
                }
                // offset end of this line is the point added on the next corner
                nextPoint = offsetNext
                prevLine = currentLine
            }

        }
        for (pass in 0 until  userSurveyParameters.numberOfPasses)
        {
            // Even passes are copied forward and odd passes backward. With 3 boundary points, pass
            // 1 takes waypoints[5], [4] and [3].
            if (pass % 2 == 0)
            {
                for (index in 0 until  boundary.size)
                {
                    //add current line to final
                    finalWaypoints.add(waypoints[(boundary.size * pass) + index])
                }
            }
            else
            {
                for (index in boundary.size downTo 1)
                {
                    // add current line to final in reverse
                    finalWaypoints.add(waypoints[(boundary.size * pass) + index - 1])
                }
            }
        }

        val additionalPoints = addAdditionalPoints(finalWaypoints)
        return add(userSurveyParameters.surveyAltitude, additionalPoints)
    }

}
