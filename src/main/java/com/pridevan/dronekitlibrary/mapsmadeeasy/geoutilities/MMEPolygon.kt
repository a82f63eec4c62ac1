/*
 * Extension functions treat a list of MMELocation vertices as a polygon ring and compute its area,
 * perimeter, point containment, centroids, offset outlines and guide lines. Several wrap the last
 * vertex back to the first, while centerMass and centerMass3Dimensional drop a final vertex that
 * repeats the first. Some functions build on others: area hands its planar sum to sqAcres,
 * scaleConvex moves vertices relative to centerMass, and scaleConcave sorts candidate corners with
 * containsLocation. None of the functions keeps state of its own between calls.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

/**
 * This is the shoelace formula on a flat projection. Each vertex becomes x and y by scaling its
 * degrees by one constant, and x is also scaled by the cosine of that vertex's latitude. The cross
 * terms of each edge, including the wrap from last to first, are summed, halved and made positive
 * before sqAcres converts them. An empty list gives 0.0, and so does a single vertex, because its
 * only term cancels. A repeated closing vertex adds a zero-length edge whose term is zero.
 */
fun List<MMELocation>.area(): Double {

            val temps: ArrayList<Double> = ArrayList()
            var areaSum = 0.0

            (0 until size).forEach { i ->
                val j = (i + 1) % size

                // convert lat/Long to x, y points

                val xi = this[i].longitude * 111133.14198903814 * Math.cos(
                    GeoUtilities.radianFrom(
                        this[i].latitude
                    )
                )  // scale x by the cosine of the latitude.
                val yi = this[i].latitude * 111133.14198903814
                val xj = this[j].longitude * 111133.14198903814 * Math.cos(
                    GeoUtilities.radianFrom(
                        this[j].latitude
                    )
                )  // scale x by the cosine of the latitude.
                val yj = this[j].latitude * 111133.14198903814


                // The modulo on j pairs the last vertex with the first. The sign of each term
                // depends on winding, which is why the total is taken as an absolute value.
                val temp = (xi * yj) - (xj * yi)
                temps.add(temp)
            }
            temps.forEach { i ->
                areaSum += i
            }
            // Halving the summed cross terms gives the signed area, and abs makes clockwise and
            // counter-clockwise rings give the same value.
            return sqAcres(Math.abs(areaSum / 2.0))
        }


/**
 * This function and the extension above would both compile to a static method named area taking a
 * List, so the JVM name areaOf keeps their signatures apart; Kotlin callers still write
 * area(polygon).
 */
@JvmName("areaOf")
fun area(polygon: List<MMELocation>): Double = polygon.area()

/**
 * Sums distances between consecutive vertices only, with no edge from the last vertex back to the
 * first, so a closed outline is measured fully only when its first vertex is repeated at the end.
 * An empty or one-vertex list gives 0.0 because the range below is then empty.
 */
fun List<MMELocation>.perimeter(): Double {

            val numberOfPointsInPolygon = size - 1 // -1 because we are doing a closed loop (origin is end) this will have little difference with polygons having a high number of locations.
            var perimeter = 0.0

            (0 until numberOfPointsInPolygon).forEach { i ->
                perimeter += this[i].distance(this[i + 1])
            }

            return perimeter
        }


/**
 * Even-odd test on the plane through the first three vertices. All vertices and the query are
 * converted with toEarthCenteredEarthFixed and taken relative to the first vertex. They are then
 * reduced to 2D pairs made of their dot products with u and v.
 */
