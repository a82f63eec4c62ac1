/*
 * Builds a 3D flight route from waypoints and boundary polygons, switching between surveyHeight
 * and safeHeight where the waypoint legs cross boundaries. findUpAndOvers merges the waypoints
 * with the boundary crossings on their legs. It then walks the merged points, calling
 * findAscension to place a climb and findReturn to place a descent. Both helpers append to the
 * shared tempUpAndOvers and targetInputIndexes lists and flip atSafeHeight, so they must run only
 * inside that walk. The result is trimmed and published as upAndOvers, and findLineGroupings can
 * then sort its consecutive point pairs into level and vertical legs.
 */
package com.pridevan.dronekitlibrary.routecreators.upandoveralgorithms

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.containsLocation

import timber.log.Timber
import kotlin.math.absoluteValue

open class UpAndOverAlgorithm {

    var surveyHeight = 0.0
    var safeHeight = 0.0

    /**
     * Target waypoint numbers recorded alongside tempUpAndOvers: usually the next waypoint's
     * index, -1 after some climbs and 0 for the final point; some entries are inserted at position
     * tempUpAndOvers.size-2 rather than appended.
     */
    internal var targetInputIndexes = mutableListOf<Int>()
    /**
     * After findUpAndOvers this is the same list object as tempUpAndOvers, so the clear() at the
     * start of the next call also empties any list a caller kept.
     */
    var upAndOvers = mutableListOf<MMELocation>()
    internal var tempUpAndOvers = mutableListOf<MMELocation>()
    internal var boundaries = listOf<List<MMELocation>>()

    internal var bufferDistance = 0.0
    /**
     * Minimum leg length needed before a descent or climb is placed; with a buffer of 5.0 a leg
     * must exceed 10.5.
     */
    internal var clearDistance = 0.0
    internal var verticalStackDistance = 0.0
    /**
     * Altitude state of the route built so far; findReturn sets it false after a descent and
     * findAscension sets it true.
     */
    internal var atSafeHeight = false

    var safePaths = mutableListOf<MutableList<MMELocation>>()
    var surveyPaths = mutableListOf<MutableList<MMELocation>>()
    var verticalStacks = mutableListOf<MutableList<MMELocation>>()

    open fun findLineGroupings() {
        // With an empty route the three lists keep their previous contents; a single-point route
        // resets them and adds nothing, since the range 0..-1 is empty.
        if (upAndOvers.size > 0) {
            safePaths = mutableListOf()
            surveyPaths = mutableListOf()
            verticalStacks = mutableListOf()
            for (loc in 0..upAndOvers.size-2) {
                val loc1 = upAndOvers[loc]
                val loc2 = upAndOvers[loc+1]
                // The safe test runs first, so when safeHeight equals surveyHeight every pair
                // lands in safePaths; altitudes 50,50,20,20 give one safe path, one vertical stack
                // and one survey path.
                when {
                    loc1.altitude == safeHeight && loc2.altitude == safeHeight -> safePaths.add(mutableListOf(loc1, loc2))
                    loc1.altitude == surveyHeight && loc2.altitude == surveyHeight -> surveyPaths.add(mutableListOf(loc1, loc2))
                    else -> verticalStacks.add(mutableListOf(loc1, loc2))
                }
            }
        }
    }
    
