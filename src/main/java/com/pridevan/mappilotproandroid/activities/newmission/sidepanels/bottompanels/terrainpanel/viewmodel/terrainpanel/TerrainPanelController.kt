/*
 * Turns terrain data source state, flight upload events and user intents into a
 * TerrainPanelUIState for the terrain panel, and drives the neighbouring map, plot container and
 * profile controllers. Two collectors started at construction keep the state current: one rebuilds
 * the source list and its rows whenever the terrain source state changes, and one opens or closes
 * the panel after an upload. Intents arrive through onIntent; a source pick writes back into the
 * shared terrain source state store, which sends the change through the source collector again.
 * Starting a profile first checks the route, the origin and the subscription tier before showing
 * the plot container and starting the profile controller.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.terrainpanel

import android.app.Application
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.operation.MMEFlightUploadEvent
import com.pridevan.dronekitlibrary.operation.MMEMissionStateStore
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel.MapViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.plotcontainer.PlotContainerController
import com.pridevan.mappilotproandroid.activities.newmission.stores.NewMissionUIStore
import com.pridevan.mappilotproandroid.activities.newmission.terrainaware.TerrainProfileController
import com.pridevan.mappilotproandroid.activities.newmission.terrainaware.TerrainSourceController
import com.pridevan.mappilotproandroid.activities.newmission.terrainaware.TerrainSourceControllerStateStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The flows and controllers are shared with the rest of the new mission screen; this class reads
 * them and pushes updates into them rather than holding its own copy.
 */
