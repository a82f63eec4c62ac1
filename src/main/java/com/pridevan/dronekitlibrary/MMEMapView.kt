/*
 * Declares what a map view must provide (base-map switching, zooming, lifecycle hooks and KML or
 * GeoJSON loading) and supplies default render methods that turn UI-state objects into calls on
 * annotationPresenter and overlayPresenter. A caller passes each state object to its render
 * method, which decides per layer whether to create, update or remove annotations and overlays.
 * Most render methods remove a layer before redrawing it, so the map shows only the latest state
 * rather than adding to what earlier calls drew. renderSurveyAreaUIState also stores its state in
 * surveyAreaAnnotationsUIState, the one piece of state the default methods write.
 */
package com.pridevan.dronekitlibrary

import android.os.Bundle
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmeannotation.MMEAnnotationPresenter
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber

interface MMEMapView {
    var annotationPresenter: MMEAnnotationPresenter
    var overlayPresenter: OverlayPresenter
    var intentSink: MapViewIntentSink
    val centerLocationFlow: StateFlow<Pair<MMELocation, Double>>
    /**
     * Written by renderSurveyAreaUIState before it draws, so it holds the last survey-area state
     * passed in.
     */
    var surveyAreaAnnotationsUIState: SurveyAreaAnnotationsUIState?

    fun bindIntentSink(intentSink: MapViewIntentSink)
    fun goToSatMapType()
    fun goToStreetsMapType()
    fun goToThirdPartyMapType()
    fun zoomTo(location: MMELocation, zoomLevel: Double)
    fun zoomTo(region: MMELocationRegion)
    fun disableGestureControls()
    fun onLowMemory()
    fun onDestroy() {}
    fun redoLayersAfterBaseMapSwitch(overlayPresenter: OverlayPresenter, annotationPresenter: MMEAnnotationPresenter)
    suspend fun startLoad(bundle: Bundle?): MMEError?
    fun onStart()
    fun onStop()
    suspend fun loadKMLAtPath(path: String, placeName: String): String?
    suspend fun loadGeoJSONAtPath(path: String): Boolean?

    fun renderDroneUi(ui: DroneAnnotationUIState) {
        // Three cases: no location removes the drone marker; no existing marker creates one
        // without a heading; otherwise the existing marker is moved and turned, with degrees
        // converted to radians. A heading only takes effect from the second update onward.
        if (ui.droneLocation == null) {
            annotationPresenter.removeAirplaneAnnotation()
        } else if (annotationPresenter.airplaneAnnotation == null) {
            annotationPresenter.makeAirplaneAnnotation(ui.droneLocation)
        } else {
            annotationPresenter.updateAirplaneAnnotation(ui.droneLocation, GeoUtilities.radianFrom(ui.droneHeadingDeg))
        }

        // The dynamic home point is made on every call while fcHomePoint is set, with no prior
        // removal here, and removed once it becomes null.
        if (ui.fcHomePoint != null) {
            annotationPresenter.makeDynamicHomePointAnnotation(ui.fcHomePoint)
        } else {
            annotationPresenter.removeDynamicHomePointAnnotation()
        }
    }

    fun renderMapType(mapType: Int) {
        Timber.tag("late").d("render map type")

        // Only codes 0, 1 and 2 switch the base map; any other value leaves the current map type
        // unchanged.
        when (mapType) {
            0 -> goToSatMapType()
            1 -> goToStreetsMapType()
            2 -> goToThirdPartyMapType()
            else -> {}
        }
    }

    fun renderSurveyAreaUIState(ui: SurveyAreaAnnotationsUIState) {
        surveyAreaAnnotationsUIState = ui
        if (ui.showBoundary) {
            // toMutableList hands the presenter a new list, so the state's own vertex list is not
            // the object passed.
            overlayPresenter.addSurveyAreaPolygon(ui.surveyVertexLocations.toMutableList(), ui.surveyAreaShouldBeOrange, true)
        } else {
            overlayPresenter.removeSurveyAreaPolygon()
        }

        // The red line is always cleared first, so turning showRedLine off removes a previously
        // drawn line.
        overlayPresenter.removeRedLine()
        if (ui.showRedLine) {
            overlayPresenter.makeRedLine(ui.surveyVertexLocations)
        }
        if (ui.showYellowLine) {
            // showOrangeLine is passed into the yellow-line call rather than drawing a separate
            // layer here.
            overlayPresenter.makeYellowSurveyAreaLine(ui.surveyVertexLocations.toMutableList(), ui.showOrangeLine)
        } else {
            overlayPresenter.removeYellowSurveyAreaLine()
        }
    }

    fun renderBoundaryMarkers(ui: SurveyBoundaryMarkersUIState) {
        // Clears every boundary marker and re-adds one per location; the second argument is true
        // only when lockBoundaryLocations is false.
        annotationPresenter.removeSurveyBoundaryAnnotations()
        ui.markerLocations.forEach {
            annotationPresenter.addSurveyBoundaryAnnotation(it, !ui.lockBoundaryLocations, null)
        }
    }

