package com.pridevan.dronekitlibrary.stoptoimage

import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.MathUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELineCreator
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.centerMass
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.findCenterLine
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters
import timber.log.Timber

/**
 * Description: This class embeds all functionality required to determine our Stop-To-Image
 * (STI) layouts.
 */
open class StopToImageLayout {
    /**
     * Lead index stamped on every StopToImageLocation created here; both layout builders reset it
     * to start and advance it as they walk the legs.
     */
    internal open var currentLeadIndex :Int = 0
    open var stis : MutableList<StopToImageLocation> = arrayListOf()
    open var stiSegments : MutableList<List<StopToImageLocation>> = arrayListOf()
    open var stiLocs : MutableList<MMELocation> = arrayListOf()
    open var inputLayoutLocs : List<MMELocation> = emptyList()
    /**
     * Kept parallel to stis: one entry per STI, holding the layout index of the leg or waypoint
     * that produced it, so both lists always have equal size.
     */
    var inputOriginIndexes : MutableList<Int> = arrayListOf()
    var inputSurveyCornerTargets : MutableList<Int> = arrayListOf()

    /*
    Description: findSTILocations accepts user-input parameters plus a waypoint flight path and
    determines the corresponding STI location layout.
     */
    open fun findSTILocations(layout : List<MMELocation>, start: Int, end: Int, userSurveyParameters: UserSurveyParameters, boundaryLocations: List<MMELocation>, spacing : Double,
                         altitude: Double) : List<StopToImageLocation> {

        /*Save input locations. We'll need input location tracking for handling survey corner targets,
        which need to be linked with each of the STI locations
         */
        inputOriginIndexes = arrayListOf()
        inputLayoutLocs = layout

        // No center of mass or no center line means no layout; an empty list is returned and the
        // members are left partly reset.
        val center = boundaryLocations.centerMass() ?: return arrayListOf()
        var currentDegree = GeoUtilities.fixDegreeToZeroTo360(GeoUtilities.degreeFrom(userSurveyParameters.rotationRadians))
        // The perpendicular direction is the rotation plus 90 degrees, normalised to 0..360 like
        // currentDegree.
        var currentPerpDegree = GeoUtilities.fixDegreeToZeroTo360(GeoUtilities.degreeFrom(userSurveyParameters.rotationRadians + MathUtilities.pi() / 2))

        var perpCenterLine = boundaryLocations.findCenterLine(currentPerpDegree) ?: return arrayListOf()

        //Create new STI layout and populate our layout with the leading waypoints before the start point
        stiSegments.clear()
        currentLeadIndex = start
        // Waypoints before start become inactive STIs, each carrying start as its lead index.
        for (i in 0 until start) {
            stiSegments.add(mutableListOf(StopToImageLocation(layout[i], 0.0, false, currentLeadIndex, false)))
            inputOriginIndexes.add(i)
        }

        //Loop through all subscribed WP locations and create STI zones
        currentLeadIndex++
        Timber.tag("TESTING").d("STI: starting index: $start, and endIndex: $end, for total locs input: ${layout.size}")
        var turnCounter = 0
        // Indexes at or past end are copied through as inactive exit points; end must not exceed
        // layout.size - 1, because layout[i + 1] is read for every i below end.
        for (i in start until layout.size) {

            Timber.tag("TESTING").d("STI: index i = $i")

            val currLoc = layout[i]
            if (i >= end) { //On our point of exit point...
                stiSegments.add(mutableListOf(StopToImageLocation(currLoc, 0.0, false,
                    i, false)))
                inputOriginIndexes.add(i)
            }
            else { //Normal calculation process
                val nextLoc = layout[i + 1]
                val degree = currLoc.getDegreeAzimuth(nextLoc)

                /*Legs running along the current degree (either direction) get STIs; other legs
                count as turns.
                 */
                val angleDef = 5.0
                // A leg counts when its azimuth is within 5 degrees of currentDegree or its
                // reverse. The > 355 tests cover the wrap at 0/360, e.g. 358 against 2 differs by
                // 356.
                val processLeg: Boolean

                //Deal with flipped legs here.
                if (Math.abs(degree - currentDegree) < angleDef || Math.abs(degree - GeoUtilities.fixDegreeToZeroTo360(currentDegree+180.0)) < angleDef
                    || Math.abs(degree - currentDegree) > 355.0 || Math.abs(degree - GeoUtilities.fixDegreeToZeroTo360(currentDegree+180.0)) > 355.0) {
                    processLeg = true
                    turnCounter = 0
                }
                else {
                    // turnCounter counts consecutive off-direction legs and resets on the next
                    // aligned leg.
                    turnCounter++
                    if (userSurveyParameters.missionType == MMEMissionType.GRID && turnCounter == 2) {
                        //Second turn of a grid: switch to the perpendicular direction
                        perpCenterLine = boundaryLocations.findCenterLine(currentDegree) ?: return arrayListOf()
                        // Checked against the perpendicular before the swap, which becomes the new
                        // main direction. perpCenterLine was rebuilt from the old main degree for
                        // the same reason.
                        processLeg = Math.abs(degree - currentPerpDegree) < angleDef
                                || Math.abs(degree - GeoUtilities.fixDegreeToZeroTo360(currentPerpDegree+180.0)) < angleDef
                                || Math.abs(degree - currentPerpDegree) > 355.0
                                || Math.abs(degree - GeoUtilities.fixDegreeToZeroTo360(currentPerpDegree+180.0)) > 355.0
                        // After the swap, later legs are compared against the new direction.
                        val tempDegree = currentDegree
                        currentDegree = currentPerpDegree
                        currentPerpDegree = tempDegree
                    }
                    else {
                        processLeg = false
                    }
                }

                if (processLeg)
                {
                    //Go ahead and find get that straight shot path done
                    if(currLoc.distance(nextLoc) > 1.5*spacing) {
                        val intersection = MMEIntersectionHandler.intersection(mutableListOf(currLoc, nextLoc), perpCenterLine)
                        val stiGroup = if (intersection != null) {
                            findSTIsForContainedIntersection(intersection, currLoc, nextLoc, degree, spacing)
                        } else {
                            findSTIsForExternalIntersection(perpCenterLine, currLoc, nextLoc, degree, spacing, center)
                        }
                        stiSegments.add(stiGroup)
                        for (loc in stiGroup) { inputOriginIndexes.add(i)}
                    }
                    //Boundary legs that are too short (less than 1.5x spacing)
                    else {
                        //Extend the first leg backwards by spacing*2
                        if (i == start) {
                            // A short first leg is extended 2 spacings backwards so the spacing
                            // walk has room to start. Afterwards only points strictly inside the
                            // real leg are kept.
                            val newLoc = currLoc.remoteLoc(2 * spacing, GeoUtilities.fixDegreeToZeroTo360(degree + 180))
                            val intersection = MMEIntersectionHandler.intersection(mutableListOf(newLoc, nextLoc), perpCenterLine)
                            val stiGroup = if (intersection != null) {
                                findSTIsForContainedIntersection(
                                    intersection,
                                    newLoc,
                                    nextLoc,
                                    degree,
                                    spacing
                                )
                            } else {
                                findSTIsForExternalIntersection(
                                    perpCenterLine,
                                    newLoc,
                                    nextLoc,
                                    degree,
                                    spacing,
                                    center
                                )
                            }
                            for (loc in stiGroup) {
                                if(does(mutableListOf(currLoc, nextLoc), loc.location, false)) {
                                    loc.isLeadLocation = true
                                    stiSegments.add(mutableListOf(loc))
                                    inputOriginIndexes.add(i)
                                }
                            }
                        }
                    }
                }

                // Advanced once per leg, skipped turns included, so STIs on leg i -> i+1 carry
                // lead index i + 1.
                currentLeadIndex++
            }
        }

        //Add all Stis to same list
        stis.clear()
        for (segment in stiSegments) { for (sti in segment) { stis.add(sti) } }

        //Add altitude check. All STISs must have altitude matching the user layout
        stis = add(userSurveyParameters.surveyAltitude,stis)

        stiLocs = makeLocations(stis)

        var count = 0
        for (loc in stis) {
            if (loc.isActive) { Timber.tag("TESTINGLIMIT").d("INDEXING: $count active Sti w/ leading: ${loc.leadingFlightIndex}") }
            else { Timber.tag("TESTINGLIMIT").d("INDEXING: $count dull Sti w/ leading: ${loc.leadingFlightIndex}") }
            count++
        }

        Timber.tag("TESTINGLIMIT").d("StopToImageLayout: InputOriginIndexes = $inputOriginIndexes")
        // Returns the member list itself, not a copy.
        return stis
    }

