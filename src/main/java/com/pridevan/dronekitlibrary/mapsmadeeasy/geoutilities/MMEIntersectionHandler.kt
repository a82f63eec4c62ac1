/*
 * Finds where a line crosses polygon edges and measures how a location sits relative to a path,
 * all through companion functions that keep no state between calls. Planar work runs from
 * intersections(polygons, line) to intersections(polygon, line, bothIfOne) for each polygon. That
 * function walks every edge and calls intersection(lineA, lineB), which turns longitude into x and
 * latitude into y for the segment test. intersections3D uses the same edge walk and the same way
 * of choosing results, but calls verticalIntersection on cartesian vectors from toCartesian.
 * findMinDistance and findClosestIntersection measure loc against a two-point path from azimuths
 * and distances, while closestLocation scans a multi-point path through closestPointOnSegment.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

import com.pridevan.dronekitlibrary.sorted
import timber.log.Timber
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/** Class for intersection calculations
 *
 * ALL METHODS ARE STATIC */
class MMEIntersectionHandler {

    companion object {

        /**Intersections first with respect to far point of [line]*/
        fun intersections(polygons: List<List<MMELocation>>, line: List<MMELocation>): MutableList<MMELocation>? {
            val intersections = mutableListOf<MMELocation>()
            // The first point of line is the reference every ordering below is measured against;
            // an empty line returns null before any polygon is examined.
            val farPoint = line.firstOrNull() ?: return null

            polygons.forEach {
                // Each polygon is asked with bothIfOne true, so a polygon crossed once still adds
                // its point, and one crossed more than twice adds every crossing rather than only
                // its farthest-apart pair.
                intersections(it, line, true)?.let { inter -> intersections.addAll(inter) }
            }

            return when {
                // More than two points are reordered; two points are returned nearer-to-farPoint
                // first, as each polygon's own pair is; a single point is returned as it is.
                intersections.size > 2 -> {
                    intersections.sorted { intA, intB ->
                        intA.distance(farPoint) > intB.distance(farPoint)
                    }.toMutableList()
                }
                intersections.size == 2 -> {
                    // Example: crossings 30 m and 10 m from farPoint are swapped so the 10 m one
                    // comes first.
                    if (intersections[0].distance(farPoint) > intersections[1].distance(farPoint))
                        mutableListOf(intersections[1], intersections[0])
                    else
                        intersections
                }
                // No crossing in any polygon, or an empty polygons list, gives null rather than an
                // empty list.
                intersections.size == 0 -> {
                    null
                }
                else -> intersections
            }
        }

        /**
         * Collects the crossings of line with each edge of polygon and reduces them by count: more
         * than two gives all crossings in order when bothIfOne is set, otherwise the two crossings
         * farthest apart; exactly two come back nearer-to-farPoint first; a single crossing is
         * returned only when bothIfOne is set; anything else gives null. Because the edge test
         * counts segment ends, a line passing exactly through a vertex is found on both edges
         * meeting there and can be counted twice.
         */
        fun intersections(polygon: List<MMELocation>, line: List<MMELocation>, bothIfOne: Boolean): MutableList<MMELocation>? {
            // A line of any size other than two makes every edge test return null, so the result
            // is null too.
            val farPoint = line.firstOrNull() ?: return null
            val intersections = mutableListOf<MMELocation>()

            for (i in 0 until polygon.size) {

                val lineA: MutableList<MMELocation>
                // The last vertex pairs with vertex 0 to close the ring; an empty polygon runs no
                // edges and ends in null.
                if (i == polygon.size - 1) {
                    lineA = mutableListOf(polygon[i], polygon[0])
                } else {
                    lineA = mutableListOf(polygon[i], polygon[i + 1])
                }

                val intersection = intersection(lineA, line)
                if (intersection != null && intersection.isValid())
                    intersections.add(intersection)
            }

            if (intersections.size > 2) {

                // Starting at 0.0 with both ends set to the first crossing means that if all
                // crossings coincide, that same point is returned twice.
                var maxDistance = 0.0
                var maxDistanceA = intersections[0]
                var maxDistanceB = intersections[0]

                // Every ordered pair is compared, so each pair is seen twice; the strict
                // greater-than keeps the first pair that reaches the maximum.
                for (i in 0 until intersections.size) {
                    for (j in 0 until intersections.size) {
                        if (i == j)
                            continue
                        val interA = intersections[i]
                        val interB = intersections[j]

                        val distance = interA.distance(interB)
                        if (distance > maxDistance) {
                            maxDistance = distance
                            maxDistanceA = interA
                            maxDistanceB = interB
                        }
                    }
                }
                // With bothIfOne set, all crossings are returned and the extreme pair just found
                // goes unused.
                if (bothIfOne)
                    return intersections.sorted { intA, intB -> intA.distance(farPoint) > intB.distance(farPoint) }.toMutableList()
                return if (maxDistanceA.distance(farPoint) > maxDistanceB.distance(farPoint))
                    mutableListOf(maxDistanceB, maxDistanceA)
                else
                    mutableListOf(maxDistanceA, maxDistanceB)
            } else if (intersections.size == 2) {
                return if (intersections[0].distance(farPoint) > intersections[1].distance(farPoint))
                    mutableListOf(intersections[1], intersections[0])
                else
                    intersections
            } else if (intersections.size == 1 && bothIfOne)
                return intersections
            return null
        }


        /**@param lineA first line to test for intersection
         * @param lineB second line to test for intersection
         *
         * @return the MMELocation instance of the point of intersection. a new instance is created so it has no other properties*/
        fun intersection(lineA: List<MMELocation>, lineB: List<MMELocation>): MMELocation? {

            // Only two-point lists are accepted; anything else gives null.
            if (lineA.size == 2 && lineB.size == 2) {
                return intersection(
                    MMEPoint(lineA[0].longitude, lineA[0].latitude),
                    MMEPoint(lineA[1].longitude, lineA[1].latitude),
                    MMEPoint(lineB[0].longitude, lineB[0].latitude),
                    MMEPoint(lineB[1].longitude, lineB[1].latitude)
                )
            }
            return null
        }

        /**Intersection of the segments p1-p2 and p3-p4 in the plane, x as longitude and y as latitude*/
        fun intersection(p1: MMEPoint, p2: MMEPoint, p3: MMEPoint, p4: MMEPoint): MMELocation? {

            // ua is the determinant of the two direction vectors; zero means the segments are
            // parallel or collinear, overlapping ones included, so no single point exists.
            val ua = (p1.x - p2.x) * (p3.y - p4.y) - (p1.y - p2.y) * (p3.x - p4.x)
            if (ua == 0.0) {
                return null
            }

            val uNumerator = (p1.x - p3.x) * (p3.y - p4.y) - (p1.y - p3.y) * (p3.x - p4.x)
            // u is the position along p1-p2, 0 at p1 and 1 at p2. Example: p1 (0,0), p2 (2,2), p3
            // (0,2), p4 (2,0) give ua = -8 and uNumerator = -4, so u = 0.5.
            val u = uNumerator / ua


            val vNumerator = (p1.x - p3.x) * (p1.y - p2.y) - (p1.y - p3.y) * (p1.x - p2.x)
            // v is the position along p3-p4; in the same example vNumerator is -4, so v = 0.5.
            val v = vNumerator / ua

            // The bounds are inclusive, so segments that only touch at an end still count as
            // crossing.
            if (u < 0 || u > 1 || v < 0 || v > 1) {
                return null
            }

            val qx = p1.x + u * (p2.x - p1.x)
            val qy = p1.y + u * (p2.y - p1.y)


            // In the example the point is x 1, y 1; y goes back as the first argument and x as the
            // second, with altitude 0.
            return MMELocation(qy, qx, 0.0)

        }


        /* signed perpendicular distance of loc from the line through the two path locations*/
        fun findMinDistance(loc: MMELocation, path: List<MMELocation>): Double {

            // Any path other than exactly two points logs and returns 0.0, the same value a
            // location lying on the line gives.
            if (path.size != 2) {
                Timber.tag("TESTING").d("PathFollower: ERROR finding min distance, not enought path locations!")
                return 0.0
            }
            val pathTargetingDistance = loc.distance(path[0])
            val pathAzimuth = path[0].getDegreeAzimuth(path[1])
            val azFromReference = path[0].getDegreeAzimuth(loc)

            // atan2 of the sine and cosine wraps the azimuth difference into -π to π, so azimuths
            // of 359 and 1 degrees give a small angle rather than nearly a full turn.
            val azimuthDifference = atan2(
                sin(GeoUtilities.radianFrom(pathAzimuth) - GeoUtilities.radianFrom(azFromReference)),
                cos(GeoUtilities.radianFrom(pathAzimuth) - GeoUtilities.radianFrom(azFromReference))
            )

            // Distance to path[0] times the sine of the angle is the perpendicular offset; the
            // negation makes a location whose azimuth from path[0] is larger than the path's come
            // out positive. Example: path azimuth 0 with loc 100 m away at azimuth 90 gives a
            // difference of -π/2, sine -1, and a result of 100.
            return sin(azimuthDifference) * pathTargetingDistance * -1.0
        }


        /**
         * Returns the point on the line through the two path points that lies level with loc along
         * it; it is not clamped at path[1], so a location past the end projects beyond it.
         */
        fun findClosestIntersection(loc: MMELocation, path: List<MMELocation>): MMELocation? {

            if (path.size != 2) {
                Timber.tag("TESTING").d("PathFollower: ERROR finding min distance, not enought path locations!")
                return null
            }

            val pathTargetingDistance = loc.distance(path[0])
            val pathAzimuth = path[0].getDegreeAzimuth(path[1])
            val azFromReference = path[0].getDegreeAzimuth(loc)

            // The difference is not wrapped here because cosine is unchanged by a full turn and by
            // a change of sign.
            val prefix = GeoUtilities.radianFrom(pathAzimuth - azFromReference)

            // Cosine times distance is how far along the path the projection lies. Example: loc 50
            // m from path[0] at azimuth 180, with path azimuth 0, gives -50.
            val intersectionDistance = cos(prefix) * pathTargetingDistance
            if (intersectionDistance >= 0.0)
                return path[0].remoteLoc(intersectionDistance, pathAzimuth)
            else {
                // A negative value means loc lies behind path[0]; path[0] is returned when path[1]
                // is farther from loc than path[0], otherwise path[1].
                return if (loc.distance(path[1]) > pathTargetingDistance)
                    path[0]
                else
                    path[1]
            }
        }


        /**
         * @param polygon list of vertices, the last one connects back to the first
         * @param line the two-point line we are testing intersections with polygon
         * @param onlyClosest when set, more than two intersections are returned sorted by descending distance
         * from the first point of line, and a single intersection is returned as well
         * */
        fun intersections3D(polygon: List<MMELocation>, line: List<MMELocation>, onlyClosest: Boolean): MutableList<MMELocation>? {

            Timber.tag("Vertical ").d("")
            Timber.tag("Vertical").d("intersectionsOfPolygon()")
            // The size of polygon is not checked; an empty polygon runs no edges and ends in null.
            if (line.size != 2) {
                return null
            }

            val interList = mutableListOf<MMELocation>()

            for (i in polygon.indices) {
                val lineA: MutableList<MMELocation>
                if (i == polygon.size - 1) {
                    lineA = mutableListOf(polygon[i], polygon[0])
                } else {
                    lineA = mutableListOf(polygon[i], polygon[i + 1])
                }
                Timber.tag("Vertical").d("Vertical")
                Timber.tag("Vertical").d("Vertical")
                // Crossings are kept in the cartesian coordinates verticalIntersection returns,
                // and the distances below are measured on those values.
                val inter = verticalIntersection(lineA, line)
                if (inter != null && inter.isValid())
                    interList.add(inter)
            }

            Timber.tag("Vertical").d("")
            // The count is reduced as in the planar intersections: more than two gives the extreme
            // pair, two come back nearer-first, one is returned only when onlyClosest is set, and
            // anything else gives null.
            if (interList.size > 2) {

                var maxDistance = 0.0
                var maxDistanceA = interList[0]
                var maxDistanceB = interList[0]

                for (i in interList.indices)
                    for (j in interList.indices) {
                        if (i == j)
                            continue
                        val interA = interList[i]
                        val interB = interList[j]

                        val distance = interA.distance(interB)
                        if (distance > maxDistance) {
                            maxDistance = distance
                            maxDistanceA = interA
                            maxDistanceB = interB
                        }
                    }
                if (onlyClosest)
                    return interList.sortedByDescending { intA -> intA.distance(line.first()) }.toMutableList()

                // The farthest-apart pair is returned with the end nearer the first point of line
                // first.
                if (maxDistanceA.distance(line.first()) > maxDistanceB.distance(line.first()))
                    return mutableListOf(maxDistanceB, maxDistanceA)
                else
                    return mutableListOf(maxDistanceA, maxDistanceB)
            } else if (interList.size == 2) {
                return if (interList[0].distance(line.first()) > interList[1].distance(line.first()))
                    mutableListOf(interList[1], interList[0])
                else
                    interList
            } else if (interList.size == 1 && onlyClosest)
                return interList

            return null
        }

        /**@param lineA first line to test for intersection
         * @param lineB second line to test for intersection
         *
         * @return the MMELocation instance of the point of intersection. lattd longs returned in CARTESIAN COORIDATES*/
        fun verticalIntersection(lineA: List<MMELocation>, lineB: List<MMELocation>): MMELocation? {

            // Both lists are read at indices 0 and 1 without a size check, so a list shorter than
            // two throws IndexOutOfBoundsException.
            Timber.tag("Vertical").d(" verticalIntersection()")
            Timber.tag("Vertical").d("lineA[0]: " + lineA[0].str)
            Timber.tag("Vertical").d(" lineA[1]: " + lineA[1].str)
            Timber.tag("Vertical").d(" lineB[0]: " + lineB[0].str)
            Timber.tag("Vertical").d(" lineB[1]: " + lineB[1].str)


            // Segment parameters s and t are solved with cross products of the direction vectors
            val p1 = lineA[0].toCartesian()
            val p2 = lineA[1].toCartesian()
            val p3 = lineB[0].toCartesian()
            val p4 = lineB[1].toCartesian()

            Timber.tag("Vertical ").d("")

            Timber.tag("Vertical").d(" p1 = " + p1.str)
            Timber.tag("Vertical").d(" p2 = " + p2.str)
            Timber.tag("Vertical").d(" p3 = " + p3.str)
            Timber.tag("Vertical").d(" p4 = " + p4.str)

            val d1 = p2.minus(p1)
            val d2 = p4.minus(p3)

            Timber.tag("Vertical").d("Vertical direction vectors: d1 = " + d1.str)
            Timber.tag("Vertical").d("Vertical direction vectors: d2 = " + d2.str)


            // A zero cross product means the directions are parallel or a segment has zero length,
            // so no unique point exists.
            val d1Xd2 = d1.cross(d2)

            Timber.tag("Vertical").d("Vertical d1 X d2 = " + d1Xd2.str)
            Timber.tag("Vertical").d("Vertical ")


            if (d1Xd2.x != 0.0 || d1Xd2.y != 0.0 || d1Xd2.z != 0.0) {

                val p13 = p3.minus(p1)
                Timber.tag("Vertical").d("Vertical p13 = p1 - p3 = " + p13.str)

                val p13Xd2 = p13.cross(d2)
                val p13Xd1 = p13.cross(d1)
                Timber.tag("Vertical").d("Vertical p13 X d2 = " + p13Xd2.str)
                Timber.tag("Vertical").d("Vertical p13 X d1 = " + p13Xd1.str)
                Timber.tag("Vertical").d("Vertical ")


                // s is the position along lineA and t along lineB, each 0 and 1 at its segment's
                // ends. The division is by the squared length of d1Xd2, which is non-zero on this
                // branch.
                val s = p13Xd2.dot(d1Xd2) / d1Xd2.dot(d1Xd2)
                val t = p13Xd1.dot(d1Xd2) / d1Xd2.dot(d1Xd2)


                // For non-parallel segments that do not meet in 3D, s and t still locate the
                // closest points, so a point on lineA is returned whenever both lie within [0, 1].
                if (!(s < 0.0 || s > 1.0 || t < 0.0 || t > 1.0)) {
                    val pa = p1.add(d1.multiply(s))
                    // y is passed first, x second and z as altitude.
                    val intersection = MMELocation(pa.y, pa.x, pa.z)
                    Timber.tag("Vertical").d("Vertical found intersection: " + intersection.str)
                    return intersection
                } else {
                    // This message goes through print rather than Timber, so it does not appear
                    // under the Vertical tag.
                    print("Vertical outside of segment bounds")
                    return null
                }
            } else {
                Timber.tag("Vertical").d("Vertical paralell")
                return null
            }
        }

        /**
         * Returns the point of segment A-B nearest P: latitude, longitude and altitude are read as
         * x, y and z, the projection is found in the weighted units, and the result is
         * interpolated in the original units.
         */
        fun closestPointOnSegment(A: MMELocation, B: MMELocation, P: MMELocation): MMELocation {

            val ax = A.latitude
            val ay = A.longitude
            val az = A.altitude

            val bx = B.latitude
            val by = B.longitude
            val bz = B.altitude

            val px = P.latitude
            val py = P.longitude
            val pz = P.altitude

            val abx = bx - ax
            val aby = by - ay
            val abz = bz - az

            // Degrees are weighed in metres (about 111,320 m a degree of latitude, times
            // cos(latitude) for longitude) so that they count alike with altitude in metres.
            val kx = 111_320.0
            // The longitude weight uses A's latitude alone for the whole segment.
            val ky = 111_320.0 * cos(Math.toRadians(ax))

            // Projection of P onto A-B, clamped to [0, 1] so the result stays on the segment. A
            // equal to B gives t of 0.
            val lengthSq = abx * kx * abx * kx + aby * ky * aby * ky + abz * abz
            // Example: A at latitude 0, longitude 0 and B at latitude 0, longitude 1, with P at
            // latitude 0.5, longitude 0.5 and all altitudes 0. lengthSq is ky squared and the
            // numerator is half of that, so t is 0.5 and the result is latitude 0, longitude 0.5.
            val t = if (lengthSq == 0.0) 0.0 else max(0.0, min(1.0, ((px - ax) * kx * abx * kx + (py - ay) * ky * aby * ky + (pz - az) * abz) / lengthSq))
            return MMELocation(ax + abx * t, ay + aby * t, az + abz * t)
        }

        fun closestLocation(path: List<MMELocation>, loc: MMELocation): MMELocation? {
            // A one-point path returns that point; an empty path makes first() throw
            // NoSuchElementException.
            if (path.size <= 1)
                return path.first()

            // If no segment point is nearer than this starting value, bestTarget stays null.
            var currentDistance = 9.99999999E7
            var bestTarget: MMELocation? = null

            for (i in 0 until path.size - 1) {

                val pathSegmentTarget = closestPointOnSegment(path[i], path[i + 1], loc)
                val distToSegTarget = pathSegmentTarget.haversineDistance(loc)

                // The strict less-than means a tie keeps the earlier segment's point.
                if (distToSegTarget < currentDistance) {
                    bestTarget = pathSegmentTarget
                    currentDistance = distToSegTarget
                }
            }
            return bestTarget
        }
    }
}