fun List<MMELocation>.containsLocation3D(location: MMELocation): Boolean {
    // Need at least 3 points to define a plane
    if (this.size < 3) return false

    val points = this.map { it.toEarthCenteredEarthFixed() }
    val locationEcef = location.toEarthCenteredEarthFixed()

    // Create a local 2D coordinate system on the plane defined by first 3 points
    val origin = points[0]
    val v1 = MMEVector3(
        points[1].x - origin.x,
        points[1].y - origin.y,
        points[1].z - origin.z
    )
    val v2 = MMEVector3(
        points[2].x - origin.x,
        points[2].y - origin.y,
        points[2].z - origin.z
    )

    // Get normal to the plane (cross product of v1 and v2)
    val normal = MMEVector3(
        v1.y * v2.z - v1.z * v2.y,
        v1.z * v2.x - v1.x * v2.z,
        v1.x * v2.y - v1.y * v2.x
    )

    // Create orthonormal basis for the plane
    val u = v1.normalize()
    val v = normal.cross(u).normalize()

    // Project points onto 2D plane
    val pts2D = points.map { point ->
        val relative = MMEVector3(
            point.x - origin.x,
            point.y - origin.y,
            point.z - origin.z
        )
        relative.dot(u) to relative.dot(v)
    }

    // Project test location
    val locRelative = MMEVector3(
        locationEcef.x - origin.x,
        locationEcef.y - origin.y,
        locationEcef.z - origin.z
    )
    val locPt = locRelative.dot(u) to locRelative.dot(v)

    // Perform point-in-polygon test in 2D
    var inside = false
    // j trails i and starts at the last index, so the first pass tests the closing edge from the
    // last vertex to the first.
    var j = pts2D.size - 1

    for (i in pts2D.indices) {
        // An edge counts only if its ends lie on opposite sides of the query's second coordinate.
        // That check runs first and short-circuits, so the division never sees two equal second
        // coordinates. The query must also lie before the edge's crossing point along the first
        // axis. Each counted edge flips inside, so an odd count means inside.
        if (((pts2D[i].second > locPt.second) != (pts2D[j].second > locPt.second)) &&
            (locPt.first <
                    (pts2D[j].first - pts2D[i].first) * (locPt.second - pts2D[i].second) /
                    (pts2D[j].second - pts2D[i].second) + pts2D[i].first)
        ) {
            inside = !inside
        }
        j = i
    }

    return inside
}


/**
 * Even-odd ray casting directly on latitude and longitude, counting edges at or above the query's
 * longitude. Take the square (0,0),(0,1),(1,1),(1,0) as (lat,lon) with the query (0.5,0.5). Only
 * edge (0,1)-(1,1) spans latitude 0.5 and sits at longitude 1 ≥ 0.5, so one flip gives true. An
 * empty list gives false.
 */
fun List<MMELocation>.containsLocation(loc: MMELocation): Boolean {

        val locationLatsInPolygon = mutableListOf<Double>()
        val locationLongsInPolygon = mutableListOf<Double>()

        this.forEach { latLong ->
            locationLatsInPolygon.add(latLong.latitude)
            locationLongsInPolygon.add(latLong.longitude)
        }

        var oddNumberOfNodes = false

        (locationLatsInPolygon.indices).forEach { i ->
            // Ray casting: count the edges crossed by the location's latitude on the far side of its longitude.
            val j = (i + 1) % locationLatsInPolygon.size

            val minLat: Double
            val maxLat: Double
            // Ordering the edge's ends lets the span test below work for edges running in either
            // direction.
            if (locationLatsInPolygon[i] < locationLatsInPolygon[j]) {
                minLat = locationLatsInPolygon[i]
                maxLat = locationLatsInPolygon[j]
            } else {
                minLat = locationLatsInPolygon[j]
                maxLat = locationLatsInPolygon[i]
            }

            // The lower bound is strict and the upper bound inclusive, so a vertex exactly on the
            // query latitude is counted by only one of its two edges. The longitude clause skips
            // edges whose ends both lie at or below the query longitude.
            if (loc.latitude > minLat &&
                loc.latitude <= maxLat
                && (loc.longitude < locationLongsInPolygon[i] || loc.longitude <= locationLongsInPolygon[j])
            ) {

                // Edges whose latitudes differ by less than 0.000001 get a slope of 1E27 instead
                // of dividing by a near-zero difference.
                val slope = if (Math.abs(locationLatsInPolygon[j] - locationLatsInPolygon[i]) < 0.000001) {
                    1E27
                } else {
                    (locationLongsInPolygon[j] - locationLongsInPolygon[i]) / (locationLatsInPolygon[j] - locationLatsInPolygon[i])
                }
                // constant and slope express the edge's longitude as a linear function of
                // latitude. elev is that longitude at the query latitude, and the edge counts when
                // the query longitude is at or below it.
                val constant = locationLongsInPolygon[i] - slope * locationLatsInPolygon[i]
                val elev = constant + slope * loc.latitude

                if (loc.longitude <= elev) {
                    oddNumberOfNodes = !oddNumberOfNodes
                }
            }
        }
        return oddNumberOfNodes
    }