    /*
    Description: findLinearSTILocations accepts user-input parameters plus a waypoint flight path
    and determines the corresponding Linear Stop-To-Image location layout.
     */
    open fun findLinearSTILocations(layout : List<MMELocation>, start: Int, end: Int, legCount: Int,
                               surveyCornerStartIndex: Int, userSurveyParameters: UserSurveyParameters,
                               spacing: Double) : List<StopToImageLocation> {

        /*Go ahead and save input locations. We'll need this later to handle survey corner targets,
        which need to be linked with each of the STI locations.
         */
        inputOriginIndexes = arrayListOf()
        inputLayoutLocs = layout

        //Populate our layout with the leading waypoints before the first STI
        stiSegments.clear()/*Clear old segments!*/
        currentLeadIndex = start
        var legTally = 0
        for (i in 0 until start) {
            stiSegments.add(mutableListOf(StopToImageLocation(layout[i], 0.0, false,currentLeadIndex,false)))
            inputOriginIndexes.add(i)
        }

        //Loop through all input WP locations and create STI zones
        currentLeadIndex++
        Timber.tag("TESTING").d("STI: starting index: $start, and endIndex: $end, for total locs input: ${layout.size}")

        //We need to modulo the surveyCornerStartIndex in
        //order to correctly plug and play into the leg count tally...
        if(surveyCornerStartIndex>0){
            // The tally is aligned to the survey corner. With legCount 4, corner 6 gives 6 % 4 - 1
            // = 1, and corner 4 gives -1, clamped to 0. A legCount of 0 throws
            // ArithmeticException.
            legTally = surveyCornerStartIndex % legCount - 1
            if(legTally == -1) {
                legTally = 0
            }
            Timber.tag("TESTING").d("Modulo: with surveyCornerStartIndex = $surveyCornerStartIndex the resulting pass counter = $legTally")

        }

        for (i in start until layout.size) {

            Timber.tag("TESTING").d("STI: index i = $i")

            val currLoc = layout[i]
            if (i >= end) { //On our point of exit point...
                stiSegments.add(mutableListOf(StopToImageLocation(currLoc, 0.0, false,i, false)))
                inputOriginIndexes.add(i)
            }
            else { //Normal calculation process

                //Time to move up to the next leading index if we are at the end of a pass
                if(legTally == legCount-1){
                    // Every legCount-th leg is a connector between passes and gets no STIs. With
                    // legCount 3, two legs get STIs and the third is skipped.
                    currentLeadIndex++
                    legTally = 0
                }
                else { //OK we're in the middle of a pass of legs, so create another STI for this pass leg
                    val nextLoc = layout[i + 1]
                    val degree = currLoc.getDegreeAzimuth(nextLoc)

                    //Pre reverse, first := A to last := B
                    val firstLeg: MutableList<MMELocation> = mutableListOf()
                    firstLeg.add(currLoc)
                    firstLeg.add(nextLoc)
                    // Starts exactly at currLoc, so the first STI of each pass leg sits on its
                    // waypoint.
                    val stiGroup = findSTILocations(firstLeg, currLoc, degree, spacing)
                    stiSegments.add(stiGroup)
                    for (loc in stiGroup) {
                        inputOriginIndexes.add(i)
                    }

                    //Wrap up the pass count
                    currentLeadIndex++
                    legTally++
                }
            }
        }

        stis.clear()
        for (segment in stiSegments) { for (sti in segment) { stis.add(sti) } }


        //Check to make sure our STI altitude matches the user-specified survey altitude
        stis = add(userSurveyParameters.surveyAltitude, stis)

        stiLocs = makeLocations(stis)

        var count = 0
        for (loc in stis) {
            if (loc.isActive) { Timber.tag("TESTING").d("INDEXING: $count active Sti w/ leading: ${loc.leadingFlightIndex}") }
            else { Timber.tag("TESTING").d("INDEXING: $count dull Sti w/ leading: ${loc.leadingFlightIndex}") }
            count++
        }

        return stis
    }

