/*
 * Backs the new-mission map screen by owning one StateFlow of UI state per map layer (DEM overlay,
 * survey area, route, boundary and midpoint markers, drone, home point, zoom, saved plans) and
 * turning map gestures into edits of the shared survey boundary, origin and mission state. At
 * construction it launches coroutines in the given scope that feed the injected flows to collector
 * objects, and it loads imported files, prompting once for each message returned. Gestures arrive
 * through onIntent, which sends them to handlers that rewrite the whole boundary list in
 * BoundaryLocationsStore, set the manual origin, or pick a target route point in
 * MMEMissionStateStore, and then rebuild the marker states. Handlers read the current .value of
 * the injected flows, so each gesture acts on the state at that moment. Alerts go through the
 * suspending prompt call, so a long press or an import message waits for the user's answer before
 * going on.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel

import android.app.Application
import com.pridevan.dronekitlibrary.DEMOverlayUIState
import com.pridevan.dronekitlibrary.DroneAnnotationUIState
import com.pridevan.dronekitlibrary.HomePointAnnotationUIState
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.MapViewIntent
import com.pridevan.dronekitlibrary.MapZoomUIState
import com.pridevan.dronekitlibrary.MissionAnnotationsUIState
import com.pridevan.dronekitlibrary.RouteUIState
import com.pridevan.dronekitlibrary.SavedMissionPlansUIState
import com.pridevan.dronekitlibrary.StopToImageLocationsUIState
import com.pridevan.dronekitlibrary.SurveyAreaAnnotationsUIState
import com.pridevan.dronekitlibrary.SurveyBisectionMarkersUIState
import com.pridevan.dronekitlibrary.SurveyBoundaryMarkersUIState
import com.pridevan.dronekitlibrary.UpAndOversUIState
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.alerts.DoNotShowAlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
import com.pridevan.dronekitlibrary.basemapoverlays.DEMOverlay
import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundary
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundary
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.LocationManagerState
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerTelemetry
import com.pridevan.dronekitlibrary.operation.MMEMissionStateStore
import com.pridevan.dronekitlibrary.operation.MMEFlightUploadEvent
import com.pridevan.dronekitlibrary.surveyparameters.MissionEstimates
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionUIAlertEventGateway
import com.pridevan.mappilotproandroid.activities.newmission.stores.BoundaryLocationsStore
import com.pridevan.mappilotproandroid.activities.newmission.stores.ManualOriginLocationStore
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionUploadProcessor
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Implements MapViewTypeStore through mapTypeUIFlow and updateMapTypeUI. Every constructor
 * dependency is injected; none is created here, and the scope is used only to launch the
 * coroutines in init.
 */