/**
 * Plain average of vertex latitudes and longitudes, not an area-weighted centroid, with altitude
 * set to 0.0. For (0,0),(0,2),(2,2),(2,0),(0,0), the repeated closing vertex is dropped, leaving 4
 * vertices and giving (1,1). An empty list returns null, and a single vertex is returned as is.
 */
fun List<MMELocation>.centerMass(): MMELocation? {

    if (this.isEmpty()) return null
    if (this.size == 1) return this[0]
    var size = this.size
    val firstLocation = this.firstOrNull()
    val lastLocation = this.lastOrNull()

    if (firstLocation != null && lastLocation != null) {
        if (Math.abs(firstLocation.latitude - lastLocation.latitude) < 0.00000001
            && Math.abs(firstLocation.longitude - lastLocation.longitude) < 0.00000001) // closed polygon: skip the repeated last point
            size -= 1
    }

    var totalLat = 0.0
    var totalLong = 0.0
    (0 until size).forEach { i ->
        totalLat += this[i].latitude
        totalLong += this[i].longitude
    }
    return MMELocation((totalLat) / size, (totalLong) / size, 0.0)

}



/**
 * This function will scale a CONVEX polygon either outward (away from center of mass) or inward (inside of original polygon).
 */

fun List<MMELocation>.scaleConvex(distance: Double,
                                  inside: Boolean
): List<MMELocation>? {
    // An empty list makes centerMass null, and so the whole result null. Otherwise the output has
    // one moved vertex per input vertex, in the same order.
    val cg = centerMass()

    return cg?.let { com ->
        // Shift every location along its azimuth to the center of mass.
        val expandedPoly = mutableListOf<MMELocation>()
        this.forEachIndexed { index, mmeLocation ->
            val angle = mmeLocation.getDegreeAzimuth(com)
            if (!inside) {
                // Subtracting 180 reverses the azimuth toward the center, so a positive distance
                // pushes the vertex away from it.
                expandedPoly.add(mmeLocation.remoteLoc(distance, GeoUtilities.fixDegreeToZeroTo360(angle - 180.0)))

            } else {
                expandedPoly.add(mmeLocation.remoteLoc(distance, angle))
            }
        }

        expandedPoly.toList()

    }
}


/**
 * Each edge of the closed ring is shifted by distance to its left (azimuth +90) and to its right
 * (+270), and the shifted edges are lengthened through createLineAway. Each shifted edge is then
 * intersected with the next edge's copy on the same side. A corner is taken from the left side
 * when containsLocation on the original list matches inside, otherwise from the right side under
 * the same test. If neither qualifies the corner is dropped, so the result can have fewer corners
 * than the input.
 */
