/*
 * Turns a layout of sampling locations into an ordered list of stop-to-image points for the layout
 * it extends. Each input index becomes a segment in stiSegments. Locations outside the
 * startIndex..endIndex window, at safe altitude or at other altitudes pass through as single
 * points. Survey-altitude legs aligned with the rotation axis are split into imaging points
 * against the perpendicular center line. The segments are then flattened into stis, passed through
 * add and turned into stiLocs.
 */
package com.pridevan.dronekitlibrary.stoptoimage

import com.pridevan.dronekitlibrary.mapsmadeeasy.MathUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.centerMass
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.findCenterLine
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters

import kotlin.math.abs

import timber.log.Timber

/**
 * samplingLayout[i + 1] must exist for every survey-altitude location below endIndex. distance is
 * the imaging spacing and also sets the 1.5 times threshold for a long leg.
 */
fun StopToImageLayout.findSamplingSTILocations(
    samplingLayout: List<MMELocation>,
    startIndex: Int,
    endIndex: Int,
    parameters: UserSurveyParameters,
    boundaryLocations: List<MMELocation>,
    distance: Double
): List<StopToImageLocation> {
    // Stored before the early returns, so inputLayoutLocs changes even when an empty list is
    // returned and the other layout lists keep their old contents.
    inputLayoutLocs = samplingLayout

    val iCenterMass: MMELocation = boundaryLocations.centerMass()?: return mutableListOf<StopToImageLocation>()

    // Example: rotationRadians of 0 gives lowDegree 0 and highDegree 180, the two headings a lead
    // along the survey axis can have.
    val rotationDegree = GeoUtilities.fixDegreeToZeroTo360(GeoUtilities.degreeFrom(parameters.rotationRadians))
    val lowDegree = rotationDegree
    val highDegree = GeoUtilities.fixDegreeToZeroTo360(rotationDegree + 180.0)

    // The line is taken at the rotation plus 90 degrees so that it crosses the leads. Without it
    // no points can be placed, so an empty list is returned.
    val centerLine = boundaryLocations.findCenterLine(GeoUtilities.fixDegreeToZeroTo360(GeoUtilities.degreeFrom(parameters.rotationRadians + (MathUtilities.pi() / 2))))
        ?: return mutableListOf<StopToImageLocation>()

    stiSegments.clear()

    // Locations before startIndex become single points whose lead index is their one-based
    // position.
    for (i in 0 until startIndex) {
        currentLeadIndex = i + 1
        val sti = StopToImageLocation(samplingLayout[i], 0.0, false, currentLeadIndex, false)
        stiSegments.add(mutableListOf(sti))
    }
    Timber.tag("TESTING").d("STI: starting index: ${startIndex}, and endIndex: ${endIndex}, for total locs input: ${samplingLayout.size}")
    for (i in startIndex until samplingLayout.size){
        currentLeadIndex = i + 1
        Timber.tag("TESTING").d("STI: index i = ${i}")
        val inputLoc = samplingLayout[i]
        // From endIndex onward every location gets the last layout index as its lead index.
        if (i >= endIndex){
            stiSegments.add(mutableListOf(StopToImageLocation(inputLoc, 0.0, false, samplingLayout.size - 1, false)))
            continue
        }
        // Safe-altitude points are matched by exact equality and kept as single points. The
        // lastOrNull read only feeds the log.
        if (inputLoc.altitude == parameters.safeAltitude){
            val safeSti = StopToImageLocation(samplingLayout[i], 0.0, false, currentLeadIndex, false)
            stiSegments.add(mutableListOf(safeSti))
            val sti = stiSegments.lastOrNull()?.lastOrNull()
            if (sti != null) {
                Timber.tag("TESTING").d("StopToimageLayout: sti altitude in 'safe' = ${sti.location.altitude}")
            }
            Timber.tag("TESTING").d("StopToimageLayout: safe altitude")
            continue
        }
        if (inputLoc.altitude == parameters.surveyAltitude){
            val nextLoc = samplingLayout[i + 1]
            // A survey point right after a safe point, or between a survey point and a safe point,
            // is also kept as its own point, ahead of any imaging segment for the leg.
            if (i > 0) {
                val previousLoc = samplingLayout[i - 1]
                if (previousLoc.altitude == parameters.safeAltitude){
                    val sti = StopToImageLocation(inputLoc, 0.0, false, currentLeadIndex, false)
                    stiSegments.add(mutableListOf(sti))
                }
                else if (previousLoc.altitude == parameters.surveyAltitude && nextLoc.altitude == parameters.safeAltitude){
                    val sti = StopToImageLocation(inputLoc, 0.0, false, currentLeadIndex, false)
                    stiSegments.add(mutableListOf(sti))
                }
            }
            // Example with lowDegree 0: an azimuth of 358 passes the over-355 test, 183 passes the
            // high test, and 90 adds nothing for this index.
            val degreeAzimuth = inputLoc.getDegreeAzimuth(nextLoc)
            // we care about leads only and only about the locations with
            // leads pointing on the 'x' axis, so ignore all others
            if ((abs(degreeAzimuth - lowDegree) < 5.0)
                ||
                (abs(degreeAzimuth - highDegree) < 5.0)
                ||
                (abs(degreeAzimuth - lowDegree) > 355.0)
                ||
                (abs(degreeAzimuth - highDegree) > 355.0)){
                // With a spacing of 10, a leg of 14 is not over 15, so it only gets points through
                // the startIndex branch.
                if (inputLoc.distance(nextLoc) > 1.5 * distance){
                    val segment: List<StopToImageLocation>
                    val intersection: MMELocation? = MMEIntersectionHandler.intersection(mutableListOf(inputLoc, nextLoc), centerLine)

                    // No crossing with the center line sends the leg to the external helper, which
                    // also takes the center of mass.
                    if (intersection == null){
                        segment = findSTIsForExternalIntersection(
                                perpCenterLine = centerLine,
                                locA = inputLoc,
                                locB = nextLoc,
                                degree = degreeAzimuth,
                                spacing = distance,
                                com = iCenterMass
                        )
                            }
                    else{
                        segment = findSTIsForContainedIntersection(
                                intersection = intersection,
                                locA = inputLoc,
                                locB = nextLoc,
                                degree = degreeAzimuth,
                                spacing = distance)
                    }
                    stiSegments.add(segment)
                }
                else if (i == startIndex) {
                    // A short first leg is extended backward by twice the spacing, so points are
                    // spaced along a longer line and then trimmed to the real leg.
                    val remoteInputLoc = inputLoc.remoteLoc(
                        distance = 2 * distance,
                        bearing = GeoUtilities.fixDegreeToZeroTo360(degreeAzimuth + 180.0)
                    )
                    // check that the input location is internal, if not we have an intersection with the center line
                    val internalIntersection = MMEIntersectionHandler.intersection(
                        lineA = mutableListOf(remoteInputLoc, nextLoc),
                        lineB = centerLine
                    )

                    val segment: List<StopToImageLocation> =
                        // the location is external, we have an unspecified system
                        if (internalIntersection == null) {
                            findSTIsForExternalIntersection(
                                perpCenterLine = centerLine,
                                locA = remoteInputLoc,
                                locB = nextLoc,
                                degree = degreeAzimuth,
                                spacing = distance,
                                com = iCenterMass
                            )
                        } else {
                            // the location is internal, we have an intersection with a spacing calculation starting from the lead
                            findSTIsForContainedIntersection(
                                intersection = internalIntersection,
                                locA = remoteInputLoc,
                                locB = nextLoc,
                                degree = degreeAzimuth,
                                spacing = distance
                            )
                        }

                    // now scrub the segment for locations that are between our
                    // original two locations, and add any that are
                    segment.forEach {
                        // see if the imaging point is within the segment between our original locs
                        val between = does(mutableListOf(inputLoc, nextLoc), it.location, false)
                        // Only points lying between inputLoc and nextLoc are kept, each marked as
                        // a lead location in its own segment, so a short leg may add none.
                        if (between){
                            it.isLeadLocation = true
                            stiSegments.add(mutableListOf(it))
                        }
                    }
                }
            }
        }
        else{
            // Locations at neither the safe nor the survey altitude pass through with lead index
            // 0.
            stiSegments.add(mutableListOf(StopToImageLocation(samplingLayout[i], 0.0, false, 0, false)))
        }
    }
    // Flattening keeps segment order, so stis follows the order of the input layout.
    stis.clear()
    stiSegments.forEach {
        it.forEach {
            stis.add(it)
        }
    }
    // The list returned by add replaces stis, and stiLocs must be built after it so the two stay
    // in step.
    stis = add(altitude = parameters.surveyAltitude, stis = stis, skipAlt = parameters.safeAltitude)
    stiLocs = makeLocations(stis)

    stis.forEachIndexed { index, sti ->
        if (sti.isActive) {
            Timber.tag("TESTING").d("INDEXING: Sampling: $index active Sti w/ leading: ${sti.leadingFlightIndex}")
        }
        else {
            Timber.tag("TESTING").d("INDEXING: Sampling: $index dull Sti w/ leading: ${sti.leadingFlightIndex}")
        }
    }

    // The returned list is the object now held in stis.
    return stis
}