    /**
     * Mutates each passed-in STI's location; the returned list is new, but its elements are the
     * same objects.
     */
    internal open fun add(altitude : Double, stis: List<StopToImageLocation>): MutableList<StopToImageLocation> {
        /*
        Description: add accepts user-input STI locations and adjusts their altitude to match the
        user-specified survey altitude.
         */
        val newStis = mutableListOf<StopToImageLocation>()
        for (s in stis) {
            s.location = MMELocation(s.location, altitude)
            newStis.add(s)
        }

        return newStis
    }

    internal open fun add(altitude : Double, stis: List<StopToImageLocation>, skipAlt : Double): MutableList<StopToImageLocation> {
        /*
        Description: add accepts user-input STI locations and adjusts their altitude to match the
        user-specified survey altitude. STI locations whose altitude equals skipAlt are left as they are.
         */
        val newStis = mutableListOf<StopToImageLocation>()
        for (s in stis) {
            // Exact Double comparison: only STIs whose altitude equals skipAlt exactly keep their
            // altitude.
            if (s.location.altitude != skipAlt)
                s.location = MMELocation(s.location, altitude)
            newStis.add(s)
        }

        return newStis
    }

    internal open fun makeLocations(stis : List<StopToImageLocation>) : MutableList<MMELocation> {
        /*
        Description: makeLocations accepts user-input STI class locations and converts them to
        MMELocations.
         */
        val newLocs = mutableListOf<MMELocation>()
        for (s in stis) { newLocs.add(s.location) }
        return newLocs
    }