    fun renderBisectionMarkers(ui: SurveyBisectionMarkersUIState) {
        annotationPresenter.removeBisectionAnnotations()
        // bisectionsTags is read by the same index as bisectionsLocations, so it must have at
        // least as many entries or the lookup throws.
        ui.bisectionsLocations.forEachIndexed { index, mmeLocation ->
            annotationPresenter.addBisectionAnnotation(mmeLocation, ui.bisectionsTags[index].toInt())
        }
    }

    fun renderRouteUIState(ui: RouteUIState) {
        // Start is the first point of the first line and end is the last point of the last line;
        // for lines [[A,B],[C,D]] that gives A and D. first() and last() need those lines to be
        // non-empty.
        if (ui.flightLines.isNotEmpty()) {
            annotationPresenter.makeFlightStartPointAnnotation(
                ui.flightLines.first().first()
            )
            annotationPresenter.makeFlightEndPointAnnotation(
                ui.flightLines.last().last()
            )
        } else {
            annotationPresenter.removeFlightEndPointAnnotation()
            annotationPresenter.removeFlightStartPointAnnotation()
        }

        if (ui.flightPreview.isEmpty()) {
            overlayPresenter.removeFlightPreview()
        } else {
            overlayPresenter.makeFlightPreview(ui.flightPreview.toMutableList())
        }

        // The flight path is rebuilt on every call, even from an empty list of lines.
        overlayPresenter.removeFlightPath()
        overlayPresenter.makeFlightPath(ui.flightLines.map { it.toMutableList() }.toMutableList())
    }

    fun renderHomePointUIState(ui: HomePointAnnotationUIState) {
        if (ui.location == null) {
            annotationPresenter.removeHomePointAnnotation()
        } else {
            // The second argument is true only when the home point is not locked.
            annotationPresenter.makeHomePointAnnotation(ui.location, !ui.locked)
        }
    }

    fun renderOperationUIState(ui: MissionAnnotationsUIState) {
        // Each marker group is cleared and rebuilt from the state; the single optional markers are
        // recreated only when their location is non-null, so a null location leaves that marker
        // removed.
        annotationPresenter.removeAbandonmentPointAnnotations()
        ui.abandonmentPointLocations.forEach {
            annotationPresenter.addAbandonmentPointAnnotation(it)
        }

        annotationPresenter.removeSelectedAbandonmentPointAnnotations()
        if (ui.temporaryAbandonmentPointLocation != null) {
            annotationPresenter.makeSelectedAbandonmentPointAnnotation(ui.temporaryAbandonmentPointLocation)
        }

        annotationPresenter.removeImagePointAnnotations()
        ui.imageLocations.forEach {
            annotationPresenter.addImagePointAnnotation(it)
        }

        annotationPresenter.removeElevationAnnotation()
        if (ui.elevationDotLocation != null) {
            annotationPresenter.makeElevationAnnotation(ui.elevationDotLocation)
        }

        annotationPresenter.removeVirtualTargetAnnotation()
        if (ui.virtualTargetLocation != null) {
            annotationPresenter.makeVirtualTargetAnnotation(ui.virtualTargetLocation)
        }

        annotationPresenter.removeTakeOffPointAnnotation()
        if (ui.takeOffLocation != null) {
            annotationPresenter.makeTakeOffPointAnnotation(ui.takeOffLocation)
        }
    }

    fun renderZoomState(ui: MapZoomUIState) {
        // Zooms only when the flag is set and a location exists; zoomLevel is passed through
        // unchanged.
        if (ui.shouldZoomToLocation && ui.zoomLocation != null) {
            zoomTo(ui.zoomLocation, ui.zoomLevel)
        }
    }

    fun renderUpAndOvers(ui: UpAndOversUIState) {
        // All three path groups are removed and redrawn unconditionally, each from its own list.
        overlayPresenter.removeSafeHeightPaths()
        overlayPresenter.makeSafeHeightPaths(ui.safeHeightPaths)

        overlayPresenter.removeSurveyHeightPaths()
        overlayPresenter.makeSurveyHeightPaths(ui.surveyHeightPaths)

        overlayPresenter.removeVerticalStackPaths()
        overlayPresenter.makeVerticalStackPaths(ui.verticalStackPaths)
    }

    fun renderDEMOverlayUIState(ui: DEMOverlayUIState) {
        // The DEM overlay is removed when there is no overlay or it is hidden, and added only when
        // both are present.
        if (ui.demOverlay == null || !ui.show) {
            overlayPresenter.removeDEMOverlay()
        } else {
            overlayPresenter.addDEMOverlay(ui.demOverlay)
        }
    }

    fun renderStopToImageLocations(ui: StopToImageLocationsUIState) {
        annotationPresenter.removeStopToImageAnnotations()
        annotationPresenter.addStopToImageAnnotations(ui.stiLocations, true)
    }

    fun renderSavedMissionPlans(ui: SavedMissionPlansUIState) {
        // Nothing is removed here, so an empty list leaves any previously drawn saved-plan paths
        // in place.
        if (ui.nearByMissionPlans.isNotEmpty()) {
            overlayPresenter.makeSavedMissionPlanPaths(ui.nearByMissionPlans)
        }
    }
}
