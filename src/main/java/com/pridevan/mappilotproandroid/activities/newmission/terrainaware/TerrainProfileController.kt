/*
 * Keeps a terrain profile of the current route up to date, and also profiles a given flight on
 * request. While listening is on, the controller combines route specs, the selected terrain
 * source, session ID, token and origin into a location list that starts and ends at the takeoff
 * point, then publishes the profile on profileInfoFlow. Both paths share profile(), which audits
 * arc-second coverage, loads the available tile dictionary and runs the profiler. Nothing beyond
 * the empty default is published until startListening is called.
 */
package com.pridevan.mappilotproandroid.activities.newmission.terrainaware

import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.terrainaware.arcsecoperations.ArcSecAuditor
import com.pridevan.dronekitlibrary.terrainaware.arcsecoperations.ArcSecDictionaryManager
import com.pridevan.dronekitlibrary.terrainaware.profiler.TerrainProfileData
import com.pridevan.dronekitlibrary.terrainaware.profiler.TerrainProfiler
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import timber.log.Timber

@OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
class TerrainProfileController (

    val terrainSourceStateFlow : StateFlow<TerrainSourceState>,
    val currentAccessSessionIDFlow: StateFlow<String>,
    val routeSpecificationsFlow: StateFlow<RouteSpecifications>,
    val elevatorAppTokenFlow: StateFlow<String?>,
    val originLocationFlow: StateFlow<MMELocation?>,
    val scope: CoroutineScope
) {

    /**
     * Starts as an empty TerrainProfileData and is written only by the collector in
     * listenToRouteChanges.
     */
    private val _profileInfoFlow = MutableStateFlow (TerrainProfileData())
    val profileInfoFlow = _profileInfoFlow.asStateFlow()

    /**
     * Gates the whole pipeline and starts false, so no profiling happens before startListening.
     */
    private val _listeningFlow = MutableStateFlow(false)

    init {
        // Launched once per instance, so the pipeline runs for as long as scope is active.
        listenToRouteChanges()
    }

    fun startListening() {
        _listeningFlow.value = true
    }

    fun stopListening() {
        _listeningFlow.value = false
    }

    @OptIn(FlowPreview::class)
    private fun listenToRouteChanges() {

        scope.launch {

            // Each change of the listening flag cancels the previous combine. When the flag is
            // false, emptyFlow emits nothing, so profileInfoFlow keeps its last value instead of
            // being cleared.
            _listeningFlow.flatMapLatest { listening ->

                if (!listening) return@flatMapLatest emptyFlow()

                // combine emits only after every source has emitted once, so a null token or
                // origin holds back all output. Route edits are debounced by 500 ms, and a source
                // change counts only when its sourceID differs.
                combine(
                    routeSpecificationsFlow.debounce (500),
                    terrainSourceStateFlow.map { it.selectedTerrainDataSource }.distinctUntilChanged { old, new -> old.sourceID == new.sourceID},
                    currentAccessSessionIDFlow,
                    elevatorAppTokenFlow.filterNotNull(),
                    originLocationFlow.filterNotNull(),
                ) { routeSpecs, terrainDataSource, currentAccessSessionID, elevatorAppToken, originLoc ->

                    Timber.tag("dev_user").d( "TerrainProfileController: listenToRouteChanges: combine: terrainSourceState.selectedTerrainDataSource = ${terrainDataSource.name }")

                    val locs = mutableListOf<MMELocation>()
                    // Vertical and orbit missions, and routes with fewer than two points, leave
                    // locs empty, which publishes an empty profile. Otherwise a 4-point route
                    // becomes 6 locations: takeoff, the route, then landing.
                    if ((routeSpecs.userSurveyParameters.missionType != MMEMissionType.VERTICAL)  && (routeSpecs.userSurveyParameters.missionType != MMEMissionType.ORBIT) && routeSpecs.route.size > 1) {
                        //add takeoff loc
                        val takeOffLocForEval = MMELocation(originLoc.latitude, originLoc.longitude, routeSpecs.userSurveyParameters.surveyAltitude)
                        // Uses the origin's latitude and longitude at the survey altitude. The
                        // same point serves as both takeoff and landing.
                        locs.add(takeOffLocForEval)
                        locs.addAll(routeSpecs.route)
                        //add landing loc
                        locs.add(takeOffLocForEval)
                    }
                    // The active range 1..size-2 covers only the route points; for example, 6
                    // locations give 1..4. Because this is a data class, the distinctUntilChanged
                    // below skips profiling when every field is equal.
                    TerrainProfileInputs (
                        locs = locs.toList() ,
                        terrainDataSource = terrainDataSource,
                        currentAccessSessionID = currentAccessSessionID,
                        elevatorAppToken = elevatorAppToken,
                        firstActiveWPIndex = 1,
                        lastActiveWPIndex = locs.size - 2
                    )
                }

            }.distinctUntilChanged()
            .collectLatest { inputs ->
            if (inputs.locs.isEmpty()) {
                _profileInfoFlow.value = TerrainProfileData()
            } else {
                Timber.tag("dev_user").d( "TerrainProfileController: emitting some data! inputs.count = ${inputs.locs.count()}")
                // Profiles the whole list, with the active range stored in inputs covering only
                // the route. collectLatest cancels an unfinished
                // profile when newer inputs arrive.
                _profileInfoFlow.value = profile(inputs.locs, inputs.firstActiveWPIndex, inputs.lastActiveWPIndex, inputs.elevatorAppToken, inputs.terrainDataSource, inputs.currentAccessSessionID)
            }

        }
        }
    }



    /**
     * Reads the current flow values instead of waiting for them, and returns null if there is no
     * token yet. The waypoints are used as they are, and the active range comes from the flight's
     * surveying indices.
     */
    suspend fun profileForFlatFlight(flight: MMEFlight): TerrainProfileData? {

        val terrainSourceState = terrainSourceStateFlow.value
        val currentAccessSessionID = currentAccessSessionIDFlow.value
        val elevatorAppToken = elevatorAppTokenFlow.value ?: return null

        val locs = flight.waypoints.map{ it.location }

        val inputs =  TerrainProfileInputs (
           locs = locs ,
           terrainDataSource = terrainSourceState.selectedTerrainDataSource,
           currentAccessSessionID = currentAccessSessionID,
           elevatorAppToken = elevatorAppToken,
           firstActiveWPIndex = flight.surveyingStartsIndex,
           lastActiveWPIndex = flight.surveyingEndsIndex
       )

       return profile(inputs.locs, inputs.firstActiveWPIndex, inputs.lastActiveWPIndex, inputs.elevatorAppToken, inputs.terrainDataSource, inputs.currentAccessSessionID)
    }


    /**
     * Builds a new auditor, dictionary manager and profiler on each call, and runs them in that
     * order on the same locations and source.
     */
    suspend fun profile(
        locs : List<MMELocation>,
        firstActiveWPIndex : Int,
        lastActiveWPIndex : Int,
        elevatorAppToken : String,
        terrainDataSource : TerrainDataSource,
        currentAccessSessionID : String

    ) : TerrainProfileData {


        val auditError = ArcSecAuditor().auditArcSecs(locs = locs, sampleRate = 0.03333333333333333, dataSource = terrainDataSource, currentAccessSessionID = currentAccessSessionID, elevatorAppToken = elevatorAppToken)

        val arcSecDictionaryManager = ArcSecDictionaryManager()
        val arcSecDictPair = arcSecDictionaryManager.getAvailableArcSecTileDictionary(locs = locs, terrainDataSourceInit = terrainDataSource)

        val profiler = TerrainProfiler()
        // Only the first element of the dictionary pair goes to the profiler, together with the
        // active range.
        return profiler.startTerrainProfile(locs, firstActiveWPIndex, lastActiveWPIndex, terrainDataSource, missionArcArcSecDict = arcSecDictPair.first)
    }

    data class TerrainProfileInputs(
        val locs : List<MMELocation>,
        val terrainDataSource : TerrainDataSource,
        val currentAccessSessionID : String,
        val elevatorAppToken : String,
        val firstActiveWPIndex : Int,
        val lastActiveWPIndex : Int,
    )
}
