/*
 * Keeps a published list of terrain elevation sources for the current mission, starting from one
 * fixed SRTM source and rebuilding the list when the route, access session ID, app token or origin
 * changes. A coroutine started in init combines those four input flows, sets a loading flag, and
 * then gathers sources from the local terrain database, the polygon check service and nearby user
 * maps. It drops duplicate source IDs, writes the sources to the terrain database and publishes
 * the sorted list. All state sits in one MutableStateFlow, which outside callers can also rewrite
 * through updateTerrainControllerState.
 */
package com.pridevan.mappilotproandroid.activities.newmission.terrainaware

import android.app.Application

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMECoordinateSpan
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.GlobalTerrainDataSource
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorPolygonCheckFetch
import com.pridevan.dronekitlibrary.terrainaware.sources.userdatasource.NearByMaps
import com.pridevan.dronekitlibrary.terrainaware.sources.userdatasource.UserTerrainDataSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import timber.log.Timber

class TerrainSourceController(
    application: Application,
    scope: CoroutineScope,
    routeSpecificationsFlow: StateFlow<RouteSpecifications>,
    val currentAccessSessionIDFlow: StateFlow<String>,
    val elevatorAppTokenFlow: StateFlow<String?>,
    val originLocationFlow: StateFlow<MMELocation?>
) : TerrainSourceControllerStateStore {

    /**
     * Shared between the origin filter, which reads it, and the combine lambda, which writes it,
     * so an origin only counts as new once a refresh has used the previous one.
     */
    var lastUsedOrigin: MMELocation? = null
    /**
     * Starts with a list holding only SRTM, SRTM again as the second argument, and loading off, so
     * observers have a usable source before any fetch ends.
     */
    private val _terrainSourceStateFlow = MutableStateFlow(TerrainSourceState(listOf(getStaticSRTMSource()), getStaticSRTMSource(), false))
    override val terrainSourceStateFlow: StateFlow<TerrainSourceState> = _terrainSourceStateFlow.asStateFlow()

    init {
        scope.launch {
            // Registers SRTM in the terrain database first, so it is stored even if the inputs
            // below never all emit.
            MMEApplication.getInstance().terrainDB.addDataSources(mutableListOf(getStaticSRTMSource()), true)

            // Route edits less than 1000 ms apart collapse into one refresh that uses the last
            // route.
            val routesFlow = routeSpecificationsFlow
                .map { it.route }
                .debounce(1000)

            // combine waits until every input has emitted at least once, so nothing loads until
            // the session ID is non-empty and the token is non-null and non-empty.
            val currentAccessSessionIDFlow = currentAccessSessionIDFlow.filter { it != "" }
            val elevatorAppTokenFlow = elevatorAppTokenFlow.filterNotNull().filter { it != "" }
            val originLocFlow = originLocationFlow
                .filterNotNull()
                .filter { loc ->
                    var answer = lastUsedOrigin == null
                    lastUsedOrigin?.let { lastLoc ->
                        answer = (loc.distance(lastLoc) > 100.0)
                    }
                    answer
                }

            // After each input has emitted once, any further emission from one of them produces a
            // new triple built from the latest values.
            combine(
                routesFlow,
                currentAccessSessionIDFlow,
                elevatorAppTokenFlow,
                originLocFlow
            ) { routeSpecs, currentAccessSessionID, elevatorAppToken, originFromFlow ->
                lastUsedOrigin = originFromFlow
                // Without a route, look up sources around the origin alone
                val spoofedRoutes = if (routeSpecs.isEmpty()) listOf(originFromFlow) else routeSpecs

                Timber.tag("julia").d("TerrainController: Combine: elevatorAppTokenFlow: ${elevatorAppToken} routeSpecs.count = ${spoofedRoutes.size}, currentAccessSessionID = $currentAccessSessionID")
                // The order here must match the destructuring in collect below.
                Triple(currentAccessSessionID, elevatorAppToken, spoofedRoutes)
            }.collect { (currentAccessSessionID, loginToken, routeSpecs) ->
                _terrainSourceStateFlow.update { currentState ->
                    currentState.copy(loadingSources = true)
                }

                // The loading flag is set before this suspending fetch and cleared in the same
                // update that installs the new list, so observers can show progress between the
                // two.
                val sources = combineAllSourcesFromGlobalUserLocal(routeSpecs, currentAccessSessionID, loginToken)
                Timber.tag("julia").d("TerrainController: foudn new sources! count = ${sources.size}")
                MMEApplication.getInstance().terrainDB.addDataSources(sources.toMutableList(), true)

                _terrainSourceStateFlow.update { currentState ->
                    currentState.copy(terrainDataSources = sources, loadingSources = false)
                }
            }
        }
    }

    /**
     * MutableStateFlow.update can call transform more than once when writes race, so transform
     * should only build a new state and have no side effects.
     */
    override fun updateTerrainControllerState(transform: (TerrainSourceState) -> TerrainSourceState) {
        _terrainSourceStateFlow.update(transform)
    }

    /**
     * Builds a new object on each call; its 3000.0 gsd sits on the boundary that sortSources uses
     * between its two gsd groups.
     */
    private fun getStaticSRTMSource(): TerrainDataSource = GlobalTerrainDataSource(
        sourceIDInit = "srtm-30m",
        nameInit="SRTM",
        gsdCmInit = 3000.0,
        dateCreatedStrInit="February 2000",
        agencyInit="NASA"
    )

    /**
     * Returns at most one lead source, then sources with gsd_cm of 3000 or more by name
     * descending, then those below 3000 by name descending. Example with a Pro tier and sources
     * SRTM (3000), Copernicus, X (500) and Y (500): Copernicus leads, then SRTM, then Y, then X.
     * Without an Elite or Pro tier, SRTM leads and Copernicus is placed by its gsd.
     */
    private fun sortSources(sources: List<TerrainDataSource>): List<TerrainDataSource> {
        val finalSortedList: MutableList<TerrainDataSource> = mutableListOf()
        val unpaidCopernicus: MutableList<TerrainDataSource> = mutableListOf()
        val commercialSources: MutableList<TerrainDataSource> = mutableListOf()
        // The single source placed first: Copernicus for paid tiers, SRTM otherwise
        var paidCopernicus: TerrainDataSource? = null
        for (source in sources) {
            // Only the first matching Copernicus or SRTM source is taken as the lead; later
            // matches fall through to the gsd groups. The tier is checked again for each source.
            if (source.name.contains("Copernicus") && (MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.ELITE_TERRAIN_AWARE_FEATURE_TYPE) || MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.PRO_TERRAIN_AWARE_FEATURE_TYPE)) && paidCopernicus == null) {
                paidCopernicus = source
            } else if (source.name.contains("SRTM") && !(MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(
                    SubscriptionFeatureType.ELITE_TERRAIN_AWARE_FEATURE_TYPE) || MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(
                    SubscriptionFeatureType.PRO_TERRAIN_AWARE_FEATURE_TYPE)) && paidCopernicus == null) {
                paidCopernicus = source
            } else if (source.gsd_cm >= 3000) {
                commercialSources.add(source)
            } else if (source.gsd_cm < 3000) {
                unpaidCopernicus.add(source)
            }
        }

        if (commercialSources.size > 1) {
            commercialSources.sortByDescending { it.name }
        }

        paidCopernicus?.let {
            finalSortedList.add(it)
        }

        for (source in commercialSources) {
            finalSortedList.add(source)
        }

        unpaidCopernicus.sortByDescending { it.name }
        for (source in unpaidCopernicus) {
            finalSortedList.add(source)
        }

        return finalSortedList
    }

    /**
     * locs must be non-empty whenever the session ID is non-empty, because both service branches
     * call locs.first(). The controller always passes at least the origin.
     */
    internal suspend fun combineAllSourcesFromGlobalUserLocal(locs: List<MMELocation>, currentAccessSessionID: String, elevatorAppToken: String): List<TerrainDataSource> {
        var finalSortedSources: MutableList<TerrainDataSource> = mutableListOf()
        var combinedSources: MutableList<TerrainDataSource> = mutableListOf()

        Timber.tag("charlie").d("TerrainSourceController: CheckLocs -> ${locs.size}")

        // With no session ID, only local sources covering the first location are returned, and an
        // empty locs gives an empty list.
        if (currentAccessSessionID == "") {
            Timber.tag("charlie").d("TerrainSourceController: CheckLocs: ERROR accessSessionID is NULL")
            // just fall-back to the local sources only
            if (locs.isNotEmpty()) {
                val originLoc = locs.first()
                finalSortedSources = getLocalTerrainDataSources(originLoc)
            }
            return finalSortedSources
        } else {
            val elevatorPolyFecth = ElevatorPolygonCheckFetch()
            // A null result sends control to the else branch, which returns local sources only.
            val polygonCheckResult = elevatorPolyFecth.checkPolygon(locs, currentAccessSessionID, elevatorAppToken)
            if (polygonCheckResult != null) {
                if (locs.isNotEmpty()) {
                    // Local sources are added first, so when a service entry has the same
                    // sourceID, the local one is kept.
                    combinedSources.addAll(getLocalTerrainDataSources(locs.first()))
                }

                // Duplicates are checked against everything gathered so far, so a source ID
                // appears at most once in combinedSources.
                for (elevatorSource in polygonCheckResult.data_sources) {
                    val convertedSource = GlobalTerrainDataSource(elevatorSource)
                    var isUniqueSource = true
                    for (localSource in combinedSources) {
                        if (convertedSource.sourceID == localSource.sourceID) {
                            isUniqueSource = false
                            break
                        }
                    }
                    if (isUniqueSource) combinedSources.add(convertedSource)
                }

                // Nearby user maps come last, so they are added only when no local or service
                // source has the same ID.
                for (nearBySource in getNearByMapTerrainSources(locs.first())) {
                    var isUniqueSource = true
                    for (knownSource in combinedSources) {
                        if (nearBySource.sourceID == knownSource.sourceID) {
                            isUniqueSource = false
                            break
                        }
                    }
                    if (isUniqueSource) combinedSources.add(nearBySource)
                }
                // Stores the unsorted merged list; only the returned copy is ordered by
                // sortSources.
                MMEApplication.getInstance().terrainDB.addDataSources(combinedSources, true)

                return sortSources(combinedSources)
            } else {
                val originLoc = locs.first()
                finalSortedSources = getLocalTerrainDataSources(originLoc)

                return finalSortedSources
            }
        }
    }

    private suspend fun getNearByMapTerrainSources(location: MMELocation): List<TerrainDataSource> {
        // Searches a region spanning 1.0 by 1.0 around the location.
        val region = MMELocationRegion(location, MMECoordinateSpan(1.0, 1.0))
        val nearByMaps = NearByMaps()
        val nearbyMapsFetchResult = nearByMaps.findNearByMaps(region)
        val listOfSources = mutableListOf<TerrainDataSource>()
        for (map in nearbyMapsFetchResult.maps) {
            val terrainMetaData = map
            val convertedSource = UserTerrainDataSource(terrainMetaData)
            listOfSources.add(convertedSource)
        }
        // Each user map found is written to the terrain database here, even before the caller
        // merges it.
        MMEApplication.getInstance().terrainDB.addDataSources(listOfSources, true)

        return listOfSources
    }

    /**
     * Keeps a source only when getArcSec finds data for the lat and lon strings the source builds
     * for this location. A null result from getArcSec drops the source.
     */
    private suspend fun getLocalTerrainDataSources(location: MMELocation): MutableList<TerrainDataSource> {
        Timber.tag("charlie").d("getLocalTerrainDataSources")
        val finalSources: MutableList<TerrainDataSource> = mutableListOf()

        // Reads every stored source, including SRTM and anything saved by earlier refreshes.
        val sources = MMEApplication.getInstance().terrainDB.getDataSources(false)
        Timber.tag("charlie").d("getLocalTerrainDataSources - got some data sources: ${sources.size}")

        // Keep only the sources that have a tile covering this location
        for (source in sources) {
            val latString = source.getLatStr(location)
            val lonString = source.getLonStr(location)

            val arcSec = MMEApplication.getInstance().terrainDB.getArcSec(source, latString, lonString, true)
            if (arcSec != null) {
                finalSources.add(source)
            }
        }

        return finalSources
    }
}
