/*
 * Builds a terrain-following altitude profile for a list of waypoints. startTerrainProfile checks
 * the input against the data source region. findTerrainAdjustedWaypoints then samples ground
 * elevation along every leg at a fixed spacing through findElevationsBetween, and reduceElevations
 * thins those samples with Peucker and turns them into reduced ASL and ATL waypoint lists. The
 * sampled and reduced lists are instance fields shared by these methods, replaced at the start of
 * each run and filled in leg order, so one instance should run one profile at a time. Progress
 * goes out as a percentage on stateFlow, and failures come back inside TerrainProfileData as a
 * title/message pair rather than being thrown.
 */
package com.pridevan.dronekitlibrary.terrainaware.profiler

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.terrainaware.ElevationManager
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

class TerrainProfiler {
    /**
     * Indices into the caller's input waypoint list, stored as given at the start of each run and
     * echoed back in the result.
     */
    var flatFirstActiveWPIndex = 0
    var flatLastActiveWPIndex = 0
    /**
     * Positions in the reduced lists that hold the flat first and last active waypoints; they stay
     * 0 when no reduced point matches.
     */
    var terrainFirstActiveWPIndex = 0
    var terrainLastActiveWPIndex = 0
    /**
     * Samples per unit of leg distance, so full samples are spaced 1 / sampleRate = 30 units apart
     * along each leg.
     */
    private var sampleRate = 30.0 / 900.0
    /**
     * Passed to Peucker.simplify as the reduction tolerance for the elevation-versus-distance
     * curve.
     */
    private var tolerance = 3.0
    /**
     * Any reduced ATL altitude at or above maxHeight, or at or below minHeight, turns on the
     * matching limit alert.
     */
    private var maxHeight = 500.0
    private var minHeight = -200.0
    private var needLimitLine = false
    private var needBottomLimitLine = false
    private var lowAltitude = false

    /**
     * groundElevations, distances and groundLocations are parallel, with one entry per sampled
     * ground point, the first input location being entry 0; a Peucker index is used to read all
     * three.
     */
    private var groundElevations: MutableList<Double> = ArrayList()
    private var distances: MutableList<Double> = ArrayList()
    private var groundLocations: MutableList<MMELocation> = ArrayList()
    private var reducedASLLocations: MutableList<MMELocation> = ArrayList()
    private var reducedATLLocations: MutableList<MMELocation> = ArrayList()
    /**
     * reducedIndexesInSampled pairs one-to-one with reducedASLLocations and reducedATLLocations,
     * giving the sampled index each reduced point came from.
     */
    private var reducedIndexesInSampled: MutableList<Int> = ArrayList()
    /**
     * One entry per input location: the sampled index where that waypoint lands, so its size
     * equals the input count after a full run.
     */
    private var inputIndexesInSampled: MutableList<Int> = ArrayList()
    private var inputIndexesInReduced: MutableList<Int> = ArrayList()
    private var inputOriginIndexesForReducedWPIndexes : MutableList<Int> = ArrayList()


    /**
     * Only the percentage field is updated here, once per finished leg.
     */
    private var _stateFlow =  MutableStateFlow(TerrainProfilerState())
    /**
     * Checked only against the first input location's altitude in reduceElevations.
     */
    private var lowAltitudeThreshold : Double = 60.0

    val stateFlow: StateFlow<TerrainProfilerState> = _stateFlow.asStateFlow()

    suspend fun startTerrainProfile(inputLocationArr: List<MMELocation>, flatFirstActiveWPIndex : Int, flatLastActiveWPIndex : Int, source: TerrainDataSource, missionArcArcSecDict: Map<String, MMEArcSecTile>) : TerrainProfileData {
        // An empty list fails before any elevation lookup, because findTerrainAdjustedWaypoints
        // reads element 0 unconditionally.
        if (inputLocationArr.count() == 0) {
            return TerrainProfileData(errorTitleMessagePair = handleProfilingFinishedWithError(MMEError(MMEErrorCode.INSUFFICIENT_LOCATION_COUNT)), terrainDataSource = source)
        }

        val sourceRegion = source.sourceRegion
        // With no source region, every location is accepted and missing coverage only shows up
        // later as a lookup error.
        if (sourceRegion != null) {
            for (loc in inputLocationArr) {
                if (!sourceRegion.containsCoord(loc)) {
                    return TerrainProfileData(errorTitleMessagePair = handleProfilingFinishedWithError(MMEError(MMEErrorCode.LOCATION_OUT_OF_BOUNDS_OF_DATA_SOURCE)), terrainDataSource = source)
                }
            }
        }

        return findTerrainAdjustedWaypoints(inputLocationArr, flatFirstActiveWPIndex, flatLastActiveWPIndex, missionArcArcSecDict, source)
    }