    /*
    Description: findSTIsForContainedIntersection is responsible for generating all the STIs for
    the degree leg that contains the perpendicular center line. LocA and locB specify the leg.
     */
    internal open fun findSTIsForContainedIntersection(intersection :MMELocation, locA: MMELocation, locB:MMELocation,
                                                  degree: Double, spacing: Double): List<StopToImageLocation> {

        val stiLoc = mutableListOf<StopToImageLocation>()
        // An intersection on an end point is not inside the leg by does(), so the run starts at
        // locA.
        if (intersection.isSameAs(locA) || intersection.isSameAs(locB))
            return findSTILocations(mutableListOf(locA, locB), locA, degree, spacing)

        else {
            //Only start from the intersection when it lies within the leg
            return if (does(mutableListOf(locA, locB),intersection, false)) {
                // The start is found by whole spacing steps back from the intersection, so forward
                // steps land on the intersection again. This lines up STIs of different legs along
                // perpCenterLine.
                val startLoc = findPassStartLoc(intersection, spacing, mutableListOf(locA, locB))
                findSTILocations(mutableListOf(locA, locB), startLoc, degree, spacing)
            }
            else {
                findSTILocations(mutableListOf(locA, locB), locA, degree, spacing)
            }

        }
    }

    /*
    Description: findSTIsForExternalIntersection is responsible for generating all the STIs for the
    degree leg that DOESN'T contain the perpendicular center line.
     */
    internal open fun findSTIsForExternalIntersection(perpCenterLine: List<MMELocation>, locA: MMELocation,
                                                 locB:MMELocation, degree: Double, spacing: Double, com: MMELocation)
    : List<StopToImageLocation> {

        val stis = arrayListOf<StopToImageLocation>()

        // The end nearer to com decides the line direction and the length passed to createLine,
        // letting the line reach perpCenterLine outside the leg.
        val sideA = locA.distance(com)
        val sideB = locB.distance(com)
        var newIntersection: MMELocation?
        newIntersection = if (sideA < sideB) {
            val line = MMELineCreator.createLine(locB, locA, sideA)
            MMEIntersectionHandler.intersection(line, perpCenterLine)
        }
        else {
            val line = MMELineCreator.createLine(locA, locB, sideB)
            MMEIntersectionHandler.intersection(line, perpCenterLine)
        }

        // No crossing with perpCenterLine means this leg gets no STIs.
        return if (newIntersection != null) {
            val startLoc = findOutsidePassStart(newIntersection, spacing, mutableListOf(locA, locB))
            findSTILocations(mutableListOf(locA, locB), startLoc, degree, spacing)
        }
        else { stis }
    }