fun List<MMELocation>.scaleConcave(distance: Double, inside: Boolean): List<MMELocation>? {
    val targetPoly = mutableListOf<MMELocation>()
    val lastLocation = this.lastOrNull()
    val firstLocation = this.firstOrNull()
    val polyWithFirst = this.toMutableList()

    if (lastLocation != null && firstLocation != null && !lastLocation.isSameAs(firstLocation)) {
        polyWithFirst.add(firstLocation) // always add first if the last and first are not the same.
    }

    val concaveLines = mutableListOf<List<MMELocation>>()
    val dogLegLines = mutableListOf<List<MMELocation>>()
    (0 until  polyWithFirst.size-1).forEach { index ->
        val startLoc = polyWithFirst[index]
        // Pairs run over the closed ring, so n+1 entries give n edges.
        val endLoc = polyWithFirst[index + 1]
        val lineStartToEnd = startLoc.distance(endLoc)
        val az = startLoc.getDegreeAzimuth(endLoc)
        val leftAz = GeoUtilities.fixDegreeToZeroTo360(az + 90)
        val rightAz = GeoUtilities.fixDegreeToZeroTo360(az + 270)

        // remote locations are for leftside buffer which concave have leftside concaves, OR rightside buffer which concave have rightside concaves.
        val rightLeftStartLoc = startLoc.remoteLoc(distance, leftAz)
        val rightLeftEndLoc = endLoc.remoteLoc(distance, leftAz)

        val rightRightStartLoc = startLoc.remoteLoc(distance, rightAz)
        val rightRightEndLoc = endLoc.remoteLoc(distance, rightAz)

        // The third argument is twice the edge length, but never below 250.0, and both sides use
        // the same value.
        concaveLines.add(MMELineCreator.createLineAway(rightLeftStartLoc, rightLeftEndLoc, Math.max(lineStartToEnd * 2,250.0)))
        dogLegLines.add(MMELineCreator.createLineAway(rightRightStartLoc, rightRightEndLoc, Math.max(lineStartToEnd * 2,250.0)))
    }

    concaveLines.forEachIndexed { index, line ->
        val dogLine = dogLegLines[index]
        // The last shifted edge pairs with the first, which yields the corner at the ring's
        // starting vertex; corner i otherwise belongs to vertex i+1.
        val targetLine = if (index == concaveLines.size - 1) {
            concaveLines[0]
        } else {
            concaveLines[index + 1]
        }

        val dogTargetLine = if (index == concaveLines.size - 1) {
            dogLegLines[0]
        } else {
            dogLegLines[index + 1]
        }

        val intersection = MMEIntersectionHandler.intersection(line, targetLine)
        val dogLegIntersection = MMEIntersectionHandler.intersection(dogLine, dogTargetLine)

        // When both candidates qualify, the left-side one is used.
        if (intersection != null && this.containsLocation(intersection) == inside) {
            targetPoly.add(intersection)
        } else if (dogLegIntersection != null && this.containsLocation(dogLegIntersection) == inside) {
            targetPoly.add(dogLegIntersection)
        }
    }
    val firstTarget = targetPoly.firstOrNull()
    firstTarget?.let { targetPoly.add(it) } // stitch end line to beginning line

    // now I need to check for lines crossing themselves on the inner space
    return if ((!inside) || targetPoly.isEmpty()) {
       // An empty input reaches this point with no corners, so it returns an empty list rather
       // than null.
       targetPoly.toList()
    } else {
        ConcavePolygonScaler().findMajorSubPolygonsFrom(targetPoly)
    }
}


/**
 * Returns two endpoints of a line through centerMass along azimuth. Each endpoint is 1.5 times the
 * greatest vertex distance from the center; the second uses a negated distance on the same
 * azimuth. For example, a farthest vertex 100 away gives endpoints 150 on each side. An empty list
 * gives null.
 */
fun List<MMELocation>.findCenterLine(azimuth: Double): List<MMELocation>? {
    return centerMass()?.let { cg ->
         var distanceFromCenterOfMass = 0.0
        this.forEach { location ->
            val distance = location.distance(cg)
            if (distance > distanceFromCenterOfMass) {
                distanceFromCenterOfMass = distance
            }
        }

        val tempLocs = mutableListOf(
            cg.remoteLoc(distanceFromCenterOfMass * 1.5, azimuth),
            cg.remoteLoc(-(distanceFromCenterOfMass * 1.5), azimuth)
        )
        tempLocs
    }
}

