package com.pridevan.dronekitlibrary.stoptoimage

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEHeading3
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import timber.log.Timber

/**
 * Calculate Stop to Image waypoints for vertical photography
 * @param layout The layout of a survey area in terms of MMELocation objects
 * @param yawAngles An array of yaw values for each waypoint in a [layout]
 * @param indexOfFirstOneToOneWaypoint The index of the first waypoint that is the start of a '1:1' area
 * @param indexOfLastOneToOneWaypoint The index of the last waypoint that is the end of a '1:1' area
 * @param distanceBetweenImages The distance between images
 * @return the list of STI locations of a survey
 */
fun StopToImageLayout.findVerticalSTILocations(layout: MutableList<MMELocation>,
                                               yawAngles: MutableList<Double>,
                                               indexOfFirstOneToOneWaypoint: Int,
                                               indexOfLastOneToOneWaypoint: Int,
                                               distanceBetweenImages: Double) : MutableList<StopToImageLocation> {
    // Resets the shared state. inputOriginIndexes gets one layout index for each entry added to
    // stis, in the same order.
    inputOriginIndexes = mutableListOf<Int>()
    inputLayoutLocs = layout
    stiSegments.clear()

    var previousYaw: Double
    currentLeadIndex = indexOfFirstOneToOneWaypoint

    for (i in 0 until indexOfFirstOneToOneWaypoint) {
        val yaw = yawAngles[i]
        stiSegments.add(mutableListOf(
            StopToImageLocation(
                layout[i],
                yaw,
                isLeadLocation = false,
                leadingFlightIndex = currentLeadIndex,
                isActive = false
            )
        ))
        inputOriginIndexes.add(i)
    }
    // From here on, currentLeadIndex equals i at the start of each pass iteration.
    currentLeadIndex++

    Timber.tag("TESTING").d("STI: starting index: $indexOfFirstOneToOneWaypoint, and endIndex: $indexOfLastOneToOneWaypoint, for total locs input: ${layout.size}")
    // Each iteration covers the leg from i - 1 to i and emits entries for waypoint i - 1 only. The
    // loop is empty when both indexes are equal.
    for (i in indexOfFirstOneToOneWaypoint + 1 .. indexOfLastOneToOneWaypoint) {
        Timber.tag("TESTING").d("STI: index i = $i")
        previousYaw = yawAngles[i - 1]
        var currentLocation = layout[i - 1]
        var nextLocation = layout[i]
        val heading3 = currentLocation.getAzimuthAndElevation(nextLocation)

        val relevantLocs = mutableListOf<MMELocation>()
        relevantLocs.add(currentLocation)
        relevantLocs.add(nextLocation)

        // The same yaw at both ends means a straight leg, which is subdivided. Otherwise only the
        // leg's start point is kept, marked inactive.
        if (previousYaw == yawAngles[i]) {
            // this does mean that even a single waypoint index in the one to one pass can have multiple STI locs depending on step distance
            val subLocs = findVerticalSTILocationsForPass(this, relevantLocs, previousYaw, currentLocation, heading3, distanceBetweenImages)
            stiSegments.add(subLocs)
            // One origin index per sub-location keeps inputOriginIndexes aligned with stis.
            for (loc in subLocs)
                inputOriginIndexes.add(i - 1)
        } else {
            stiSegments.add(mutableListOf(
                StopToImageLocation(
                    currentLocation,
                    previousYaw,
                    isLeadLocation = false,
                    leadingFlightIndex = i - 1,
                    isActive = false
                )
            ))
            inputOriginIndexes.add(i - 1)
        }
        currentLeadIndex++
    }
    stiSegments.add(mutableListOf(
        StopToImageLocation(
            layout[indexOfLastOneToOneWaypoint],
            yawAngles[indexOfLastOneToOneWaypoint],
            isLeadLocation = false,
            leadingFlightIndex = indexOfLastOneToOneWaypoint,
            isActive = false
        )
    ))
    inputOriginIndexes.add(indexOfLastOneToOneWaypoint)
    for (i in indexOfLastOneToOneWaypoint + 1 until layout.size) {
        val yaw = yawAngles[i]
        val loc = layout[i]
        stiSegments.add(mutableListOf(
            StopToImageLocation(
                loc,
                yaw,
                isLeadLocation = false,
                leadingFlightIndex = i,
                isActive = false
            )
        ))
        inputOriginIndexes.add(i)
    }

    // Segments are flattened in order so stis matches inputOriginIndexes entry for entry.
    stis.clear()
    for (i in stiSegments)
        for (j in i)
            stis.add(j)
    stiLocs = makeLocations(stis)
    return stis

}

/**
 * Returns the leg start (lead, active) plus points every distanceBetweenImages along the leg. For
 * example, a 50 m leg with a 10 m step gives the start plus points at 10, 20, 30 and 40 m; the 50
 * m step ends the loop.
 */
private fun findVerticalSTILocationsForPass(layout: StopToImageLayout,
                                            relevantLocs: MutableList<MMELocation>,
                                            course: Double,
                                            currentLocation: MMELocation,
                                            heading3: MMEHeading3,
                                            distanceBetweenImages: Double) : MutableList<StopToImageLocation> {
    val subLocations = mutableListOf<StopToImageLocation>()
    subLocations.add(
        StopToImageLocation(
            currentLocation,
            course,
            isLeadLocation = true,
            leadingFlightIndex = layout.currentLeadIndex,
            isActive = true
        )
    )

    var nextLoc = currentLocation
    var keepLooping = true
    // Surface length of the leg. Steps move in 3D but are measured with haversine distance.
    val distanceTotal = relevantLocs[0].haversineDistance(relevantLocs[1])

    // step along the pass until the end point is reached or is closer than 2 m
    while (keepLooping) {
        // distanceBetweenImages must be positive: at zero, nextLoc never moves and the loop never
        // ends on a leg longer than 2 m.
        nextLoc = nextLoc.remoteLoc3D(distanceBetweenImages, heading3.azimuth, heading3.elevation)

        val newDistance = currentLocation.haversineDistance(nextLoc)
        val finalDistance = nextLoc.haversineDistance(relevantLocs[1])
        if (newDistance < distanceTotal && finalDistance > 2) {
            subLocations.add(
                StopToImageLocation(
                    nextLoc,
                    course,
                    isLeadLocation = false,
                    leadingFlightIndex = layout.currentLeadIndex,
                    isActive = true
                )
            )
        } else {
            keepLooping = false
        }
    }
    return subLocations
}