    internal open fun findPassStartLoc(intersection: MMELocation, spacing: Double, pass: List<MMELocation>): MMELocation {
        /*
        Description: findPassStartLoc steps from the provided center point "intersection" towards
        the first pass location and returns the last location still contained in the pass.
         */
        var currLoc = intersection
        var newLoc : MMELocation?
        var degree = intersection.getDegreeAzimuth(pass[0])
        var iterate = true
        while (iterate) {
            newLoc = currLoc.remoteLoc(spacing, degree)

            //Not on the bounding box line
            if (!does(pass, newLoc, false)) {
                iterate = false
            }

            else {
                currLoc = newLoc
            }
        }

        return currLoc
    }

    /*
    Description: findOutsidePassStart steps from the provided point "intersection" towards the
    first pass location until it lies within the pass, then finds the pass start from there.
     */
    internal open fun findOutsidePassStart(intersection: MMELocation, spacing: Double, pass: List<MMELocation>): MMELocation {
        var newLoc = intersection
        val degree = intersection.getDegreeAzimuth(pass[0])
        var iterate = false
        // Steps toward pass[0] until the first point strictly inside the pass, then keeps walking
        // the same way to the last interior point.
        while (!iterate) {
            newLoc = newLoc.remoteLoc(spacing, degree)
            //On the bounding box line
            if (does(pass, newLoc, false))
                iterate = true
        }

        return findPassStartLoc(newLoc, spacing, pass)
    }

    internal open fun findSTILocations(pass: List<MMELocation>, startLoc: MMELocation, degree: Double, spacing: Double)
    : List<StopToImageLocation> {
        val stiLocs = mutableListOf<StopToImageLocation>()
        var currLoc = startLoc
        var newLoc : MMELocation?
        stiLocs.add(StopToImageLocation(currLoc, degree, true,currentLeadIndex,true))
        var iterate = true

        // The walk stops at the first step outside the pass. For a 100 m leg, spacing 30, started
        // at A: STIs at 0, 30, 60 and 90 m; 120 m ends it.
        while (iterate) {
            newLoc = currLoc.remoteLoc(spacing, degree)

            //Keep stepping while still on the pass
            if (does(pass, newLoc, false)) {
                stiLocs.add(StopToImageLocation(newLoc, degree, false,currentLeadIndex,true))
            }
            else {
                iterate = false
            }

            currLoc = newLoc
        }
        return stiLocs
    }

    /*
    Description: The does function permits us to determine if the argument "loc" belongs to the
    input line locations (pass).
     */
    internal open fun does(line : List<MMELocation>, loc : MMELocation, strict: Boolean) :Boolean {

        /*When not strict, the end points of the line themselves don't count as belonging to it.
         */
        if (!strict) {
            // End points are excluded, so stepping never emits an STI exactly on a waypoint, apart
            // from the explicit start.
            if (loc.isSameAs(line[0]) || loc.isSameAs(line[1]))
                return false
        }

        //Both end points in the same direction from loc means loc lies outside the line
        if (Math.abs(loc.getDegreeAzimuth(line[0])-loc.getDegreeAzimuth(line[1])) < 5
            || Math.abs(loc.getDegreeAzimuth(line[0])-loc.getDegreeAzimuth(line[1])) > 355)
            return false

        return true

    }
}