    fun findUpAndOvers(
        waypoints: List<MMELocation>,
        boundariesInit: List<List<MMELocation>>,
        safeAltitude: Double,
        surveyAltitude: Double,
        buffer: Double,
        includeIntersections: Boolean
    ) {
        // Fewer than two waypoints leaves all earlier results untouched.
        if (waypoints.size < 2) {
            return
        }

        targetInputIndexes.clear()
        upAndOvers.clear()
        tempUpAndOvers = mutableListOf()
        surveyHeight = surveyAltitude
        safeHeight = safeAltitude

        // Example: survey 60 with safe 40 flies both at 60.
        if (surveyHeight > safeHeight) safeHeight = surveyHeight

        bufferDistance = buffer
        clearDistance = bufferDistance * 2.1
        // Horizontal offset between the two points of a climb or descent pair.
        verticalStackDistance = 10.0
        // The route starts at safe height.
        atSafeHeight = true

        boundaries = boundariesInit
        var locs = mutableListOf<MMELocation>()
        // Index of the original waypoint for each location, -1 for boundary intersections
        var indexLocations = mutableListOf<Int>()
        // Each leg contributes its start waypoint, followed by its boundary crossings in the order
        // MMEIntersectionHandler returns them.
        for (loc in 0..waypoints.size - 2) {
            val initLoc = waypoints[loc]
            val termLoc = waypoints[loc + 1]

            locs.add(initLoc)
            indexLocations.add(loc)
            val bdryIntersections = MMEIntersectionHandler.intersections(boundaries.map {it}, listOf(initLoc, termLoc))
            val intersections = bdryIntersections?: listOf()
            // Crossings found on the first or last leg are never inserted.
            if ((loc != 0 || intersections.isEmpty()) && (loc != waypoints.size - 2 || intersections.isEmpty())) {
                for (sect in intersections) {
                    if (includeIntersections) {
                        locs.add(sect)
                        indexLocations.add(-1)
                    }
                }
            }
        }
        // The final waypoint is appended here because each leg adds only its start.
        locs.add(waypoints[waypoints.size - 1])
        indexLocations.add(waypoints.size - 1)

        // Altitude state as of the previously visited location
        var wasAtSafeHeight = atSafeHeight
        Timber.tag("TESTING").d("\nUpAndOvers\nUpAndOvers\nUpAndOvers")
        // Number of consecutive stacked (-2) locations passed since the last other location
        var stackedCount = 0
        var segmentLoc: MMELocation
        var indexLoc: Int
        var index = -1
        // index is the last consumed position; each pass handles locs[index+1], and the helpers
        // may move index forward. locs.size-1 is never visited here and is added after the loop.
        loop@ while (index < locs.size - 2) {
            val nextIndex = index+1
            indexLoc = indexLocations[nextIndex]
            segmentLoc = locs[nextIndex]

            // Branch order matters: with three waypoints, indexLoc 1 is also the second-to-last
            // waypoint, and the first branch wins.
            when {
                //  The second waypoint may lie inside the first boundary
                indexLoc == 1 -> if (boundaries.firstOrNull()?.containsLocation(segmentLoc) == true) {
                    // findReturn appends the points up to where it descends and returns that
                    // position, so the loop resumes just after it.
                    index = findReturn(nextIndex, locs, indexLocations)
                    continue@loop
                } else {
                    tempUpAndOvers.add(makeLocation(segmentLoc, atSafeHeight))
                    targetInputIndexes.add(indexLoc + 1)
                }
                indexLoc == waypoints.size-2 -> {
                    // Climb back to safe height before the second-to-last waypoint
                    findAscension(nextIndex, locs, indexLocations)
                    segmentLoc = locs[nextIndex]
                    tempUpAndOvers.add(makeLocation(segmentLoc, atSafeHeight))
                    targetInputIndexes.add(-1)
                }
                indexLoc == -2 -> {
                    stackedCount++
                    val toggledAtSafeHeight = !wasAtSafeHeight
                    // Looks two entries ahead; if that entry is also stacked, only one entry is
                    // consumed.
                    index += 2
                    if (indexLocations[index] == -2) {
                        index = nextIndex
                    } else if (includeIntersections) {
                        if (nextIndex != locs.size - 2) {
                            if (!wasAtSafeHeight) {
                                findAscension(index, locs, indexLocations)
                            } else {
                                index = findReturn(index, locs, indexLocations)
                            }
                        } else {
                            if (!atSafeHeight) {
                                tempUpAndOvers.removeAt(tempUpAndOvers.lastIndex)
                                // Backs up by the stacked entries passed, e.g. nextIndex 9 with
                                // stackedCount 2 climbs from position 7.
                                val ascentIndex = nextIndex - stackedCount
                                findAscension(ascentIndex, locs, indexLocations)
                                segmentLoc = locs[ascentIndex]
                                tempUpAndOvers.add(makeLocation(segmentLoc, atSafeHeight))
                                targetInputIndexes.add(-1)
                                break@loop
                            }
                            index = nextIndex
                        }
                    } else {
                        // Only the air path is left
                        if (nextIndex == locs.size - 2) {
                            tempUpAndOvers.removeAt(tempUpAndOvers.lastIndex)
                            targetInputIndexes.removeAt(targetInputIndexes.lastIndex)
                            val ascentIndex = nextIndex - stackedCount
                            findAscension(ascentIndex, locs, indexLocations)
                            segmentLoc = locs[ascentIndex]
                            tempUpAndOvers.add(makeLocation(segmentLoc, atSafeHeight))
                            targetInputIndexes.add(-1)
                            break@loop
                        }
                        index = findReturn(index, locs, indexLocations)
                    }
                    wasAtSafeHeight = toggledAtSafeHeight
                    continue@loop
                }
                //  If the segment loc is an intersection point of a boundary and a line segment
                indexLoc < 0 -> {
                    // At safe height a crossing starts a search for a descent; otherwise the route
                    // climbs before this crossing and continues from it.
                    if (atSafeHeight) {
                        index = findReturn(nextIndex, locs, indexLocations)
                    } else {
                        findAscension(nextIndex, locs, indexLocations)
                        index = nextIndex
                    }
                    wasAtSafeHeight = atSafeHeight
                    stackedCount = 0
                    continue@loop
                }
                //  Indexed point must be on a line segment, make an UpAndOvers loc
                else -> {
                    tempUpAndOvers.add(makeLocation(segmentLoc, atSafeHeight))
                    targetInputIndexes.add(indexLoc + 1)
                    wasAtSafeHeight = atSafeHeight
                    stackedCount = 0
                }
            }
            index = nextIndex
        }
        // The last waypoint keeps whatever height the walk ended at, with target 0.
        tempUpAndOvers.add(makeLocation(locs[locs.size-1], atSafeHeight))
        targetInputIndexes.add(0)
        removeSafeConcurrentSafeHeightPaths()

        upAndOvers = tempUpAndOvers
    }

