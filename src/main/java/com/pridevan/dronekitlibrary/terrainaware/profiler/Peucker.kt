package com.pridevan.dronekitlibrary.terrainaware.profiler

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.area
import kotlin.math.pow

internal class Peucker {


    /**
     * Applies the Douglas-Peucker simplification algorithm to reduce [PeuckerPoint]s.
     *
     * @param elevationArray array with elevation values
     * @param distanceArray array with distance values from the start of the profile.
     * @param waypointIndexArray the start and end indices of the array between which to perform the point reduction
     * @param epsion Perpindicular distance value between points and the line, above which the point is retained.
     * @return Array of indices of points to be retained.
     */
    internal fun simplify(elevationArray: List<Double>, distanceArray: List<Double>, waypointIndexArray: List<Int>, epsion: Double): MutableList<Int> {

        val listAfterPeucker = ArrayList<Int>()

        // Each pair of consecutive waypoint indices is a segment with both ends included. Fewer
        // than two entries gives an empty result.
        for (i in 0 until waypointIndexArray.size - 1) {
            val peuckerPoints = ArrayList<PeuckerPoint>()
            for (index in waypointIndexArray[i] until waypointIndexArray[i + 1] + 1) {
                val x = distanceArray[index]
                val y = elevationArray[index]
                peuckerPoints.add(PeuckerPoint(x, y))
            }

            //Check if the size of arrays between two waypoints is more than 2
            val intermediateReturn: MutableList<Int>

            if (peuckerPoints.size > 2) {
                //Perform point reduction across the transversed distance (peucker points) between two waypoints greater than 2
                intermediateReturn = douglasPeuckerReduction(peuckerPoints, epsion, false)

                //Point indexes for the the arrays that are reduced are within each reduction block without knowledge of
                //larger set of terrain profile points. Hence, we log to larger master array
                if (listAfterPeucker.size > 0) {
                    for (x in intermediateReturn.indices) {
                        // Segment indices start at 0. The list's last entry is the previous
                        // segment's end waypoint, so adding it makes them absolute. With waypoints
                        // [0, 4, 9], local 0..5 becomes 4..9.
                        intermediateReturn[x] = intermediateReturn[x] + listAfterPeucker[listAfterPeucker.size - 1]
                    }
                    listAfterPeucker.addAll(intermediateReturn)
                } else {
                    listAfterPeucker.addAll(intermediateReturn)
                }
            } else {
                val twoSizedArray = ArrayList<Int>()
                twoSizedArray.add(waypointIndexArray[i])
                twoSizedArray.add(waypointIndexArray[i + 1])
                listAfterPeucker.addAll(twoSizedArray)
            }
        }

        // Neighbouring segments share their boundary index. The set drops the repeat and keeps
        // sorted order, so [0, 2, 4, 4, 9] becomes [0, 2, 4, 9].
        return listAfterPeucker.sorted().toMutableSet().toMutableList()
    }

    internal fun douglasPeuckerReduction(peuckerPoints: List<PeuckerPoint>, epsilon: Double, useLocations: Boolean): MutableList<Int> {

        if (peuckerPoints.size < 3) {
            val outArray2 = ArrayList<Int>()
            for (i in peuckerPoints.indices)
                outArray2.add(i)
            return outArray2
        }

        val secondLastIndex = peuckerPoints.size - 1
        val finalIndexList = ArrayList<Int>()

        finalIndexList.add(0)
        finalIndexList.add(secondLastIndex)

        // Check if the first and last points are the same. This forces
        // the first point to be added so we have to keep a copy in this case.
        var lastIndex = secondLastIndex
        // Trailing points equal to the first are skipped so that the recursion's base line has
        // nonzero length.
        while (peuckerPoints[0].equaltTo(peuckerPoints[lastIndex])) {
            lastIndex = lastIndex - 1
        }

        finalIndexList.add(lastIndex)
        // The recursion returns only split points, unsorted. The endpoints come from the list
        // above and may repeat, which simplify removes.
        val retList = douglasPeuckerReduction(peuckerPoints, 0, lastIndex, epsilon, useLocations)
        finalIndexList.addAll(retList)

        val sortedFinalIndexList = finalIndexList.sorted().toMutableList()

        return sortedFinalIndexList
    }

    /**
     * Runs the Douglas-Peucker recursive algorithm.
     */
    internal fun douglasPeuckerReduction(peuckerPoints: List<PeuckerPoint>, startIndex: Int, lastIndex: Int, epsilon: Double, useLocations: Boolean): MutableList<Int> {
        val retList = ArrayList<Int>()

        var distMax = 0.0
        var index = 0

        // lastIndex is excluded. startIndex is scanned but lies on the line.
        for (idx in startIndex until lastIndex) {

            val p = peuckerPoints[idx]
            val a = peuckerPoints[startIndex]
            val b = peuckerPoints[lastIndex]
            val d: Double
            if (useLocations) {
                val pl = MMELocation(p.x, p.y, 0.0)
                val al = MMELocation(a.x, a.y, 0.0)
                val bl = MMELocation(b.x, b.y, 0.0)
                d = perpendicularDistanceOf(pl, al, bl)
            } else {
                d = perpendicularDistanceOf(p, a, b)
            }
            if (d > distMax) {
                index = idx
                distMax = d
            }
        }

        // index stays 0 when no point lies off the line. Splitting at 0 would repeat the call on
        // the same range without end.
        if (distMax > epsilon && index != 0) {
            //push the indexes into stack
            retList.add(index)

            val at = douglasPeuckerReduction(peuckerPoints, startIndex, index, epsilon, useLocations)
            val bt = douglasPeuckerReduction(peuckerPoints, index, lastIndex, epsilon, useLocations)

            retList.addAll(at)
            retList.addAll(bt)

        }

        var out = " "
        for (integer in retList) {
            out = "$out, $integer"
        }

        return retList
    }


    internal fun perpendicularDistanceOf(p: PeuckerPoint, a: PeuckerPoint, b: PeuckerPoint): Double {

        //Formula for calculating point to line distance
        // D = 2*(area of the triangle formed by point and line segment)/(line segment length)
        val areaTriangle = 0.5 * Math.abs(a.x * b.y + b.x * p.y + p.x * a.y - b.x * a.y - p.x * b.y - a.x * p.y)
        // Example: a (0,0), b (4,0), p (2,3) gives area 6 and distance 2·6/4 = 3.
        val baseLength = Math.sqrt((a.x - b.x).pow(2) + (a.y - b.y).pow(2))
        // finally we can have perpendicular distance
        return 2 * areaTriangle / baseLength
    }


    /**
     * Calculates the shortest 2D distance between a [MMELocation] and a line defined by two coordinates.
     *
     * @param p test point
     * @param pa one point of the line
     * @param pb another point of the line
     *
     * @return the distance
     */
    internal fun perpendicularDistanceOf(p: MMELocation, pa: MMELocation, pb: MMELocation): Double {
        val tri = listOf<MMELocation>(pa, p, pb)
        val area = tri.area()
        val base = pa.distance(pb)
        // A zero-length base yields 0, so that range is never split.
        if (base == 0.0) return 0.0
        return 2.0 * area / base
    }


}