    private suspend fun findTerrainAdjustedWaypoints(inputLocationArr: List<MMELocation>, flatFirstActiveWPIndex : Int, flatLastActiveWPIndex : Int, missionArcArcSecDict: Map<String, MMEArcSecTile>, source: TerrainDataSource): TerrainProfileData {
        // The flat indices are stored before any lookup, so they are kept on the instance even if
        // the run then fails.
        this.flatFirstActiveWPIndex = flatFirstActiveWPIndex
        this.flatLastActiveWPIndex  = flatLastActiveWPIndex

        val elevManager = ElevationManager()
        val firstLocation = inputLocationArr[0]
        // The first location's elevation is fetched separately because findElevationsBetween adds
        // only points after the start of each leg.
        val elevResult = elevManager.findElevationFromDictAtLoc(firstLocation, missionArcArcSecDict,  source)

        if (elevResult.error != null) {
            Timber.tag("TESTINGLIMIT").d("Profiler: findElevationsForArrOfLocations FAILED TO Find the first ground loc")
            return TerrainProfileData(errorTitleMessagePair = handleProfilingFinishedWithError(MMEError(MMEErrorCode.MISSING_DATA)), terrainDataSource = source)
        }

        // We need to grab the first ground location and first elevation because this method samples less than including the first point.
        needLimitLine = false
        needBottomLimitLine = false
        lowAltitude = false
        terrainFirstActiveWPIndex = 0
        terrainLastActiveWPIndex = 0
        // New list objects are assigned rather than cleared, so lists handed out in an earlier
        // TerrainProfileData are not emptied by this run.
        groundElevations = ArrayList()
        distances = ArrayList()
        groundLocations = ArrayList()
        reducedASLLocations = ArrayList()
        reducedATLLocations = ArrayList()
        reducedIndexesInSampled = ArrayList()
        inputIndexesInSampled = ArrayList()
        inputIndexesInReduced = ArrayList()
        inputOriginIndexesForReducedWPIndexes = ArrayList()

        // Seeds entry 0 of every parallel list with the first input location at distance 0 and
        // sampled index 0.
        groundElevations.add(elevResult.elevation)
        distances.add(0.0)
        inputIndexesInSampled.add(0)
        groundLocations.add(inputLocationArr[0])

        val totalLocs = inputLocationArr.size.toDouble()
        Timber.tag("TESTINGDUP").d("Profiler: findElevationsForArrOfLocations -> entered background performElevationInBackground")



        // Walks the legs in order because findElevationsBetween appends to the shared distances,
        // groundLocations and inputIndexesInSampled lists and reads their last values.
        for (i in 0 until inputLocationArr.size -1) {
            // Throws CancellationException when the calling coroutine is cancelled, which ends the
            // profile between legs.
            coroutineContext.ensureActive()

            val prevLoc = inputLocationArr[i]
            val nextLoc = inputLocationArr[i+1]

            Timber.tag("TESTINGDUP").d("Profiler: findElevationsBetween $i & ${i + 1}")
            val idem = findElevationsBetween(prevLoc, nextLoc, missionArcArcSecDict, source)

            // Any failed lookup abandons the whole profile; the partly filled lists stay on the
            // instance until the next run replaces them.
            if (idem.second != null) {
                return TerrainProfileData(errorTitleMessagePair = handleProfilingFinishedWithError(idem.second!!), terrainDataSource = source)
            } else {
                groundElevations.addAll(idem.first)

                // The percentage is the leg index over the location count, so with 5 locations the
                // update after leg i = 2 is 2 / 5 * 100 = 40.
                val percWPsDone = ((i.toDouble() / totalLocs) * 100)
                _stateFlow.update {it.copy(percentage = (percWPsDone).toInt()) }
            }
        }  // end for loop i

        if (reduceElevations(inputLocationArr)) {

            // The limit checks use the ATL altitudes, which are relative to the first ground
            // elevation rather than to sea level.
            for (i in reducedATLLocations.indices) {
                val myLoc = reducedATLLocations[i]
                if (myLoc.altitude >= maxHeight) {
                    needLimitLine = true
                }
                if (myLoc.altitude <= minHeight) {
                    needBottomLimitLine = true
                }
            }

            // The result carries the instance's list objects directly, together with alert pairs
            // built from the three flags.
            return TerrainProfileData(distances = distances,
                 groundLocations = groundLocations,
                 groundElevations = groundElevations,
                 reducedASLLocations = reducedASLLocations,
                 reducedATLLocations = reducedATLLocations,
                 reducedIndexesInSampled = reducedIndexesInSampled,
                 inputIndexesInSampled = inputIndexesInSampled,
                 inputIndexesInReduced = inputIndexesInReduced,
                 needLimitLine = needLimitLine,
                 needBottomLimitLine = needBottomLimitLine,
                 lowAltitude = lowAltitude,
                 flatFirstActiveWPIndex = this.flatFirstActiveWPIndex,
                 flatLastActiveWPIndex = this.flatLastActiveWPIndex,
                 terrainFirstActiveWPIndex = terrainFirstActiveWPIndex,
                 terrainLastActiveWPIndex = terrainLastActiveWPIndex,
                 alertStrs = makeAlertStrings(needLimitLine, needBottomLimitLine, lowAltitude),
             inputOriginIndexesForReducedWPIndexes = inputOriginIndexesForReducedWPIndexes,
            terrainDataSource = source)
        } else {
            Timber.tag("TESTINGLIMIT").d("puecker reduction failure")
            return TerrainProfileData(errorTitleMessagePair = handleProfilingFinishedWithError(MMEError(MMEErrorCode.PEUCKER_REDUCTION_FAILURE)), terrainDataSource = source)
        }
    }