/**
 * Like centerMass, but it also averages altitude and returns null for fewer than two points. The
 * closing vertex is dropped only when latitude and longitude match within 0.00000001 and altitude
 * within 0.000001.
 */
fun List<MMELocation>.centerMass3Dimensional(): MMELocation? {

    if (this.size < 2) return null
    var size = this.size
    val firstLocation = this.first()
    val lastLocation = this.last()

    if ((Math.abs(firstLocation.latitude - lastLocation.latitude)) < 0.00000001
        && (Math.abs(firstLocation.longitude - lastLocation.longitude)) < 0.00000001
        && (Math.abs(firstLocation.altitude - lastLocation.altitude)) < 0.000001)
        size -= 1 // closed polygon: skip the repeated last point

    var totalLat = 0.0
    var totalLong = 0.0
    var totalAlt = 0.0

    (0 until size).forEach { i ->
        totalLat += this[i].latitude
        totalLong += this[i].longitude
        totalAlt += this[i].altitude
    }
    return MMELocation((totalLat) / size, (totalLong) / size, (totalAlt) / size)
}



/**
 * Builds a line through the caller-supplied com along the longest segment's azimuth. Each endpoint
 * is 1.5 times the largest haversine distance from com to a vertex. The first endpoint is given
 * +altitude, and the one on the opposite azimuth is given -altitude. An empty list gives azimuth
 * 0.0 and distance 0.0.
 */
fun List<MMELocation>.findVerticalCenterLine(altitude: Double, com: MMELocation): List<MMELocation>? {

    val azimuth = this.findPlaneAzimuth()

    var distanceFromCenterOfMass = 0.0
    this.forEach { location ->
        val distance = location.haversineDistance(com)
        if (distance > distanceFromCenterOfMass) {
            distanceFromCenterOfMass = distance
        }
    }

    return mutableListOf(
        com.remoteLoc3D(distanceFromCenterOfMass * 1.5, azimuth,altitude),
        com.remoteLoc3D(distanceFromCenterOfMass * 1.5, GeoUtilities.fixDegreeToZeroTo360(azimuth + 180),-altitude)
    )
}



/**
 * Only consecutive pairs are checked, so the closing edge is ignored unless the first vertex is
 * repeated at the end. The strict comparison keeps the earlier of two equally long segments, and
 * fewer than two vertices return 0.0.
 */
fun List<MMELocation>.findPlaneAzimuth(): Double {
    // azimuth of the longest segment
    var maxDistance = -5000.0
    var azimuth = 0.0
    (1 until this.size).forEach { i ->
        val distance = this[i - 1].distance(this[i])
        if (distance > maxDistance) {
            azimuth = this[i - 1].getDegreeAzimuth(this[i])
            maxDistance = distance
        }
    }

    return azimuth
}

/**
 * Gives one azimuth per consecutive pair, so n vertices give n-1 values and fewer than two give an
 * empty list.
 */
fun List<MMELocation>.findPlaneAzimuths(): List<Double> {
    val temp = mutableListOf<Double>()
    (1 until this.size).forEach { i ->
        temp.add(this[i - 1].getDegreeAzimuth(this[i]))
    }
    return temp
}


/**
 * Converts square meters through square feet and square miles to acres. For example, 10000 sq m ×
 * 3.28084² ≈ 107639 sq ft, ÷ 27878400 ≈ 0.003861 sq mi, × 640 ≈ 2.471 acres.
 */
fun List<MMELocation>.sqAcres(sqMeters: Double): Double {
    val sqFt = ((sqMeters * 3.28084) * 3.28084) // sq meters to sq feet
    val sqMiles = sqFt / 5280.0 / 5280.0 // sq feet to sq miles
    val sqAcres = sqMiles * 640 // sq miles to sq acres
    return sqAcres
}