    /**
     * Trims runs of equal-altitude points at both ends, keeping each end point. Forward: altitudes
     * S,S,S,S,V give i 3, so positions 1 and 2 are removed. Backward: with 8 points and the last
     * change at i 4, location is 2, so positions 5 and 6 go and 7 stays. The matching target
     * entries are counted back from the end of targetInputIndexes.
     */
    internal fun removeSafeConcurrentSafeHeightPaths() {
        for (i in 0 until tempUpAndOvers.size-1) {
            if (tempUpAndOvers[i].altitude != tempUpAndOvers[i+1].altitude) {
                if (i > 1) {
                    tempUpAndOvers.subList(1, i).clear()
                    targetInputIndexes.subList(1, i).clear()
                }
                break
            }
        }

        for (i in tempUpAndOvers.size-2 downTo 1) {
            if (tempUpAndOvers[i].altitude != tempUpAndOvers[i-1].altitude) {
                if (i < tempUpAndOvers.size-2) {
                    val location = tempUpAndOvers.size - 2 - i
                    val target = (targetInputIndexes.size-1)-location
                    tempUpAndOvers.subList(i+1, i+location+1).clear()
                    targetInputIndexes.subList(target, target+location).clear()
                }
                break
            }
        }
    }

    /**
     * Walks forward from index looking for the first eligible leg longer than clearDistance,
     * re-adding each waypoint it passes at safe height. On such a leg it adds a makeCoupledReturn
     * descent and returns the leg's start position. If no leg qualifies it returns locs.size-2, or
     * index itself when nothing follows.
     */
    internal fun findReturn(index: Int, locs: List<MMELocation>, indexLocations: List<Int>): Int {
        var passingAtSafeHeight = atSafeHeight
        var returnIndex = index
        for (i in (index+1 until locs.size)) {

            returnIndex = i-1
            val segmentLoc = locs[i]
            val initLoc = locs[i-1]
            val initLocIndexLoc = indexLocations[returnIndex]

            if (initLocIndexLoc >= 0) {
                tempUpAndOvers.add(makeLocation(initLoc, true))
                targetInputIndexes.add(initLocIndexLoc + 1)
            }

            // If the segment is still obscured and exposes enough distance from the boundary to make a line that fits:
            if (initLoc.distance(segmentLoc) > clearDistance && passingAtSafeHeight &&
                    !(indexLocations[i] == -2) && !(indexLocations[i - 1] == -2)) {

                val segmentLocBdryAz = initLoc.getDegreeAzimuth(segmentLoc)

                if (initLocIndexLoc >= 0) {
                    when {
                        // On the leg into the final point no descent is added, and the route stays
                        // at safe height.
                        i == indexLocations.size-1 && returnIndex == indexLocations.size-2 -> {
                            atSafeHeight = true
                        }
                        else -> {
                            atSafeHeight = false

                            // The safe copy of initLoc added above is replaced by the pair, which
                            // starts at the same spot.
                            tempUpAndOvers.removeAt(tempUpAndOvers.lastIndex)
                            tempUpAndOvers.addAll(makeCoupledReturn(initLoc, segmentLocBdryAz))

                            targetInputIndexes.add(initLocIndexLoc + 1)

                        }
                    }
                } else {
                    // For a crossing, the descent starts bufferDistance past the boundary along
                    // the leg.
                    val obscuredLocationAtSafeHeight = initLoc.remoteLoc(bufferDistance, segmentLocBdryAz)

                    tempUpAndOvers.addAll(makeCoupledReturn(obscuredLocationAtSafeHeight, segmentLocBdryAz))

                    // Target the next original waypoint from here on
                    val returnTarget = indexLocations.drop(returnIndex).find { it >= 0 } ?: indexLocations[i] + 1

                    // One equal target is inserted for each point of the pair.
                    targetInputIndexes.add(tempUpAndOvers.size-2, returnTarget)
                    targetInputIndexes.add(tempUpAndOvers.size-2, returnTarget)
                    atSafeHeight = false
                }
                return returnIndex
            }

            // Each crossing flips eligibility, so legs lying between a pair of crossings are
            // skipped.
            if (indexLocations[i] == -1) {
                passingAtSafeHeight = !passingAtSafeHeight
            }
        }
        return returnIndex
    }