    /**
     * Adds one [title, message] pair per raised flag, in the fixed order upper limit, lower limit,
     * low altitude; with no flags the list is empty.
     */
    private fun makeAlertStrings(needLimitLine: Boolean, needBottomLimitLine: Boolean, lowAltitude: Boolean): MutableList<MutableList<String>> {
        val myInstructions: MutableList<MutableList<String>> = ArrayList()
        if (needLimitLine) {
            val instruction: MutableList<String> = mutableListOf(
                MMEApplication.instance.resources.getString(R.string.terrain_upper_limit_reached_title),
                MMEApplication.instance.resources.getString(R.string.terrain_upper_limit_reached_message))

            myInstructions.add(instruction)
        }

        if (needBottomLimitLine) {
            val instruction: MutableList<String> = mutableListOf(
                MMEApplication.instance.resources.getString(R.string.terrain_lower_limit_reached_title),
                MMEApplication.instance.resources.getString(R.string.terrain_lower_limit_reached_message))

            myInstructions.add(instruction)
        }

        if (lowAltitude) {
            val instruction: MutableList<String> = mutableListOf(
                MMEApplication.instance.resources.getString(R.string.terrain_low_altitude_title),
                MMEApplication.instance.resources.getString(R.string.terrain_low_altitude_message))

            myInstructions.add(instruction)
        }

        return myInstructions
    }