class TerrainPanelController(
    val context: Application,
    val scope: CoroutineScope,
    val missionStateStore: MMEMissionStateStore,
    val routeSpecificationsFlow: StateFlow<RouteSpecifications>,
    val originLocationFlow: StateFlow<MMELocation?>,
    val uiStateStore: NewMissionUIStore,
    val eventGateway: UIAlertEventGateway,
    val terrainSourceControllerStateStore: TerrainSourceControllerStateStore,
    val terrainSourceController: TerrainSourceController,
    val elevatorAppTokenFlow: StateFlow<String?>,
    val terrainProfileController: TerrainProfileController,
    val mapViewController: MapViewController,
    val plotContainerController: PlotContainerController,
    val flightUploadEventFlow: SharedFlow<MMEFlightUploadEvent>

) {
    /**
     * The only writable copy of the panel state; the rest of the screen sees it through the
     * read-only uiState below.
     */
    private var _uiState = MutableStateFlow(TerrainPanelUIState())
    val uiState = _uiState.asStateFlow()


    /**
     * Both collectors start in the given scope, so they keep running until that scope is
     * cancelled.
     */
    init {
        listenToSources()
        listenToFlightUploadEvents()
    }

    /**
     * Both slide intents only toggle terrainPanelIsOpen in the shared new mission UI store;
     * closing also clears the map's elevation location.
     */
    fun onIntent(intent: TerrainPanelIntent) {
        when (intent) {
            is TerrainPanelIntent.SelectedTerrainDataSource -> selectedDataSourceIndex(intent.index)
            is TerrainPanelIntent.StartTerrainPlotClicked -> selectedStartProfile()
            is TerrainPanelIntent.SlideClosed -> {
                uiStateStore.updateNewMissionUiState {
                    it.copy(
                        terrainPanelIsOpen = false
                    )
                }
                mapViewController.updateElevationLocation(null)
            }
            is TerrainPanelIntent.SlideOpen -> {
                uiStateStore.updateNewMissionUiState { it.copy(terrainPanelIsOpen = true) }
            }
        }
    }

    /**
     * Every failed, cancelled, denied or finished upload closes the panel and hides the list,
     * whereas a successful upload leaves both open only when it was terrain adjusted.
     */
    fun listenToFlightUploadEvents() {
        scope.launch {
            flightUploadEventFlow.collect{ event ->
                when (event) {
                    MMEFlightUploadEvent.FlightExportFinished -> {
                        uiStateStore.updateNewMissionUiState { it.copy(terrainPanelIsOpen = false) }
                        _uiState.update { it.copy(listViewVisible = false) }
                    }
                   is MMEFlightUploadEvent.FlightFailedToUpload -> {
                       uiStateStore.updateNewMissionUiState { it.copy(terrainPanelIsOpen = false) }
                       _uiState.update { it.copy(listViewVisible = false) }
                   }
                    MMEFlightUploadEvent.FlightUploadCancelled -> {
                        uiStateStore.updateNewMissionUiState { it.copy(terrainPanelIsOpen = false)}
                        _uiState.update { it.copy(listViewVisible = false) }
                    }
                    MMEFlightUploadEvent.FlightUploadDeniedTerrainForFlat -> {
                        uiStateStore.updateNewMissionUiState { it.copy(terrainPanelIsOpen = false)}
                        _uiState.update { it.copy(listViewVisible = false) }
                    }
                    is MMEFlightUploadEvent.FlightUploaded ->  {
                        uiStateStore.updateNewMissionUiState { it.copy(terrainPanelIsOpen = event.isTerrainAdjusted) }
                        _uiState.update { it.copy(listViewVisible = event.isTerrainAdjusted) }
                    }
                }
            }
        }
    }

    /**
     * Each emission rebuilds the data sources, the selected index and the rows from scratch, so
     * the panel always mirrors the latest terrain source state.
     */
    fun listenToSources() {
        scope.launch {
            terrainSourceControllerStateStore.terrainSourceStateFlow.collect { terrainControllerState ->
                Timber.tag("charlie")
                    .d("TerrainPanelController: collecting terrainControllerFlow. selected = ${terrainControllerState.selectedTerrainDataSource.name} loadingSources = ${terrainControllerState.loadingSources}, sources = ${terrainControllerState.terrainDataSources.size}")
                // While sources are loading, the old list is dropped and a message is shown in its
                // place, so no stale row can be picked.
                if (terrainControllerState.loadingSources) {
                    _uiState.update {
                        it.copy(
                            messageVisible = true,
                            message = "Loading...",
                            dataSources = emptyList(),
                            selectedIndex = 0,
                            rowUIs = emptyList()
                        )
                    }
                } else {

                    // Once loading has finished, an empty list shows its own message rather than
                    // an empty table.
                    if (terrainControllerState.terrainDataSources.isEmpty()) {
                        _uiState.update {
                            it.copy(
                                messageVisible = true,
                                message = "No Data Sources",
                                dataSources = emptyList(),
                                selectedIndex = 0,
                                rowUIs = emptyList()
                            )
                        }
                    } else {
                        // Finds the selected source by sourceID. If it is absent, idx ends up
                        // equal to the list size; with three sources that gives 3, so
                        // makeRowUIStates marks no row as selected.
                        var idx = 0
                        for (terrainDataSource in terrainControllerState.terrainDataSources) {
                            if (terrainDataSource.sourceID == terrainControllerState.selectedTerrainDataSource.sourceID) {
                                break
                            }
                            idx++
                        }
                        _uiState.update {
                            it.copy(
                                messageVisible = false,
                                dataSources = terrainControllerState.terrainDataSources,
                                selectedIndex = idx,
                                rowUIs = makeRowUIStates(terrainControllerState.terrainDataSources, idx)
                            )
                        }
                    }
                }

            }
        }
    }

    /**
     * The index refers to the current source list in the state store, so it must lie inside that
     * list. Writing the new selection back to the store makes listenToSources rebuild the rows
     * with the new selected index.
     */
    private fun selectedDataSourceIndex(index: Int) {
        terrainSourceControllerStateStore.terrainSourceStateFlow.value.let { state ->
            val dataSource = state.terrainDataSources[index]
            terrainSourceControllerStateStore.updateTerrainControllerState {
                it.copy(
                    selectedTerrainDataSource = dataSource
                )
            }
            // The map is asked to show the chosen source's DEM overlay, passing it through even
            // when it is null.
            mapViewController.updateDEMOverlayUIState(dataSource.dEMOverlay, show = true)

            // The plot container gets its toggle button only when the chosen source has a DEM
            // overlay.
            if (dataSource.dEMOverlay != null) {
                plotContainerController.updateUIState {
                    it.copy(
                        showToggleButton = true,
                        profilingStatusLabelVisible = false
                    )
                }
            }
        }

    }

    /**
     * Runs in the controller's scope; each early return aborts before any UI change, so a failed
     * check leaves the panel as it was.
     */
    private fun selectedStartProfile() {
        scope.launch {

            // A route of 0, 1 or 2 waypoints raises an alert and stops here; 3 or more passes.
            if (routeSpecificationsFlow.value.route.size < 3) {
                val alertSpec = AlertMessageSpec(
                    title = "More waypoints required",
                    message = "A flight path is required to start profiling."
                )
                eventGateway.prompt(alertSpec)
                return@launch
            }

            // Without an origin location the profile does not start, and no alert is shown.
            val originLocation = originLocationFlow.value ?: return@launch
            val origin = MMELocation(originLocation,routeSpecificationsFlow.value.route[0].altitude)
            val wpList = mutableListOf<MMELocation>()
            wpList.add(origin)
            wpList.addAll(routeSpecificationsFlow.value.route)
            wpList.add(origin)

            // The selected source is read from terrainSourceController here, not from the state
            // store used by the other methods.
            val dem =
                terrainSourceController.terrainSourceStateFlow.value.selectedTerrainDataSource
            // When the tier does not allow this source's feature type, the mismatch alert is shown
            // and its result decides whether to go on.
            if (!MMEApplication.instance.subscriptionTierManager.doesTierAllow(dem.featureType)) {
                val alertManager = ServiceLevelMismatchAlertManager(
                    context,
                    dem.featureType,
                    MapPilotBuildDate.appVersion,
                )
                val allowedTier =
                    alertManager.showServiceLevelMismatchAlert(true,eventGateway)

                // Only a NewlyAvailable or Preview result lets profiling continue; any other
                // result ends it here.
                if (allowedTier != ServiceLevelMismatchResult.NewlyAvailable.INSTANCE && allowedTier != ServiceLevelMismatchResult.Preview.INSTANCE) {
                    return@launch
                }
            }
                // The plot container is shown before the list becomes visible and before listening
                // starts.
                plotContainerController.updateUIState {
                    it.copy(
                        showingPlotContainer = true
                    )
                }
            _uiState.update { it.copy(listViewVisible = true) }
            Timber.tag("julia").d("TerrainPanelController: selected start profile. Hide infoview. start listening")
            // Profiling starts only after every check above has passed.
            terrainProfileController.startListening()
        }
    }

    /**
     * Shows the list and stops the profile controller's listening.
     */
    fun profileForFlight() {
        _uiState.update { it.copy(listViewVisible = true) }
        terrainProfileController.stopListening()
    }

    /**
     * The reverse of selectedStartProfile's final steps: stops listening and hides the list.
     */
    fun terrainDismissed(){
        terrainProfileController.stopListening()
        _uiState.update { it.copy(listViewVisible = false)}
    }

    /**
     * Builds one row per source, in list order, marking only the row whose position equals
     * selectedIndex as selected; an index outside the list marks none.
     */
    fun makeRowUIStates(
        sources: List<TerrainDataSource>,
        selectedIndex: Int
    ): List<TerrainPanelRowUIState> {
        val rows = mutableListOf<TerrainPanelRowUIState>()
        var idx = 0

        for (source in sources) {
            rows.add(makeRowUIState(source, idx == selectedIndex))
            idx++
        }
        return rows.toList()
    }

    /**
     * Row text comes from the source's name, its precision string and its creation date string.
     */
    fun makeRowUIState(source: TerrainDataSource, isSelected: Boolean,): TerrainPanelRowUIState {
        Timber.tag("orange").d("makeRowUIState() source = ${source.name}, selected = $isSelected")

        return TerrainPanelRowUIState(
            titleStr = source.name,
            precisionText = getPrecisionString(source),
            dateCreatedText = source.dateCreatedSimpleStr,
            isSelected = isSelected
        )
    }

    /**
     * Formats the source's ground sample distance, stored in centimetres, as metres or feet per
     * pixel. Values under 1000 cm keep one decimal, larger ones none; for example, 50 cm gives
     * "0.5m/px" and 3000 cm gives "30m/px" in metric.
     */
    private fun getPrecisionString(source:TerrainDataSource): String
    {
        var suffix = ""
        // A suffix naming the required tier is added only when the current subscription does not
        // allow the source; a feature type not listed here adds nothing.
        if(!MMEApplication.instance.subscriptionTierManager.doesTierAllow(source.featureType)){
            suffix = if(source.featureType == SubscriptionFeatureType.ELITE_TERRAIN_AWARE_FEATURE_TYPE){
                " : (Elite)"
            } else if(source.featureType == SubscriptionFeatureType.PRO_TERRAIN_AWARE_FEATURE_TYPE){
                " : (Pro)"
            } else if(source.featureType == SubscriptionFeatureType.TERRAIN_AWARE_FEATURE_TYPE){
                " : (Base)"
            } else {
                ""
            }
        }
        // The unit is chosen by the stored "isMetric" preference; otherwise the metre value is
        // converted with GeoUtilities.feetFrom.
        if (MMEUserDefaults.instance.getBoolValue("isMetric")){
            if(source.gsd_cm < 1000.0) {
                return "%.1fm/px".format(source.gsd_cm / 100.0)+suffix
            } else {
                return "%.0fm/px".format(source.gsd_cm / 100.0)+suffix
            }
        } else {
            if(source.gsd_cm < 1000.0){
                return "%.1fft/px".format(GeoUtilities.feetFrom(source.gsd_cm / 100.0))+suffix
            } else {
                return "%.0fft/px".format(GeoUtilities.feetFrom(source.gsd_cm / 100.0))+suffix
            }
        }

    }
    }
