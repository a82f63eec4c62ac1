/*
 * Drives the terrain profile plot panel by turning several input flows into one
 * PlotContainerUIState stream. At construction it starts three collectors on the given scope.
 * Route specification changes put up a loading label. Each new terrain profile either fills the
 * plot data and labels or clears them. Flight upload events decide whether the panel stays shown.
 * User actions arrive through onIntent and go to handlers that edit the same state, or that move
 * the elevation cursor and DEM overlay through the map controller.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.plotcontainer

import android.app.Application
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R.string as RString
import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.operation.MMEFlightUploadEvent
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.terrainaware.profiler.TerrainProfileData
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel.MapViewController
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PlotContainerController (

    val application: Application,

    val profileInfoFlow: StateFlow<TerrainProfileData>,
    val scope: CoroutineScope,
    val mapViewController: MapViewController,
    val flightUploadEventFlow: SharedFlow<MMEFlightUploadEvent>,
    val missionStateFlow: StateFlow<MMEMissionState>,
    val routeSpecificationsFlow: StateFlow<RouteSpecifications>,
    val eventGateway: UIAlertEventGateway
) {

    /**
     * Mutable backing state; observers get the read-only view below, so only this controller's
     * methods can change it.
     */
    private val _uiState: MutableStateFlow<PlotContainerUIState> = MutableStateFlow(PlotContainerUIState())
    val uiState: StateFlow<PlotContainerUIState> = _uiState.asStateFlow()

    private var _plotProgressUIState: MutableStateFlow<PlotProgressUIState> = MutableStateFlow(
        PlotProgressUIState())
    val plotProgressUIState: StateFlow<PlotProgressUIState> = _plotProgressUIState.asStateFlow()

    /**
     * Applies the transform inside MutableStateFlow.update, which retries on concurrent writes, so
     * each change is an atomic copy of the latest state rather than a read-modify-write race.
     */
    fun updateUIState(transform: ((PlotContainerUIState) -> PlotContainerUIState)){
        _uiState.update { transform(it) }
    }

    fun updatePlotProgressUIState(transform: ((PlotContainerUIState) -> PlotContainerUIState)){
        _uiState.update { transform(it) }
    }

    init {

        // clear the profile when route specifications are changed
        scope.launch {
            // A StateFlow replays its current value to a new collector, so the loading label is
            // also shown once as soon as the controller starts, not only on later changes.
            routeSpecificationsFlow.collect {
                    updateUIState { prevState ->
                        prevState.copy(
                            profilingStatusLabelVisible = true,
                            profilingStatusLabelText = "Loading..."
                        )
                    }
            }
        }

        scope.launch {
            // Every emitted profile, including the initial replayed one, is applied with
            // showExecuteButton false, so profiles from this stream show the dismiss button rather
            // than accept and reject.
            profileInfoFlow.collect {
                newProfileData(it, false)
                // The review manager is only told about plots that actually contain points; a
                // missing stored token is passed as an empty string rather than skipping the call.
                if (it.reducedATLLocations.isNotEmpty()) MMEApplication.instance.appStoreReviewManager.terrainPlotted(application, MapPilotBuildDate.appVersion, MMEAccountManager.instance.getStoredToken() ?: "", eventGateway)
            }
        }

        listenToFlightUploadEvents()
    }

    /**
     * Single entry point for user actions from the panel; each intent maps to one handler below.
     */
    fun onIntent(intent: PlotContainerIntent) {

        when (intent) {

            is PlotContainerIntent.XValueSelected -> XValueSelected(intent.x)
            is PlotContainerIntent.TerrainRejected -> terrainRejected()
            is PlotContainerIntent.TerrainAccepted -> terrainAccepted()
            is PlotContainerIntent.TerrainDismissed -> terrainDismissed()
            is PlotContainerIntent.TerrainToggled -> terrainToggled()
            PlotContainerIntent.SlideClosed -> TODO()
            PlotContainerIntent.SlideOpen -> TODO()
        }

    }

    /**
     * Collects upload events for the controller's lifetime on the shared scope; export finish,
     * failed upload, cancellation and a denied flat-terrain upload all hide the plot.
     */
    fun listenToFlightUploadEvents()
    {
        scope.launch {
            flightUploadEventFlow.collect {
                when (it) {

                    MMEFlightUploadEvent.FlightExportFinished -> {

                        updateUIState { prevState ->

                            prevState.copy(
                                showingPlotContainer = false
                            )
                        }
                    }

                    is MMEFlightUploadEvent.FlightFailedToUpload -> {

                        updateUIState { prevState ->

                            prevState.copy(
                                showingPlotContainer = false
                            )
                        }
                    }

                    MMEFlightUploadEvent.FlightUploadCancelled -> {

                        updateUIState { prevState ->

                            prevState.copy(
                                showingPlotContainer = false
                            )
                        }
                    }

                    MMEFlightUploadEvent.FlightUploadDeniedTerrainForFlat -> {

                        updateUIState { prevState ->

                            prevState.copy(
                                showingPlotContainer = false
                            )
                        }
                    }

                    is MMEFlightUploadEvent.FlightUploaded -> {

                        // keep the plot visible only for terrain-adjusted flights
                        updateUIState { prevState ->

                            prevState.copy(
                                showingPlotContainer = it.isTerrainAdjusted
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * A profile counts as present only when reducedATLLocations is non-empty. Otherwise every
     * plotted series is emptied, the map cursor is cleared and the status label shows "No profile
     * data".
     */
    fun newProfileData(profileData: TerrainProfileData, showExecuteButton: Boolean) {

        if (profileData.reducedATLLocations.isNotEmpty()) {

            updateUIState { prevState ->

                prevState.copy(
                    showingPlotContainer = true,
                    terrainDataSourceLabelText = makeTerrainDataSourceLabel(profileData.terrainDataSource),
                    dataSourceNameText = makeDataSourceLabel(profileData.terrainDataSource),
                    profilingStatusLabelVisible = false,
                    profilingStatusLabelText = "",
                    inputIndexesInSampled = profileData.inputIndexesInSampled,
                    reducedIndexesInSampled = profileData.reducedIndexesInSampled,
                    reducedASLLocations = profileData.reducedASLLocations,
                    distances = profileData.distances,
                    groundElevations = profileData.groundElevations,
                    groundLocations = profileData.groundLocations,
                    showTerrainAcceptButton = showExecuteButton,
                    showTerrainRejectButton = showExecuteButton,
                    showDismissButton = !showExecuteButton,
                    minHeight = -200.0,
                    maxHeight = 500.0
                )
            }

        } else {

            // Clears the map cursor, since any index it pointed at no longer exists once the
            // series are emptied.
            mapViewController.updateElevationLocation(null)

            updateUIState { prevState ->

                prevState.copy(
                    showingPlotContainer = false,
                    terrainDataSourceLabelText = "",
                    dataSourceNameText = "",
                    profilingStatusLabelVisible = true,
                    profilingStatusLabelText = "No profile data",
                    inputIndexesInSampled = listOf(),
                    reducedIndexesInSampled = listOf(),
                    reducedASLLocations = listOf(),
                    distances = listOf(),
                    groundElevations = listOf(),
                    groundLocations = listOf(),
                    showTerrainAcceptButton = showExecuteButton,
                    showTerrainRejectButton = showExecuteButton,
                    showDismissButton = !showExecuteButton
                )
            }
        }
    }

    /**
     * Builds the collection caption from the source's creation date and agency. When the source
     * has an associated DEM overlay and a user name is stored, the user name takes the agency's
     * place in the same string resource.
     */
    fun makeDataSourceLabel(source: TerrainDataSource?): String {

        if (source == null){

            return ""

        }else{

            val demName = MMEApplication.instance.resources.getString(RString.terrain_manager_data_source_collected_message, source.dateCreatedSimpleStr, source.agency)

            if (source.hasAssociatedDEMOverlay && MMEAccountManager.instance.storedUserName != null) {

                return MMEApplication.instance.resources.getString(
                    RString.terrain_manager_data_source_collected_message, source.dateCreatedSimpleStr, MMEAccountManager.instance.storedUserName!!
                )
            }

            return demName

        }
    }

    /**
     * Builds "name resolution" from gsd_cm, which is converted to metres by dividing by 100.
     * Imperial output is the default, and the isMetric preference switches it to metres.
     */
    fun makeTerrainDataSourceLabel(source: TerrainDataSource?): String {

        if (source == null){

            return ""

        }else{

            val metersPerPixcelFeet = GeoUtilities.feetFrom(source.gsd_cm/100.0)
            // String.format uses the default locale, so the decimal separator can be a comma on
            // some devices.
            var text = source.name + " " + String.format("%.1f",metersPerPixcelFeet) + "ft"
            val isMetric = MMEUserDefaults.instance.getBoolValue("isMetric")
            if (isMetric){
                val metersPerPixcelMeters = source.gsd_cm/100.0
                // Resolutions of 10 m or more drop the decimal: gsd_cm 3000 gives 30.0 m, printed
                // as "30m", while gsd_cm 50 gives 0.5 m, printed as "0.5m".
                text = if (source.gsd_cm < 1000.0){
                    source.name + " " + String.format("%.1f", metersPerPixcelMeters) + "m"
                }else{
                    source.name + " " + String.format("%.0f", metersPerPixcelMeters) + "m"
                }
            }
            return text
        }
    }

    /**
     * Maps a plot x index to a ground coordinate on the map. A null index means the cursor left
     * the plot and removes the map marker.
     */
    private fun XValueSelected(integer: Int?){

        // integer is null if the cursor has left the plot
        // integer is the plot index if the cursor is on the plot

        if (integer == null){

            // cursor is off plot, remove cursor icon from map
            mapViewController.updateElevationLocation(null)

        }else{

            //cursor is on plot - place cursor icon on map
            val cursorI = integer
            // The index is checked against groundElevations but used on groundLocations.
            // newProfileData always sets both lists from the same profile together.
            if (cursorI < _uiState.value.groundElevations.size) {
                // ignore if cursor is one index too many, as it does happen
                val cursorGroundCoord: MMELocation = uiState.value.groundLocations[cursorI]
                mapViewController.updateElevationLocation(cursorGroundCoord)
            }
        }
    }

    /**
     * Flips the button caption flag and tells the map controller to toggle the DEM overlay. The
     * two are flipped independently and are not read back from each other.
     */
    fun terrainToggled() {

        updateUIState { prevState ->
            prevState.copy(
                toggleButtonTextIsShow = !prevState.toggleButtonTextIsShow
            )
        }
        mapViewController.toggleDEMOverlayShowUIState()
    }

    /**
     * Only hides the panel; the profile data stays in state, so a later profile update shows it
     * again.
     */
    fun terrainDismissed() {

        updateUIState { prevState ->
            prevState.copy(
                showingPlotContainer = false
            )
        }
    }

    /**
     * Logs the acceptance to Firebase Analytics before hiding both decision buttons, so a choice
     * can only be made once per shown profile.
     */
    fun terrainAccepted() {

        FirebaseAnalytics.getInstance(application).logEvent("accepted_terrain_aware", null)

        updateUIState { prevState ->
            prevState.copy(
                showTerrainAcceptButton = false,
                showTerrainRejectButton = false
            )
        }
    }

    /**
     * Hides the same buttons as acceptance but logs no analytics event.
     */
    fun terrainRejected() {

        updateUIState { prevState ->
            prevState.copy(
                showTerrainAcceptButton = false,
                showTerrainRejectButton = false
            )
        }
    }
}