    private fun reduceElevations(inputLocations: List<MMELocation>): Boolean {
        Timber.tag("TESTINGPEUCKER").d("Profiler: reducingElevations Start....... tolerance = $tolerance")

        val peucker = Peucker()
        // The returned indices are used below as positions in the sampled lists, and they are
        // walked in order against inputIndexesInSampled.
        val reducedIndicesSampled: List<Int> = peucker.simplify(groundElevations, distances, inputIndexesInSampled, tolerance)
        // currentAltitude holds the altitude of the latest input waypoint reached so far, starting
        // with the first one.
        var currentAltitude = inputLocations[0].altitude
        lowAltitude = currentAltitude < lowAltitudeThreshold

        var i = 0
        for (index in reducedIndicesSampled) {
            // Advances through every input waypoint whose sampled index equals this kept index,
            // including several in a row when a zero-length leg gave two waypoints the same index.
            // This walk only moves forward when kept indices are ascending and each waypoint's
            // index is among them.
            while (i < inputLocations.size && i < inputIndexesInSampled.size && index == inputIndexesInSampled[i]) {
                currentAltitude = inputLocations[i].altitude
                i += 1
            }
            // Example: inputs at sampled 0 (altitude 50) and 4 (altitude 80) with kept indices [0,
            // 2, 4] give altitudes 50, 50 and 80, so a waypoint's altitude applies from its own
            // sample onward.
            val newLocASL = MMELocation(groundLocations[index], groundElevations[index] + currentAltitude)
            // ATL altitude is ground relative to the first ground elevation plus the held
            // altitude: ground 100 at the start, 120 here and altitude 50 give ASL 170 and ATL 70.
            val elevationDiff = groundElevations[index] - groundElevations[0] + currentAltitude
            val newLocATL = MMELocation(groundLocations[index], elevationDiff)

            reducedASLLocations.add(newLocASL)
            reducedATLLocations.add(newLocATL)
            reducedIndexesInSampled.add(index)
        }

        Timber.tag("TESTINGDUP").d("Drone Locations")
        for ((i, loc) in reducedASLLocations.withIndex()) {
            Timber.tag("TESTING").d("Drone Locations: $i: ${loc.altitude}")
        }

        for ((i, loc) in reducedATLLocations.withIndex()) {
            Timber.tag("TESTING").d("reducedATLLocations: $i: ${loc.altitude}")
        }

        // set up our first and last active WP indices
        for ((i, index) in reducedIndexesInSampled.withIndex()) {
            if (flatFirstActiveWPIndex < inputIndexesInSampled.size && index == inputIndexesInSampled[flatFirstActiveWPIndex]) {
                terrainFirstActiveWPIndex = i
                break
            }
        }

        // Same search for the last active waypoint, again keeping the first matching position.
        for ((i, index) in reducedIndexesInSampled.withIndex()) {
            if (flatLastActiveWPIndex < inputIndexesInSampled.size && index == inputIndexesInSampled[flatLastActiveWPIndex]) {
                terrainLastActiveWPIndex = i
                break
            }
        }


        // findTerrainAdjustedWaypoints always seeds index 0, so from that caller this branch is
        // taken.
        if (inputIndexesInSampled.count() > 0) {
            var j = 0

            // Maps each input waypoint to its position in the reduced lists; waypoints that share
            // a sampled index get the same position.
            for((i, index) in reducedIndexesInSampled.withIndex()) {
                while (j < inputIndexesInSampled.size && index == inputIndexesInSampled[j]) {
                    inputIndexesInReduced.add(i)
                    j += 1
                }
            }

            // Builds one entry per reduced point: the index, among input waypoints, of the latest
            // waypoint at or before that point. Positions without an input waypoint, and the final
            // position, repeat the previous value.
            inputOriginIndexesForReducedWPIndexes.add(0)

            var skippedWaypointAmount = 0
            // Example: 5 reduced points with input waypoints at positions [0, 2, 4] give [0, 0, 1,
            // 1, 1]: position 2 gives 2 - 1 skipped = 1, and position 4, as the last, repeats 1.
            for (i in 1 until reducedATLLocations.size ) {
                if (inputIndexesInReduced.contains(i) && i != reducedATLLocations.lastIndex) {
                    inputOriginIndexesForReducedWPIndexes.add(i - skippedWaypointAmount)
                } else {
                    skippedWaypointAmount++

                    inputOriginIndexesForReducedWPIndexes.add(inputOriginIndexesForReducedWPIndexes.last())
                }
            }

            return true
        } else {
            Timber.tag("TESTING").d("Profiler: ERROR: Input location indices array count is zero.")
            return false
        }
    }  // end reduceElevations