    /**
     * Places a climb before segInitIndex by checking legs backwards from
     * locations[segInitIndex-2]→[segInitIndex-1]. While a leg is no longer than clearDistance, it
     * pops the last route point to re-add it later at safe height. On a long enough leg it adds a
     * survey point short of the leg end, or a makeCoupledExit pair bufferDistance outside a
     * crossing. It then re-appends the popped points and sets atSafeHeight true.
     */
    internal fun findAscension(segInitIndex: Int, locations: List<MMELocation>, indexLocations: List<Int>) {
        val locs = mutableListOf<MMELocation>()
        // Step backwards until a segment is long enough to hold the ascent, lifting skipped locations to safe height
        for (index in (0 until segInitIndex-1).reversed()) {
            val initLoc = locations[index]
            val segmentLoc = locations[index+1]
            val indexLoc = indexLocations[index+1]

            if (segmentLoc.distance(initLoc) > clearDistance) {
                val initLocBdryAz = segmentLoc.getDegreeAzimuth(initLoc)

                if (indexLoc > -1 ) {
                    // A waypoint end gets only a survey point verticalStackDistance back toward
                    // initLoc; the climb is the step to the following safe point.
                    tempUpAndOvers.add(makeLocation(segmentLoc.remoteLoc(verticalStackDistance, initLocBdryAz), false))
                    targetInputIndexes.add(tempUpAndOvers.size-2, indexLoc)
                } else {
                    val obscuredLocationAtSafeHeight = segmentLoc.remoteLoc(bufferDistance, initLocBdryAz)
                    tempUpAndOvers.addAll(makeCoupledExit(obscuredLocationAtSafeHeight, initLocBdryAz))

                    // Target the next original waypoint from here on
                    val ascentTarget = indexLocations.drop(index+1).find { it >= 0 } ?: indexLocations[index]+1

                    targetInputIndexes.add(tempUpAndOvers.size-2, ascentTarget)
                    targetInputIndexes.add(tempUpAndOvers.size-2, ascentTarget)
                }

                break // stop the sequence now that it's been connected to the locations list

            }
            // Inserting at the front keeps the popped points in route order.
            locs.add(0, makeLocation(tempUpAndOvers[tempUpAndOvers.lastIndex], true))
            tempUpAndOvers.removeAt(tempUpAndOvers.lastIndex)
        }
        tempUpAndOvers.addAll(locs)
        atSafeHeight = true
    }

    /**
     * Copies loc's position with safeHeight or surveyHeight as its altitude; the log fires only
     * for positions very near latitude and longitude zero.
     */
    internal fun makeLocation(loc: MMELocation, isAtSafeHeight: Boolean): MMELocation {
        if (loc.latitude.absoluteValue < .00001 && loc.longitude.absoluteValue < .000001) {
            Timber.tag("TESTING").d("woah")
        }
        return when {
            isAtSafeHeight -> MMELocation(loc, safeHeight)
            else -> MMELocation(loc, surveyHeight)
        }
    }

    /**
     * Descent pair: safe height at startLoc, then survey height verticalStackDistance further
     * along the azimuth.
     */
    internal fun makeCoupledReturn(startLoc: MMELocation, segmentLocBdryAz: Double): MutableList<MMELocation> {
        return mutableListOf(makeLocation(startLoc.remoteLoc(0.0, segmentLocBdryAz), true),
        makeLocation(startLoc.remoteLoc(verticalStackDistance, segmentLocBdryAz), false))
    }

    /**
     * Climb pair in route order: survey height verticalStackDistance from startLoc along the
     * azimuth, then safe height at startLoc; findAscension passes an azimuth pointing back along
     * the route.
     */
    internal fun makeCoupledExit(startLoc: MMELocation, segmentLocBdryAz: Double): MutableList<MMELocation> {
        return mutableListOf(makeLocation(startLoc.remoteLoc(verticalStackDistance, segmentLocBdryAz), false),
        makeLocation(startLoc.remoteLoc(0.0, segmentLocBdryAz), true))
    }


}