class MapViewController(val application: Application,
                                scope: CoroutineScope,
                                val routeSpecificationsFlow: StateFlow<RouteSpecifications>,
                                val boundaryLocationsStore: BoundaryLocationsStore,
                                val manualOriginLocationStore: ManualOriginLocationStore,
                                val missionStateStore: MMEMissionStateStore,
                                val fcTelemetryFlow: StateFlow<MMEFlightControllerTelemetry>,
                                val selectedKMLBoundaryFlow: StateFlow<KMLBoundary?>,
                                val selectedMMEBoundaryFlow: StateFlow<MMEBoundary?>,
                                val alertEventGateway: UIAlertEventGateway,
                                val eventGateway: NewMissionUIAlertEventGateway,
                                val isLockedFlow: StateFlow<Boolean>,
                                val locManagerFlow: StateFlow<LocationManagerState>,
                                val missionEstimatesFlow: StateFlow<MissionEstimates>,
                                val effectiveOriginFlow: StateFlow<MMELocation?>,
                                val missionUploadProcessor: MissionUploadProcessor): MapViewTypeStore {

    /**
     * Starts at 0 until updateMapTypeUI is called; the meaning of each number is left to the map
     * view that reads it.
     */
    private val _mapTypeUIFlow: MutableStateFlow<Int> = MutableStateFlow(0)
    override val mapTypeUIFlow: StateFlow<Int> = _mapTypeUIFlow.asStateFlow()

    private val _demOverlayUIState: MutableStateFlow<DEMOverlayUIState> = MutableStateFlow(DEMOverlayUIState())
    val demOverlayUIState: StateFlow<DEMOverlayUIState> = _demOverlayUIState.asStateFlow()

    /**
     * The flows marked internal rather than private can be written by other code in the same
     * module, such as the collector objects that init hands this controller to; the private ones
     * change only through methods in this class.
     */
    internal val _surveyAreaAnnotationsUIState: MutableStateFlow<SurveyAreaAnnotationsUIState> = MutableStateFlow(SurveyAreaAnnotationsUIState())
    val surveyAreaAnnotationsUIState: StateFlow<SurveyAreaAnnotationsUIState> = _surveyAreaAnnotationsUIState.asStateFlow()

    internal var zoomedToUserLocation = false

    internal val _routeUIState: MutableStateFlow<RouteUIState> = MutableStateFlow(RouteUIState())
    val routeUIState: StateFlow<RouteUIState> = _routeUIState.asStateFlow()

    private val _savedMissionPlansUIState: MutableStateFlow<SavedMissionPlansUIState> = MutableStateFlow(SavedMissionPlansUIState())
    val savedMissionPlansUIState: StateFlow<SavedMissionPlansUIState> = _savedMissionPlansUIState.asStateFlow()

    internal val _missionAnnotationsUIState: MutableStateFlow<MissionAnnotationsUIState> = MutableStateFlow(MissionAnnotationsUIState())
    val missionAnnotationsUIState: StateFlow<MissionAnnotationsUIState> = _missionAnnotationsUIState.asStateFlow()

    internal val _droneAnnotationUIState: MutableStateFlow<DroneAnnotationUIState> = MutableStateFlow(DroneAnnotationUIState())
    val droneAnnotationUIState: StateFlow<DroneAnnotationUIState> = _droneAnnotationUIState.asStateFlow()

    internal val _mapZoomUIState: MutableStateFlow<MapZoomUIState> = MutableStateFlow(MapZoomUIState())
    val mapZoomUIState: StateFlow<MapZoomUIState> = _mapZoomUIState.asStateFlow()

    internal val _upAndOversUIStateFlow: MutableStateFlow<UpAndOversUIState> = MutableStateFlow(UpAndOversUIState())
    val upAndOversUIStateFlow: StateFlow<UpAndOversUIState> = _upAndOversUIStateFlow.asStateFlow()

    internal val _stopToImageLocationsUIState: MutableStateFlow<StopToImageLocationsUIState> = MutableStateFlow(
        StopToImageLocationsUIState())
    val stopToImageLocationsUIState: StateFlow<StopToImageLocationsUIState> = _stopToImageLocationsUIState.asStateFlow()

    internal val _surveyBoundaryMarkersUIState: MutableStateFlow<SurveyBoundaryMarkersUIState> = MutableStateFlow(SurveyBoundaryMarkersUIState())
    val surveyBoundaryMarkersUIState: StateFlow<SurveyBoundaryMarkersUIState> = _surveyBoundaryMarkersUIState.asStateFlow()

    internal val _surveyBisectionMarkersUIState: MutableStateFlow<SurveyBisectionMarkersUIState> = MutableStateFlow(SurveyBisectionMarkersUIState())
    val surveyBisectionMarkersUIState: StateFlow<SurveyBisectionMarkersUIState> = _surveyBisectionMarkersUIState.asStateFlow()

    internal val _homePointAnnotationUIState: MutableStateFlow<HomePointAnnotationUIState> = MutableStateFlow(HomePointAnnotationUIState())
    val homePointAnnotationUIState: StateFlow<HomePointAnnotationUIState> = _homePointAnnotationUIState.asStateFlow()

     /**
      * Lets onDraggingBisection tell the first drag event of a midpoint marker, which inserts a
      * new boundary point, from later events, which move that point; onDraggingBisectionEnded
      * clears it.
      */
     private var draggingBisection: Boolean = false
     internal var prevIsLocked: Boolean = false

    init {
        // Import loading runs in its own coroutine because each message waits on a user prompt,
        // and those waits must not hold up the collectors launched below.
        scope.launch {
            val lat = MMEUserDefaults.instance.getDoubleValue("lastLatitude")
            val lon = MMEUserDefaults.instance.getDoubleValue("lastLongitude")
            loadImportedFiles()
        }

        // Each map layer's UI state is fed by its own collector, each in its own coroutine.
        scope.launch {
            isLockedFlow.collect(PrevLockCollector(this@MapViewController))
        }

        scope.launch {
            missionStateStore.missionStateFlow.collect(MissionStateCollector(this@MapViewController))
        }

        scope.launch {
            // The home point follows the effective origin, and is locked with the flight plan.
            combine(isLockedFlow, effectiveOriginFlow.filterNotNull(), ::homePointTransform)
                .collect(HomePointCollector(this@MapViewController))
        }

        scope.launch {
            fcTelemetryFlow.collect(DroneTelemetryCollector(this@MapViewController))
        }

        scope.launch {
            // ZoomStateTransform's invoke is the combiner, so zoom state is recomputed from the
            // latest location-manager state and mission plan whenever either changes.
            combine(locManagerFlow, MissionPlanFlow(missionStateStore.missionStateFlow), ZoomStateTransform(this@MapViewController)::invoke)
                .collect(ZoomStateCollector(this@MapViewController))
        }

        scope.launch {
            missionEstimatesFlow.collect(RouteEstimatesCollector(this@MapViewController))
        }

        scope.launch {
            PointCountFlow(missionEstimatesFlow).collect(EstimatedPointCountCollector(this@MapViewController))
        }

        scope.launch {
            // Survey-area annotations are rebuilt whenever the route specifications or the
            // boundary list change, using the latest value of the other source.
            combine(routeSpecificationsFlow, boundaryLocationsStore.boundaryLocationsFlow, SurveyAreaAnnotationsTransform(this@MapViewController)::invoke)
                .collect(SurveyAreaStateCollector(this@MapViewController))
        }

        scope.launch {
            routeSpecificationsFlow.collect(StopToImageLocationsCollector(this@MapViewController))
        }

        scope.launch {
            routeSpecificationsFlow.collect(SpotCheckPathsCollector(this@MapViewController))
        }

        scope.launch {
            isLockedFlow.collect(SurveyBoundaryMarkersCollector(this@MapViewController))
        }

        scope.launch {
            missionUploadProcessor.flightUploadEvents.collect(FlightUploadEventCollector(this@MapViewController))
        }

        scope.launch {
            missionStateStore.flightTakeOffEvents.collect(FlightTakeOffEventCollector(this@MapViewController))
        }

        scope.launch {
            routeSpecificationsFlow.collect(ElevationLocationResetCollector(this@MapViewController))
        }

        scope.launch {
            missionStateStore.missionEvents.collect() {
                // Consume all events
                Timber.d("Mapviewcontroller: Missionstate has consumedEvents")
            }
        }
    }

    /**
     * StateFlow drops a value equal to the current one, so setting the same map type again
     * triggers no new emission.
     */
    override fun updateMapTypeUI(mapType: Int) {
        _mapTypeUIFlow.value = mapType
    }

    /**
     * update applies the lambda atomically and retries it if another writer got in first; copy
     * keeps every field apart from the overlay and its visibility.
     */
    fun updateDEMOverlayUIState(overlay: DEMOverlay?, show: Boolean) {
        _demOverlayUIState.update { it.copy(demOverlay = overlay, show = show) }
    }

    /**
     * Reads show and writes its opposite inside one atomic update, so two quick toggles cannot
     * both start from the same value.
     */
    fun toggleDEMOverlayShowUIState() {
        _demOverlayUIState.update { it.copy(show = !it.show) }
    }

    fun updateMapZoomUIState(state: MapZoomUIState) {
        _mapZoomUIState.value = state
    }

    /**
     * Passing null clears the elevation dot from the mission annotations.
     */
    fun updateElevationLocation(loc: MMELocation?) {
        _missionAnnotationsUIState.update { it.copy(elevationDotLocation = loc) }
    }

    /**
     * Persists the map centre and zoom under lastLatitude, lastLongitude and lastZoom; init reads
     * the same latitude and longitude keys back.
     */
    fun handleNewCenterMap(info: Pair<MMELocation, Double>) {
        val mapView = info.first
        MMEUserDefaults.instance.setDoubleValue(mapView.latitude, "lastLatitude")
        MMEUserDefaults.instance.setDoubleValue(mapView.longitude, "lastLongitude")
        MMEUserDefaults.instance.setDoubleValue(info.second, "lastZoom")
    }

    /**
     * Loads the imported files and shows an alert for each message returned by the import controller.
     */
    private suspend fun loadImportedFiles() {
        val mapsMadeEasyApp = MMEApplication.instance
        val importController = mapsMadeEasyApp.importedFileController
        // Each string returned is shown as its own alert; an empty list means nothing needs
        // reporting.
        val messages = importController.loadFiles()
        if (messages.isEmpty()) {
            return
        }

        iterateThroughMessages(messages)
    }

    /**
     * Prompts one message at a time: prompt suspends until the dialog returns, so the next alert
     * appears only after the current one is dismissed. Each alert gets a fresh UUID as its request
     * id. A result other than the ok button also moves on to the next message, because the loop
     * ends either way.
     */
    private suspend fun iterateThroughMessages(messages: List<String>) {
        for (message: String in messages) {
            val id = UUID.randomUUID().toString()
            val title = MMEApplication.instance.resources.getString(R.string.sus_kml_error_title)
            val title1 = MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.okButtonTitle)
            val okButton = AlertButtonSpec(id = "ok", title = title1)
            val spec = AlertMessageSpec(
                requestId = id,
                title = title,
                message = message,
                buttons = listOf(okButton)
            )
            val result = alertEventGateway.prompt(spec)

            when (result) {
                is DialogAlertResult.Button -> {
                    if (result.id == "ok") {
                        continue
                    }
                }
            }
        }
    }

    /**
     * Sends each gesture to its handler. DraggingBisectionStartedAnnotation does nothing here,
     * because the boundary point is inserted by the first DraggingBisectionAnnotation event
     * instead, and the draggingBisection flag tracks which event that is.
     */
    suspend fun onIntent(intent: MapViewIntent) {
        when (intent) {
            is MapViewIntent.OnMapClick ->
                onMapClick(intent.loc)
            is MapViewIntent.OnMapLongClick ->
                onMapLongPress(intent.loc)
            is MapViewIntent.DraggingSurveyAreaBoundaryAnnotation ->
                onDraggingBoundaryMarker(intent)
            is MapViewIntent.DraggingEndedSurveyAreaBoundaryAnnotation ->
                onDraggingBoundaryMarkerEnded(intent)
            is MapViewIntent.DraggingBisectionStartedAnnotation -> {}
            is MapViewIntent.DraggingBisectionAnnotation ->
                onDraggingBisection(intent)
            is MapViewIntent.DraggingEndedBisectionAnnotation ->
                onDraggingBisectionEnded(intent)
            is MapViewIntent.TappedSurveyAreaBoundaryAnnotation ->
                tappedBoundaryMarker(intent)
            is MapViewIntent.DraggingHomePointAnnotation ->
                draggingHomePointAnnotation(intent)
            is MapViewIntent.DraggingEndedHomePointAnnotation ->
                draggingEndedHomePointAnnotation(intent)
        }
    }

    /**
     * Moves one existing boundary point while its marker is dragged, writing the whole edited list
     * back to the store. Midpoint markers are cleared during the drag because they would no longer
     * sit on the moved segments; resetTheMarkersAndBisections puts them back when the drag ends.
     */
    private fun onDraggingBoundaryMarker(intent: MapViewIntent.DraggingSurveyAreaBoundaryAnnotation) {
        Timber.tag("routespecs").d("MapViewController: onIntent: dragging survey area boundary annotation")
        val boundaryMarkerIndex = intent.index
        // Ignore indexes outside the current boundary locations
        if (boundaryMarkerIndex > boundaryLocationsStore.boundaryLocationsFlow.value.size - 1) {
            Timber.tag("routespecs").d("MapViewController: onIntent: dragging survey area boundary annotation RUGHT UASDF")
            return
        }

        var locs = boundaryLocationsStore.boundaryLocationsFlow.value.toMutableList()
        locs[boundaryMarkerIndex] = intent.location
        boundaryLocationsStore.setBoundaryLocations(locs.toList())
        _surveyBisectionMarkersUIState.update {
            it.copy(bisectionsLocations = emptyList(), bisectionsTags = emptyList())
        }
    }

    private fun onDraggingBoundaryMarkerEnded(intent: MapViewIntent.DraggingEndedSurveyAreaBoundaryAnnotation) {
        resetTheMarkersAndBisections()
    }

    /**
     * Rebuilds the boundary markers from the stored boundary list and recomputes the midpoint
     * markers. For SPOT, VERTICAL and LINEAR missions, isConcave is false, so no midpoint is
     * placed between the last point and the first.
     */
    fun resetTheMarkersAndBisections() {
        _surveyBoundaryMarkersUIState.update {
            it.copy(markerLocations = boundaryLocationsStore.boundaryLocationsFlow.value)
        }

        val isConcave = when (routeSpecificationsFlow.value.userSurveyParameters.missionType) {
            MMEMissionType.SPOT, MMEMissionType.VERTICAL, MMEMissionType.LINEAR -> false
            else -> true
        }

        val bisectionInfo = findBisectionInfo(isConcave, boundaryLocationsStore.boundaryLocationsFlow.value)
        _surveyBisectionMarkersUIState.update {
            it.copy(bisectionsLocations = bisectionInfo.first, bisectionsTags = bisectionInfo.second)
        }
    }

    /**
     * Midpoint marker tags are -(i+1), as made in findBisectionInfo, so negating one gives i+1,
     * the index just after the segment's start point. Inserting at that index puts the new point
     * between boundaryLocs[i] and its neighbour. Example with 4 points: tag -1 inserts at index 1,
     * between points 0 and 1; tag -4 gives index 4, which is past the end, so the point is
     * appended and sits between the last and first points. Later events for the same drag replace
     * that index instead of inserting again.
     */
    private fun onDraggingBisection(intent: MapViewIntent.DraggingBisectionAnnotation) {
        Timber.tag("Dragging").d("MapViewController: onIntent: dragging  Bisection survey area boundary annotation")
        // Bisection marker indexes are negative
        val bisectionMarkerIndex = intent.index * -1
        if (!draggingBisection) {
            var locs = boundaryLocationsStore.boundaryLocationsFlow.value.toMutableList()
            if (bisectionMarkerIndex > locs.size - 1) {
                locs.add(intent.location)
            } else {
                locs.add(bisectionMarkerIndex, intent.location)
            }
            boundaryLocationsStore.setBoundaryLocations(locs.toList())
            draggingBisection = true
            return
        }
        var locs = boundaryLocationsStore.boundaryLocationsFlow.value.toMutableList()
        locs[bisectionMarkerIndex] = intent.location
        boundaryLocationsStore.setBoundaryLocations(locs.toList())
    }

    /**
     * Clearing the flag means the next midpoint drag inserts a new point rather than moving the
     * one just placed.
     */
    private fun onDraggingBisectionEnded(intent: MapViewIntent.DraggingEndedBisectionAnnotation) {
        Timber.tag("Dragging").d("MapViewController: onIntent: ENDED dragging survey Bisection annotation")
        draggingBisection = false
        resetTheMarkersAndBisections()
    }

    /**
     * Tapping a boundary marker deletes that point when the plan is not locked. If fewer than 3
     * points remain, findBisectionInfo returns no midpoints, so every midpoint marker disappears.
     */
    private fun tappedBoundaryMarker(it: MapViewIntent.TappedSurveyAreaBoundaryAnnotation) {
        if (isLockedFlow.value) {
            return
        }
        var locs = boundaryLocationsStore.boundaryLocationsFlow.value.toMutableList()
        locs.removeAt(it.index)
        boundaryLocationsStore.setBoundaryLocations(locs.toList())
        resetTheMarkersAndBisections()
    }

    /**
     * Picks a target route point from a click, inside the mission-state update lambda. It runs
     * only while a target is already set (a non-zero index) or a mission plan is loaded, and never
     * while the aircraft is flying. The stored index is one-based, so 0 means no target. Example:
     * if route[4] is nearest and within 20 of the click, targetRouteLocationIndex becomes 5. If
     * that nearest point lies within 50 of the temporary abandonment point, the target is cleared
     * instead. In every other case the state is returned unchanged.
     */
    private fun onMapClick(loc: MMELocation) {
        missionStateStore.updateMissionStateFlow {
            // select the closest route location
            if ((it.targetRouteLocationIndex != 0
                || missionStateStore.missionStateFlow.value.loadedMissionPlan != null) && !fcTelemetryFlow.value.isFlying) {
                // Starting the minimum at 1000.0 means a route point 1000 or more away from the
                // click is never picked, and minLocOnRoute stays null.
                var minLocDist: Double = 1000.0
                var minLocIndex = -1
                var minLocOnRoute: MMELocation? = null
                val routeSize = routeSpecificationsFlow.value.route.size
                for (index in 0 until routeSize) {
                    val loc2 = routeSpecificationsFlow.value.route[index]
                    val dist = loc.distance(loc2)
                    if (dist < minLocDist) {
                        minLocIndex = index
                        minLocOnRoute = loc2
                        minLocDist = dist
                    }
                }

                if (minLocOnRoute != null) {
                    val tar01 = minLocIndex + 1
                    val tempAbandonmentPoint = it.tempAbandonmentPoint
                    if (tempAbandonmentPoint != null && tempAbandonmentPoint.isValid && minLocOnRoute.isValid && minLocOnRoute.distance(tempAbandonmentPoint) < 50.0) {
                        return@updateMissionStateFlow it.copy(targetRouteLocation = null, targetRouteLocationIndex = 0, targetRouteNumber = null)
                    }
                    if (minLocDist < 20.0) { // only evaluate if within 20 m of route
                        return@updateMissionStateFlow it.copy(targetRouteLocation = minLocOnRoute, targetRouteLocationIndex = tar01, targetRouteNumber = null)
                    }
                }
            }
            return@updateMissionStateFlow it
        }
    }

    /**
     * When the plan is locked, a long press only shows an alert. When GPS is locked, it adds a
     * boundary point measured against the effective origin. Without GPS lock, the first long
     * press, with no boundary points and no origin, sets the manual origin. After that, presses
     * add boundary points once an origin exists, unless a KML or MME boundary is selected, in
     * which case a press can only set the origin while none exists.
     */
    private suspend fun onMapLongPress(loc: MMELocation) {
            if (isLockedFlow.value) {
                val id = UUID.randomUUID().toString()
                val title = application.resources.getString(R.string.map_view_flight_plan_locked_alert_title)
                val message = application.resources.getString(R.string.map_view_flight_plan_locked_alert_message)
                val alertMessageSpec = AlertMessageSpec(
                    requestId = id,
                    title = title,
                    message = message,
                    buttons = listOf(AlertButtonSpec().makeOkButton())
                )
                alertEventGateway.prompt(alertMessageSpec)
            } else {
                val connected = fcTelemetryFlow.value.gpsLocked
                if (connected) {
                    effectiveOriginFlow.value?.let {
                        handleAnnotationLogic(loc, it, boundaryLocationsStore.boundaryLocationsFlow.value)
                    }
                } else {
                    if (boundaryLocationsStore.boundaryLocationsFlow.value.size == 0 && effectiveOriginFlow.value == null) {
                        manualOriginLocationStore.setManualOriginLocation(loc)
                    } else if (selectedKMLBoundaryFlow.value == null && selectedMMEBoundaryFlow.value == null) {
                        effectiveOriginFlow.value?.let {
                            handleAnnotationLogic(loc, it, boundaryLocationsStore.boundaryLocationsFlow.value)
                        }
                    } else if (effectiveOriginFlow.value == null) {
                        manualOriginLocationStore.setManualOriginLocation(loc)
                    }
                }
            }
    }

    /**
     * Long presses build at most 3 boundary points. With fewer than 3, the candidate is checked
     * against the existing points plus existingLocation (the origin passed in). The far check, at
     * 20,000, runs first, so a point that fails both checks gets only the too-far alert. A point
     * within 5 gets the too-close alert, with 5 passed as the message's format argument. Otherwise
     * the point is appended. With 3 or more points, nothing is added; further points come from
     * dragging midpoint markers, and the user is shown a notice unless doNotShowMoreBoundary is
     * set.
     */
    suspend fun handleAnnotationLogic(locationToBeAdded: MMELocation,
                                       existingLocation: MMELocation,
                                       previousSurveyAreaLocations: List<MMELocation>) {
        if (previousSurveyAreaLocations.size < 3) {
            val locationsForFarThanCheck = previousSurveyAreaLocations.toMutableList()
            locationsForFarThanCheck.add(existingLocation)
            if (locationToBeAdded.isFarFromTheseLocations(locationsForFarThanCheck, 20_000.0)) {
                val id = UUID.randomUUID().toString()
                val title = application.resources.getString(R.string.map_view_too_far_alert_title)
                val message = application.resources.getString(R.string.map_view_too_far_alert_message)
                val alertMessageSpec = AlertMessageSpec(
                    requestId = id,
                    title = title,
                    message = message,
                    buttons = listOf(AlertButtonSpec().makeOkButton())
                )
                alertEventGateway.prompt(alertMessageSpec)
                return
            } else if (locationToBeAdded.isNearTheseLocations(locationsForFarThanCheck, 5.0)) {
                val id = UUID.randomUUID().toString()
                val title = application.resources.getString(R.string.map_view_too_close_alert_title)
                val message = application.resources.getString(R.string.map_view_too_close_alert_message, 5)
                val alertMessageSpec = AlertMessageSpec(
                    requestId = id,
                    title = title,
                    message = message,
                    buttons = listOf(AlertButtonSpec().makeOkButton())
                )
                alertEventGateway.prompt(alertMessageSpec)
                return
            } else {
                val locs = previousSurveyAreaLocations.toMutableList()
                locs.add(locationToBeAdded)
                val locsAsList = locs.toList()
                Timber.tag("mapzoom").d("adding new loc. locs count = ${locs.size}")

                boundaryLocationsStore.setBoundaryLocations(locsAsList)

                // Markers are set straight from the new list here, because
                // resetTheMarkersAndBisections is not called on this path.
                _surveyBoundaryMarkersUIState.update { it.copy(markerLocations = locsAsList) }

                // Midpoints are computed only when the third point arrives; with 1 or 2 points
                // findBisectionInfo would return empty lists anyway.
                if (locsAsList.size == 3) {
                    val isConcave = when (routeSpecificationsFlow.value.userSurveyParameters.missionType) {
                        MMEMissionType.SPOT, MMEMissionType.VERTICAL, MMEMissionType.LINEAR -> false
                        else -> true
                    }
                    val bisectionInfo = findBisectionInfo(isConcave, locsAsList)
                    _surveyBisectionMarkersUIState.update {
                        it.copy(bisectionsLocations = bisectionInfo.first, bisectionsTags = bisectionInfo.second)
                    }
                }
            }
        } else if (!MMEUserDefaults.instance.getBoolValue("doNotShowMoreBoundary")) {
            val title = application.resources.getString(R.string.map_view_more_boundary_points_title)
            val message = application.resources.getString(R.string.map_view_more_boundary_points_message)
            val alertMessageSpec = DoNotShowAlertMessageSpec(
                title = title,
                message = message,
                doNoShowKey = "doNotShowMoreBoundary"
            )
            eventGateway.promptDoNoShow(alertMessageSpec)
        }
    }

    /**
     * Pass in a bool indicating whether or not the shape being bisected is a concave shape.
     * This will determine whether bisections should be added for each segment of the containingPolyPoints,
     * or if they should be omitted between the endpoints (at index zero and at the last containing index).
     */
    fun findBisectionInfo(isConcave: Boolean, boundaryLocs: List<MMELocation>): Pair<List<MMELocation>, List<Int>> {
        if (boundaryLocs.size < 3) { return Pair(listOf(), listOf()) }
        val listOfIndexes = mutableListOf<Int>()

        val locations = mutableListOf<MMELocation>()
        val runCount = if (isConcave) boundaryLocs.size else boundaryLocs.size-1
        var i = 0
        while (i < runCount) {
            val sp = boundaryLocs[i]
            // The wrap to boundaryLocs[0] can only be reached when isConcave is true, because only
            // then does runCount reach size, letting i equal size - 1.
            var neighbor = if (i == boundaryLocs.size-1) { boundaryLocs[0] } else { boundaryLocs[i+1] }
            // Tags are negative, and onDraggingBisection negates them back into the index at which
            // the new point is inserted.
            listOfIndexes.add((i+1)*-1)
            val distance = sp.distance(neighbor) / 2.0
            val angle = sp.getDegreeAzimuth(neighbor)
            // midpoint of the segment between sp and its neighbor
            val centerPoint = sp.remoteLoc(distance, angle)
            locations.add(centerPoint)
            i += 1
        }

        return Pair(locations.toList(), listOfIndexes.toList())
    }

    suspend fun updatedLocation(loc: MMELocation) {
        Timber.tag("TESTINGCOllection").d("NewMissionViewModel: LocationObserver: updatedLocation() called")
        // Nearby saved plans are loaded only when the settingShowNearbyCachedMissions setting is
        // on; otherwise the saved-plans state is left as it was.
        val show = MMEUserDefaults.instance.getBoolValue("settingShowNearbyCachedMissions")
        if (show) {
            showNearbyRecentSavedMissionPlans(loc)
        }
    }

    /**
     * Reads the saved plans, keeps those that missionPlanSync marks as displayable, and orders
     * them by the distance from nearbyLocation to the first point of each polyline. It then drops
     * the currently loaded plan, keeps at most 10, and exposes only their polylines.
     */
    suspend fun showNearbyRecentSavedMissionPlans(nearbyLocation: MMELocation) {
        val savedPlans = MMEFileUtilities.readFromMissionPlansFile()
        val missionPlanSync = MMEApplication.instance.missionPlanSync
        val processedPlans = missionPlanSync.makeDisplayableFilteredMissionPlans(savedPlans).toMutableList()
        // sorted by proximity
        if (processedPlans.size > 1) {
            // A plan with an empty polyline gets a null key, and sortBy places null keys before
            // any distance.
            processedPlans.sortBy { plan -> plan.polyline.firstOrNull()?.distance(nearbyLocation) }
        }

        _savedMissionPlansUIState.update {
            it.copy(nearByMissionPlans = processedPlans.filterNot { plan ->
                    plan.uuid == missionStateStore.missionStateFlow.value.loadedMissionPlan?.uuid
                }
                .take(10)
                .map { plan ->
                    plan.polyline.toList()
                })
        }
    }

    /**
     * Only the final position of a home-point drag is stored, as the manual origin; intermediate
     * drag events go to draggingHomePointAnnotation, which stores nothing.
     */
    fun draggingEndedHomePointAnnotation(intent: MapViewIntent.DraggingEndedHomePointAnnotation) {
        manualOriginLocationStore.setManualOriginLocation(intent.location)
    }

    fun draggingHomePointAnnotation(intent: MapViewIntent.DraggingHomePointAnnotation) {
    }

    fun draggingEndedSurveyAreaBoundaryAnnotation(locations: List<MMELocation>) {

    }

    fun draggingSurveyAreaBoundaryAnnotation(locations: List<MMELocation>) {

    }

}