    /**
     * Appends to distances, groundLocations and inputIndexesInSampled directly, but returns the
     * new elevations for the caller to add to groundElevations. The lists stay parallel only when
     * the caller adds that returned list.
     */
    private suspend fun findElevationsBetween(
        prevLoc: MMELocation, nextLoc: MMELocation, missionArcArcSecDict: Map<String, MMEArcSecTile>, source: TerrainDataSource): Pair<List<Double>, MMEError?> {

        val legDistance = prevLoc.distance(nextLoc)
        // Example with the 30-unit spacing: a 100-unit leg gives 3.333 ideal samples, so 3 full
        // samples at 30, 60 and 90 plus a residual of 0.333 / sampleRate = 10 units that is
        // covered by nextLoc itself.
        val idealSamples: Double = legDistance * sampleRate

        val numIdealSamples = idealSamples.toInt()
        val residualIdealSamplesPercent = idealSamples - numIdealSamples
        val residualSampledDistance = residualIdealSamplesPercent / sampleRate
        val azimuth = prevLoc.getDegreeAzimuth(nextLoc)

        val elevations: MutableList<Double> = ArrayList()
        var locationsSampled = 0

        if (numIdealSamples > 0) {
            for (i in 1..numIdealSamples) {
                coroutineContext.ensureActive()

                // Sample positions are measured from prevLoc, while the stored distances
                // accumulate from the start of the whole route.
                val distanceToIdealLocation = i / sampleRate
                val currSampledDistance = if(distances.lastOrNull() != null) distances.last() else 0.0
                distances.add((currSampledDistance + (1.0 / sampleRate)))

                val idealLocation = prevLoc.remoteLoc(distanceToIdealLocation, azimuth)
                // The location is added before its lookup, so on an error groundLocations and
                // distances are one entry ahead of the elevations; the caller then discards the
                // run.
                groundLocations.add(idealLocation)
                val elevManager = ElevationManager()
                val elevResult = elevManager.findElevationFromDictAtLoc(idealLocation, missionArcArcSecDict, source)

                if (elevResult.error != null) {
                    return Pair(elevations, elevResult.error)
                }

                elevations.add(elevResult.elevation)
            }

            locationsSampled = numIdealSamples
        }

        // next lets do the residual distance
        if (residualSampledDistance > 0) {
            val elevResult = ElevationManager().findElevationFromDictAtLoc(nextLoc, missionArcArcSecDict, source)

            if (elevResult.error != null) {

                // An empty list is returned here even if full samples were taken, which is enough
                // because any error ends the profile.
                return Pair(ArrayList<Double>(), elevResult.error)
            }

            groundLocations.add(nextLoc)

            elevations.add(elevResult.elevation)
            val currSampledDistance = if(distances.lastOrNull() != null) residualSampledDistance + distances.last() else residualSampledDistance
            distances.add(currSampledDistance)

            // nextLoc's sampled index is the previous waypoint's index plus the full samples plus
            // one, so the 100-unit leg starting at index 0 lands on index 4.
            val myIndex = if (inputIndexesInSampled.lastOrNull() != null) {
                (locationsSampled + 1) + inputIndexesInSampled.last()
            } else {
                locationsSampled + 1
            }
            inputIndexesInSampled.add(myIndex)
        } else {
            // With no residual, the last full sample is taken to be nextLoc itself; a zero-length
            // leg adds no samples and repeats the previous waypoint's index.
            val myIndex2 =  if (inputIndexesInSampled.lastOrNull() != null) {
                (locationsSampled) + inputIndexesInSampled.last()
            } else {
                locationsSampled
            }

            inputIndexesInSampled.add(myIndex2)
        }

        return Pair(elevations, null)
    }

    /**
     * The first matching code sets the pair; codes that carry detail pass error.message through,
     * others use resource strings. Unmatched codes get the title "Terrain Error" with the default
     * prefixed message.
     */
    private fun handleProfilingFinishedWithError(error: MMEError): Pair<String, String> {
        var title : String
        var message = "Unable to complete profile. ${error.message}"

        if(error.code == MMEErrorCode.MISSING_DATA_IN_VALID_IMAGE) {
            title = MMEApplication.instance.resources.getString(R.string.terrain_manager_missing_terrain_data_title)
            message = (error.message)
        } else if(error.code == MMEErrorCode.NOT_LOGGED_IN) {
            title = MMEApplication.instance.resources.getString(R.string.terrain_manager_user_not_logged_in)
            message = (error.message)
        } else if(error.code == MMEErrorCode.MISSING_DATA) {
            title = MMEApplication.instance.resources.getString(R.string.terrain_manager_missing_terrain_data_title)
            message = MMEApplication.instance.resources.getString(R.string.terrain_manager_still_processing_message)
        } else if(error.code == MMEErrorCode.INSUFFICIENT_LOCATION_COUNT) {
            title = MMEApplication.instance.resources.getString(R.string.terrain_manager_profiler_error_title)
            message = MMEApplication.instance.resources.getString(R.string.terrain_manager_insufficient_location_count_message)
        } else if(error.code == MMEErrorCode.PEUCKER_REDUCTION_FAILURE) {
            title = MMEApplication.instance.resources.getString(R.string.terrain_manager_profiler_error_title)
            message = MMEApplication.instance.resources.getString(R.string.terrain_manager_unable_to_reduce_message)
        } else if(error.code == MMEErrorCode.MISSING_ELEVATOR_SERVER_TOKEN) {
            title = MMEApplication.instance.resources.getString(R.string.terrain_manager_profiler_error_title)
            message = MMEApplication.instance.resources.getString(R.string.terrain_manager_missing_server_id_message)
        } else if(error.code == MMEErrorCode.MISSING_TA_ACCESS_SESSION_ID) {
            title = MMEApplication.instance.resources.getString(R.string.terrain_manager_profiler_error_title)
            message = MMEApplication.instance.resources.getString(R.string.terrain_manager_missing_access_id_message)
        } else if(error.code == MMEErrorCode.LOCATION_OUT_OF_BOUNDS_OF_DATA_SOURCE) {
            title = MMEApplication.instance.resources.getString(R.string.terrain_manager_profiler_error_title)
            message = MMEApplication.instance.resources.getString(R.string.terrain_manager_out_of_bounds_message)
        } else if(error.code == MMEErrorCode.POLLER_OK_HTTP_FAILURE) {
            title = (MMEApplication.instance.resources.getString(R.string.terrain_manager_profiler_error_title) + "- Poller http")
            message = (error.message)
        } else if(error.code == MMEErrorCode.POLLER_ASSMEBLY_ERROR) {
            title = (MMEApplication.instance.resources.getString(R.string.terrain_manager_profiler_error_title) + " - Poller assembly")
            message = (error.message)
        } else if(error.code == MMEErrorCode.ARC_SEC_URL_FETCHER_OK_HTTP_FAILURE) {
            title = (MMEApplication.instance.resources.getString(R.string.terrain_manager_profiler_error_title) + "- ArSecURLFetcher")
            message = (error.message)
        } else if(error.code == MMEErrorCode.ARC_SEC_URL_FETCHER_ASSEMBLY_ERROR) {
            title = (MMEApplication.instance.resources.getString(R.string.terrain_manager_profiler_error_title) + " - ArcSecURLFetcher")
            message = (error.message)
        } else if(error.code == MMEErrorCode.TILE_DOES_NOT_EXIST) {
            title = MMEApplication.instance.resources.getString(R.string.terrain_manager_profiler_error_title)
            message = MMEApplication.instance.resources.getString(R.string.terrain_manager_tile_does_not_exist_message)
        } else if(error.code == MMEErrorCode.ARC_SEC_DOWNLOAD_FAILURE) {
            title = (MMEApplication.instance.resources.getString(R.string.terrain_manager_profiler_error_title) + "- Arc Sec Download failure")
            message = (error.message)
        } else if(error.code == MMEErrorCode.NO_SELECTED_DATA_SOURCE) {
            title = MMEApplication.instance.resources.getString(R.string.terrain_manager_profiler_error_title)
            message = MMEApplication.instance.resources.getString(R.string.terrain_manager_unable_to_generate_profile_message)
        } else if(error.code == MMEErrorCode.URL_NO_RETURN_DATA) {
            title = (MMEApplication.instance.resources.getString(R.string.terrain_manager_profiler_error_title) + "- Arc Sec Download error")
            message = (error.message)
        } else if(error.code == MMEErrorCode.NO_INTERNET) {
            title = MMEApplication.instance.resources.getString(R.string.terrain_manager_data_unavailable_title)
            message = MMEApplication.instance.resources.getString(R.string.terrain_manager_data_unavailable_message_check_network)
        } else if(error.code == MMEErrorCode.LOCATION_OUT_OF_BOUNDS_OF_DATA_SOURCE) {
            title = MMEApplication.instance.resources.getString(R.string.terrain_manager_data_unavailable_title)
            message = MMEApplication.instance.resources.getString(R.string.terrain_manager_data_unavailable_message_not_at_location)
        }
        else {
            title = "Terrain Error"
        }

        return Pair(title, message)
    }

}  // end class TerrainProfiler
