/*
 * Draws mission-planning overlays on a Mapbox map: flight paths, a flight preview, the survey
 * area, a guide circle, saved mission plans, height paths, five colour-coded no-fly-zone
 * categories and a raster DEM tile layer. Each overlay kind has a fixed GeoJSON source id plus
 * line and fill layer ids. The make methods turn location lists into GeoJSON with
 * GeoJsonDataCreator and pass it to updateSourceStr, which adds the source or replaces its data.
 * They also store MMEMapBox overlay wrappers in the interface fields, but only after load has
 * supplied a MapView. Style work runs in getStyle callbacks, so with no map view nothing is drawn.
 * No-fly-zone make methods keep the raw rings per colour, and the show methods redraw from those
 * rings, gated by the showing flags.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.mmemapbox.overlay

import android.graphics.Color

import com.pridevan.dronekitlibrary.MMECircleOverlay
import com.pridevan.dronekitlibrary.MMEPolygonOverlay
import com.pridevan.dronekitlibrary.MMEPolylineOverlay
import com.pridevan.dronekitlibrary.OverlayPresenter
import com.pridevan.dronekitlibrary.basemapoverlays.DEMOverlay
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMECircle
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmemapbox.GeoJsonDataCreator
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxLogger
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.LayerUtils
import com.mapbox.maps.extension.style.layers.generated.LineLayer
import com.mapbox.maps.extension.style.layers.generated.rasterLayer
import com.mapbox.maps.extension.style.sources.SourceUtils
import com.mapbox.maps.extension.style.sources.TileSet
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.generated.Scheme
import com.mapbox.maps.extension.style.sources.generated.rasterSource

import timber.log.Timber

class MapBoxOverlayPresenter : OverlayPresenter {
    override var flightPreview: MMEPolylineOverlay? = null
    override var surveyAreaPolygon: MMEPolygonOverlay? = null
    /**
     * Rebuilt by makeFlightPath with at most two entries, one for the white group and one for the
     * grey group, each made from that group's first sub flight.
     */
    override var flightPaths: List<MMEPolylineOverlay> = listOf()
    override var redPolyline: MMEPolylineOverlay? = null
    override var yellowPolyline: MMEPolylineOverlay? = null
    override var guideCircle: MMECircleOverlay? = null
    /**
     * Replaced by makeSavedMissionPlanPaths with a single overlay built from the first plan only,
     * even though the source receives every plan.
     */
    override var savedMissionPaths: List<MMEPolylineOverlay> = listOf()

    override var arcSecTilePolygons: List<MMEPolygonOverlay> = listOf()

    override var safePolylines: List<MMEPolylineOverlay> = listOf()
    override var surveyHeightPolylines: List<MMEPolylineOverlay> = listOf()
    override var verticalStackPolylines: List<MMEPolylineOverlay> = listOf()

    /**
     * Set through load; while null, every overlay constructor and getStyle call in this class is
     * skipped.
     */
    var mapView: MapView? = null
    /**
     * All five flags start true, so showNFZOverlays redraws every category until a caller sets a
     * flag to false; each show method sets its own flag back to true.
     */
    override var showingAltitudeLimitsOverlays: Boolean = true
    override var showingRestrictedOverlays: Boolean = true
    override var showingAuthorizationOverlays: Boolean = true
    override var showingWarningOverlays: Boolean = true
    override var showingEnhancedWarningOverlays: Boolean = true

    /**
     * Every overlay kind owns a triple of ids: the source id is the key updateSourceStr writes
     * GeoJSON under, and the full triple is passed to the overlay wrapper constructors, so the
     * same ids must be used everywhere that kind is drawn.
     */
    private val whiteFlightPathSourceId = "whiteFlightPathSource"
    private val whiteFlightPathLineLayerId = "whiteFlightPathLineLayer"
    private val whiteFlightPathFillLayerId = "whiteFlightPathFillLayer"

    private val greyFlightPathSourceId = "greyFlightPathSource"
    private val greyFlightPathLineLayerId = "greyFlightPathLineLayer"
    private val greyFlightPathFillLayerId = "greyFlightPathFillLayer"

    private val flightPreviewSourceId = "flightPreviewSource"
    private val flightPreviewLineLayerId = "flightPreviewLineLayer"
    private val flightPreviewFillLayerId = "flightPreviewFillLayer"

    private val surveyPolygonSourceId = "surveyPolygonSource"
    private val surveyPolygonLineLayerId = "surveyPolygonLineLayer"
    private val surveyPolygonFillLayerId = "surveyPolygonFillLayer"

    private val redFlyZonePolygonSourceId = "redFlyZonePolygonSource"
    private val redFlyZonePolygonLineLayerId = "redFlyZonePolygonLineLayer"
    private val redFlyZonePolygonFillLayerId = "redFlyZonePolygonFillLayer"

    private val greyFlyZonePolygonSourceId = "greyFlyZonePolygonSource"
    private val greyFlyZonePolygonLineLayerId = "greyFlyZonePolygonLineLayer"
    private val greyFlyZonePolygonFillLayerId = "greyFlyZonePolygonFillLayer"

    private val blueFlyZonePolygonSourceId = "blueFlyZonePolygonSource"
    private val blueFlyZonePolygonLineLayerId = "blueFlyZonePolygonLineLayer"
    private val blueFlyZonePolygonFillLayerId = "blueFlyZonePolygonFillLayer"

    private val yellowFlyZonePolygonSourceId = "yellowFlyZonePolygonSource"
    private val yellowFlyZonePolygonLineLayerId = "yellowFlyZonePolygonLineLayer"
    private val yellowFlyZonePolygonFillLayerId = "yellowFlyZonePolygonFillLayer"

    private val orangeFlyZonePolygonSourceId = "orangeFlyZonePolygonSource"
    private val orangeFlyZonePolygonLineLayerId = "orangeFlyZonePolygonLineLayer"
    private val orangeFlyZonePolygonFillLayerId = "orangeFlyZonePolygonFillLayer"

    private val guideCircleSourceID = "guideCircleSource"
    private val guideCircleLineLayerId = "guideCircleLineLayerId"
    private val guideCircleFillLayerId = "guideCircleFillLayerId"

    private val savedMissionFlightPathsSourceId = "savedMissionFlightPathsSource"
    private val savedMissionFlightPathsLineLayerId = "savedMissionFlightPathsLineLayer"
    private val savedMissionFlightPathsFillLayerId = "savedMissionFlightPathsFillLayer"

    private val yellowLineSourceId = "yellowLineSourceId"
    private val yellowLineLineLayerId = "yellowLineLineLayer"
    private val yellowLineFillLayerId = "yellowLineFillLayer"

    private val redLineSourceId = "redLineSourceId"
    private val redLineLineLayerId = "redLineLineLayer"
    private val redLineFillLayerId = "redLineFillLayer"

    private val safeHeightPathSourceId = "safeHeightPathSourceId"
    private val safeHeightPathLayerID = "safeHeightPathLayerID"
    private val safeHeightPathFillLayerId = "safeHeightPathFillLayerId"

    private val surveyHeightPathSourceId = "surveyHeightPathSourceId"
    private val surveyHeightPathLayerID = "surveyHeightPathLayerID"
    private val surveyHeightPathFillLayerId = "surveyHeightPathFillLayerId"

    private val verticalStackPathSourceId = "verticalStackPathSourceId"
    private val verticalStackPathLayerID = "verticalStackPathLayerID"
    private val verticalStackPathFillLayerId = "verticalStackPathFillLayerId"

    /**
     * Last input given to makeFlightPath or setSavedSubFlights; removeFlightPath resets it to an
     * empty list.
     */
    private var savedSubFlights = listOf<List<MMELocation>>()
    /**
     * Last input given to makeSavedMissionPlanPaths or setSavedMissionPlans;
     * removeSavedMissionPlanPaths resets it to an empty list.
     */
    private var savedMissionPlans = listOf<List<MMELocation>>()

    /**
     * Raw rings per no-fly-zone colour, including circle approximations, kept so the show methods
     * can rebuild the GeoJSON without new input; polygons are stored as given, without the
     * repeated first point that the overlay wrappers receive.
     */
    private var redPolygonsList: List<List<MMELocation>> = listOf()
    private var greyPolygonsList: List<List<MMELocation>> = listOf()
    private var bluePolygonsList: List<List<MMELocation>> = listOf()
    private var yellowPolygonsList: List<List<MMELocation>> = listOf()
    private var orangePolygonsList: List<List<MMELocation>> = listOf()

    /**
     * Overlay wrappers per colour; each make method calls remove() on every existing entry before
     * appending the new ones.
     */
    override var redFlyZonePolygons: List<MMEPolygonOverlay> = listOf()
    override var greyFlyZonePolygons: List<MMEPolygonOverlay> = listOf()
    override var blueFlyZonePolygons: List<MMEPolygonOverlay> = listOf()
    override var yellowFlyZonePolygons: List<MMEPolygonOverlay> = listOf()
    override var orangeFlyZonePolygons: List<MMEPolygonOverlay> = listOf()

    /**
     * Accessors that expose the fixed ids so other map code can reach the same sources and layers
     * this presenter writes.
     */
    fun getWhiteFlightPathSourceId(): String {
        return whiteFlightPathSourceId
    }

    fun getWhiteFlightPathLineLayerId(): String {
        return this.whiteFlightPathLineLayerId
    }

    fun getWhiteFlightPathFillLayerId(): String {
        return this.whiteFlightPathFillLayerId
    }

    fun getGreyFlightPathSourceId(): String {
        return greyFlightPathSourceId
    }

    fun getGreyFlightPathLineLayerId(): String {
        return this.greyFlightPathLineLayerId
    }

    fun getGreyFlightPathFillLayerId(): String {
        return this.greyFlightPathFillLayerId
    }

    fun getFlightPreviewSourceId(): String {
        return flightPreviewSourceId
    }

    fun getFlightPreviewLineLayerId(): String {
        return this.flightPreviewLineLayerId
    }

    fun getFlightPreviewFillLayerId(): String {
        return this.flightPreviewFillLayerId
    }

    fun getSurveyPolygonSourceId(): String {
        return surveyPolygonSourceId
    }

    fun getSurveyPolygonLineLayerId(): String {
        return this.surveyPolygonLineLayerId
    }

    fun getSurveyPolygonFillLayerId(): String {
        return this.surveyPolygonFillLayerId
    }

    fun getRedFlyZonePolygonSourceId(): String {
        return redFlyZonePolygonSourceId
    }

    fun getRedFlyZonePolygonLineLayerId(): String {
        return this.redFlyZonePolygonLineLayerId
    }

    fun getRedFlyZonePolygonFillLayerId(): String {
        return this.redFlyZonePolygonFillLayerId
    }

    fun getGreyFlyZonePolygonSourceId(): String {
        return greyFlyZonePolygonSourceId
    }

    fun getGreyFlyZonePolygonLineLayerId(): String {
        return this.greyFlyZonePolygonLineLayerId
    }

    fun getGreyFlyZonePolygonFillLayerId(): String {
        return this.greyFlyZonePolygonFillLayerId
    }

    fun getBlueFlyZonePolygonSourceId(): String {
        return blueFlyZonePolygonSourceId
    }

    fun getBlueFlyZonePolygonLineLayerId(): String {
        return this.blueFlyZonePolygonLineLayerId
    }

    fun getBlueFlyZonePolygonFillLayerId(): String {
        return this.blueFlyZonePolygonFillLayerId
    }

    fun getYellowFlyZonePolygonSourceId(): String {
        return yellowFlyZonePolygonSourceId
    }

    fun getYellowFlyZonePolygonLineLayerId(): String {
        return this.yellowFlyZonePolygonLineLayerId
    }

    fun getYellowFlyZonePolygonFillLayerId(): String {
        return this.yellowFlyZonePolygonFillLayerId
    }

    fun getOrangeFlyZonePolygonSourceId(): String {
        return orangeFlyZonePolygonSourceId
    }

    fun getOrangeFlyZonePolygonLineLayerId(): String {
        return this.orangeFlyZonePolygonLineLayerId
    }

    fun getOrangeFlyZonePolygonFillLayerId(): String {
        return this.orangeFlyZonePolygonFillLayerId
    }

    fun getGuideCircleSourceID(): String {
        return guideCircleSourceID
    }

    fun getGuideCircleLineLayerId(): String {
        return this.guideCircleLineLayerId
    }

    fun getGuideCircleFillLayerId(): String {
        return this.guideCircleFillLayerId
    }

    fun getSavedMissionFlightPathsSourceId(): String {
        return savedMissionFlightPathsSourceId
    }

    fun getSavedMissionFlightPathsLineLayerId(): String {
        return this.savedMissionFlightPathsLineLayerId
    }

    fun getSavedMissionFlightPathsFillLayerId(): String {
        return this.savedMissionFlightPathsFillLayerId
    }

    fun getYellowLineSourceId(): String {
        return yellowLineSourceId
    }

    fun getYellowLineLineLayerId(): String {
        return this.yellowLineLineLayerId
    }

    fun getYellowLineFillLayerId(): String {
        return this.yellowLineFillLayerId
    }

    fun getRedLineSourceId(): String {
        return redLineSourceId
    }

    fun getRedLineLineLayerId(): String {
        return this.redLineLineLayerId
    }

    fun getRedLineFillLayerId(): String {
        return this.redLineFillLayerId
    }

    fun getSafeHeightPathSourceId(): String {
        return safeHeightPathSourceId
    }

    fun getSafeHeightPathLayerID(): String {
        return this.safeHeightPathLayerID
    }

    fun getSafeHeightPathFillLayerId(): String {
        return this.safeHeightPathFillLayerId
    }

    fun getSurveyHeightPathSourceId(): String {
        return surveyHeightPathSourceId
    }

    fun getSurveyHeightPathLayerID(): String {
        return this.surveyHeightPathLayerID
    }

    fun getSurveyHeightPathFillLayerId(): String {
        return this.surveyHeightPathFillLayerId
    }

    fun getVerticalStackPathSourceId(): String {
        return verticalStackPathSourceId
    }

    fun getVerticalStackPathLayerID(): String {
        return this.verticalStackPathLayerID
    }

    fun getVerticalStackPathFillLayerId(): String {
        return this.verticalStackPathFillLayerId
    }

    /**
     * These accessors only read or store the list; setting it draws nothing until a make method
     * runs.
     */
    fun getSavedSubFlights(): List<List<MMELocation>> {
        return savedSubFlights
    }

    fun setSavedSubFlights(savedSubFlights: List<List<MMELocation>>) {
        this.savedSubFlights = savedSubFlights
    }

    fun getSavedMissionPlans(): List<List<MMELocation>> {
        return savedMissionPlans
    }

    fun setSavedMissionPlans(savedMissionPlans: List<List<MMELocation>>) {
        this.savedMissionPlans = savedMissionPlans
    }

    /**
     * Must be called before the make methods take effect, because each of them needs mapView to
     * create wrappers and reach the style; passing null detaches the presenter from the map.
     */
    fun load(mapView: MapView?) {
        this.mapView = mapView
    }

    /**
     * Clears the stored sub flights first and then runs the interface's default removal.
     */
    override fun removeFlightPath() {
        Timber.tag("TESTINGFLIGHTPATH").d("MBMap Overlay remove flight path")
        this.savedSubFlights = listOf()
        super.removeFlightPath()
    }

    /**
     * Splits the sub flights by index parity: indexes 0, 2, 4 go to the white source and 1, 3 to
     * the grey source. With five sub flights, the white GeoJSON holds three separate lines and the
     * grey GeoJSON holds two. Each group becomes one source update, so alternating legs share
     * styling. A group that is empty has its source emptied instead.
     */
    override fun makeFlightPath(subFlights: List<List<MMELocation>>) {
        this.savedSubFlights = subFlights

        // Sub flights alternate between the white and the grey path
        val odd = mutableListOf<List<MMELocation>>()
        val even = mutableListOf<List<MMELocation>>()
        var i = 0
        for (subPath in subFlights) {
            if (i % 2 == 0) {
                odd.add(subPath)
            } else {
                even.add(subPath)
            }
            i += 1
        }

        // Reset before rebuilding, so overlays from the previous call are no longer listed.
        flightPaths = listOf()
        if (odd.isNotEmpty()) {
            mapView?.let {
                flightPaths = flightPaths + MMEMapBoxPolylineOverlay(
                    odd[0],
                    whiteFlightPathSourceId,
                    whiteFlightPathLineLayerId,
                    whiteFlightPathFillLayerId,
                    it
                )
            }
            // All members of the group go into one multi-line GeoJSON, while the wrapper above
            // only receives the group's first path.
            updateSourceStr(GeoJsonDataCreator().makeMultipleSeparateLinesGeoJson(odd), whiteFlightPathSourceId)
        } else {
            // With a single sub flight the white group is filled and the grey group is empty, so
            // this branch and the one below can both clear leftover lines from an earlier, longer
            // path.
            removeWhiteLines()
        }
        if (even.isNotEmpty()) {
            mapView?.let {
                flightPaths = flightPaths + MMEMapBoxPolylineOverlay(
                    even[0],
                    greyFlightPathSourceId,
                    greyFlightPathLineLayerId,
                    greyFlightPathFillLayerId,
                    it
                )
            }
            updateSourceStr(GeoJsonDataCreator().makeMultipleSeparateLinesGeoJson(even), greyFlightPathSourceId)
        } else {
            removeGreyLines()
        }
    }

    /**
     * Removes the raster source and layer by their fixed ids; it is also called first by
     * addDEMOverlay, so re-adding never stacks two DEM layers.
     */
    override fun removeDEMOverlay() {
        mapView?.mapboxMap?.getStyle { style: Style ->
            style.removeStyleSource("RasterSource")
            style.removeStyleLayer("rasterLayerId")
        }
    }

    /**
     * Builds a tile URL template from the service base, the map name's last character, the stored
     * user UUID and the map UUID. It only draws when a user UUID is stored; otherwise the earlier
     * overlay is still removed and nothing replaces it.
     */
    override fun addDEMOverlay(demInit: DEMOverlay) {
        removeDEMOverlay()

        val login = MMEAccountManager.getInstance().getStoredUserUUID()
        if (login != null) {
            val demUrlInit = com.pridevan.dronekitlibrary.utilities.MMEFileUtilities.serviceURL("https://s3-us-west-1.amazonaws.com/")
            val which = demInit.lastCharOfMapName
            val format2 = "-tiles.tilehost.example/"
            val lastpart = "/{z}/{x}/{y}-dem.png"

            val demUrl = demUrlInit + which + format2 + "{x}/" + login + "/" + demInit.userMap?.mapUUID + lastpart

            // A TileSet holding one URL template; Mapbox fills the {z}/{x}/{y} placeholders for
            // each requested tile.
            val mapBoxTileSet =
                TileSet.Builder("web-map-source", mutableListOf(demUrl)).build()

            mapView?.mapboxMap?.getStyle { style ->
                style.removeStyleLayer("rasterLayerId")
                val hillshadeLayer = rasterLayer(layerId = "rasterLayerId", sourceId = "RasterSource") {
                    sourceLayer("RasterSource")
                }
                val hillshadeSource =
                    rasterSource(sourceId = "RasterSource") {
                        tileSize(256)
                        tileSet(mapBoxTileSet)
                        // TMS numbers tile rows from the bottom of the map, the reverse of the
                        // default XYZ scheme, so tile y indexes are read in that order.
                        scheme(Scheme.TMS)
                    }

                style.removeStyleSource("RasterSource")
                SourceUtils.addSource(style, hillshadeSource)
                // Inserts the raster at index 3 of the style's layer stack, so it draws above the
                // first three style layers and below every layer after them.
                LayerUtils.addLayerAt(style, hillshadeLayer, 3)
            }
        }
    }

    /**
     * Empties the white source's data rather than removing the source, so the source and its
     * layers stay in place for the next makeFlightPath. A missing source, or one that is not
     * GeoJSON, only logs a warning.
     */
    private fun removeWhiteLines() {
        mapView?.mapboxMap?.getStyle { it: Style ->
            val emptyString = GeoJsonDataCreator().makeNoLocationsGeoJson()
            val source = SourceUtils.getSource(it, whiteFlightPathSourceId)
            val typedSource = source as? GeoJsonSource
            if (typedSource == null) {
                MapboxLogger.logW("StyleSourcePlugin", "Given sourceId = $whiteFlightPathSourceId is not requested type in getSourceAs.")
            }
            typedSource?.data(emptyString)
        }
    }

    /**
     * Grey counterpart of removeWhiteLines: the grey source keeps existing with an empty GeoJSON,
     * and a missing or non-GeoJSON source only logs a warning.
     */
    private fun removeGreyLines() {
        mapView?.mapboxMap?.getStyle { it: Style ->
            val emptyString = GeoJsonDataCreator().makeNoLocationsGeoJson()
            val source = SourceUtils.getSource(it, greyFlightPathSourceId)
            val typedSource = source as? GeoJsonSource
            if (typedSource == null) {
                MapboxLogger.logW("StyleSourcePlugin", "Given sourceId = $greyFlightPathSourceId is not requested type in getSourceAs.")
            }
            typedSource?.data(emptyString)
        }
    }

    /**
     * Removes the previous preview, then writes the new locations as one LineString. Both the
     * wrapper and the source update happen only inside the mapView check.
     */
    override fun makeFlightPreview(locs: List<MMELocation>) {
        removeFlightPreview()
        mapView?.let {
            flightPreview =
                MMEMapBoxPolylineOverlay(
                    locs,
                    flightPreviewSourceId,
                    flightPreviewLineLayerId,
                    flightPreviewFillLayerId,
                    it
                )
            updateSourceStr(GeoJsonDataCreator().makeLineStringGeoJson(locs), flightPreviewSourceId)
        }
    }

    /**
     * Runs the interface's default removal first, then forgets the stored plans.
     */
    override fun removeSavedMissionPlanPaths() {
        super.removeSavedMissionPlanPaths()
        this.savedMissionPlans = listOf()
    }

    /**
     * Every plan goes into one multi-line GeoJSON under a single source, and only index 0 gets an
     * overlay wrapper. With three plans, savedMissionPaths holds one wrapper built from plan 0 and
     * the source shows three separate lines. An empty input instead calls
     * removeSavedMissionPlanPaths, which also resets savedMissionPlans.
     */
    override fun makeSavedMissionPlanPaths(missionPlans: List<List<MMELocation>>) {
        this.savedMissionPlans = missionPlans

        var evenList = mutableListOf<List<MMELocation>>()
        for (i in missionPlans.indices) {
            val pathLocations = missionPlans[i]
            if (i == 0) {
                mapView?.let {
                    this.savedMissionPaths =
                        mutableListOf(
                            MMEMapBoxPolylineOverlay(
                                pathLocations,
                                savedMissionFlightPathsSourceId,
                                savedMissionFlightPathsLineLayerId,
                                savedMissionFlightPathsFillLayerId,
                                it
                            )
                        )
                }
            }
            evenList.add(pathLocations)
        }
        if (evenList.isNotEmpty()) {
            updateSourceStr(
                GeoJsonDataCreator().makeMultipleSeparateLinesGeoJson(evenList),
                savedMissionFlightPathsSourceId
            )
        } else {
            removeSavedMissionPlanPaths()
        }
    }

    /**
     * Replaces the yellow line with one LineString through locs in the given order;
     * addSurveyAreaPolygon routes here whenever the area is not drawn filled.
     */
    override fun makeYellowSurveyAreaLine(locs: List<MMELocation>, addToExisting: Boolean) {
        removeYellowSurveyAreaLine()
        mapView?.let {
            this.yellowPolyline =
                MMEMapBoxPolylineOverlay(
                    locs,
                    yellowLineSourceId,
                    yellowLineLineLayerId,
                    yellowLineFillLayerId,
                    it
                )
        }
        updateSourceStr(GeoJsonDataCreator().makeLineStringGeoJson(locs), yellowLineSourceId)
    }

    /**
     * Removes the previous red line, then hands the wrapper and the GeoJSON builder their own
     * mutable copies of locs.
     */
    override fun makeRedLine(locs: List<MMELocation>) {
        Timber.tag("MapboxRed").d("makeRedLine")
        removeRedLine()
        mapView?.let {
            this.redPolyline = MMEMapBoxPolylineOverlay(locs.toMutableList(), redLineSourceId, redLineLineLayerId, redLineFillLayerId, it)
        }
        updateSourceStr(GeoJsonDataCreator().makeLineStringGeoJson(locs.toMutableList()), redLineSourceId)
    }

    /**
     * Approximates the circle with a closed 65-point ring (64 segments) and writes it as a
     * LineString. makeCircumferencePolygons gets one circle, so the loop writes once; with more
     * circles each write would replace the previous one in the same source.
     */
    override fun makeGuideCircleForCenterLoc(loc: MMELocation, radius: Double) {
        this.removeGuideCircle()
        val mmeCircleGuide = MMECircle(loc, radius)
        val circles = makeCircumferencePolygons(listOf(mmeCircleGuide))
        for (circle in circles) {
            updateSourceStr(GeoJsonDataCreator().makeLineStringGeoJson(circle), guideCircleSourceID)
        }
    }

    /**
     * Chooses by point count. With more than two points and shouldBeFilledArea, the yellow line is
     * cleared and the polygon source is written and coloured. With two or more points otherwise,
     * including three unfilled points, the polygon is cleared and a yellow line is drawn. With
     * fewer than two points nothing changes, so existing shapes stay. For example, two points with
     * shouldBeFilledArea true still give a yellow line.
     */
    override fun addSurveyAreaPolygon(locs: List<MMELocation>, closePath: Boolean, shouldBeFilledArea: Boolean) {
        Timber.tag("late").d("addSurveyAreaPolygon MapBox locsCount = ${locs.count()} shouldBeFilledArea = $shouldBeFilledArea" )
        if (locs.count() > 2 && shouldBeFilledArea) {
            removeYellowSurveyAreaLine()
            removeSurveyAreaPolygon()
            updateSourceStr(GeoJsonDataCreator().makeLineStringGeoJson(locs, true), surveyPolygonSourceId)
            // Recolours the existing survey line layer; if that layer is missing or is not a
            // LineLayer, an error is logged and the colour is left as it was.
            mapView?.mapboxMap?.getStyle { it: Style ->
                val layerId = surveyPolygonLineLayerId
                val layer = LayerUtils.getLayer(it, layerId)
                val typedLayer = layer as? LineLayer
                if (typedLayer == null) {
                    MapboxLogger.logE("Mbgl-LayerUtils", "Given layerId = $layerId is not requested type in Layer")
                } else {
                    // closePath selects the fixed RGB colour; an open path is drawn yellow.
                    if (closePath) {
                        typedLayer.lineColor(Color.rgb(227, 137, 54))
                    } else {
                        typedLayer.lineColor(Color.YELLOW)
                    }
                }
            }

            // The wrapper is created after the source update, using the same three survey ids.
            mapView?.let {
                surveyAreaPolygon =
                    MMEMapBoxPolygonOverlay(
                        locs,
                        surveyPolygonSourceId,
                        surveyPolygonLineLayerId,
                        surveyPolygonFillLayerId,
                        it
                    )
            }

        } else if (locs.count() >= 2) {
            removeSurveyAreaPolygon()
            makeYellowSurveyAreaLine(locs,closePath)
        }

    }

    // Adds the GeoJSON source to the style, or replaces the data of the existing one
    private fun updateSourceStr(data: String, sourceId: String) {
        // The source object is built before the style is fetched, but it is only used when no
        // source with this id exists yet.
        val builder = GeoJsonSource.Builder(sourceId)
        builder.data(data)
        val source = builder.build()
        // Set inside the callback when any style source already has this id; this decides between
        // adding a new source and rewriting the existing one's data.
        var bool = false

        // getStyle may run the callback after this method returns if the style is not yet loaded.
        // Without a map view the update is skipped.
        mapView?.mapboxMap?.getStyle { it: Style ->
            for (layer in it.styleSources) {
                if (layer.id == sourceId) {
                    bool = true
                }
            }
            if (!bool) {
                SourceUtils.addSource(it, source)
            } else {
                val sourceById = SourceUtils.getSource(it, sourceId)
                val typedSource = sourceById as? GeoJsonSource
                // An existing source with this id that is not GeoJSON only logs a warning, and its
                // data stays unchanged.
                if (typedSource == null) {
                    MapboxLogger.logW("StyleSourcePlugin", "Given sourceId = $sourceId is not requested type in getSourceAs.")
                }
                typedSource?.data(data)
            }
        }
    }

    /**
     * Removes the previous safe-height paths, then, for non-empty input, appends one wrapper built
     * from the first path and writes every path as separate lines. Empty input leaves only the
     * removal.
     */
    override fun makeSafeHeightPaths(paths: List<List<MMELocation>>) {
        removeSafeHeightPaths()
        if (paths.isNotEmpty()) {
            mapView?.let {
                val overlay = MMEMapBoxPolylineOverlay(
                        paths[0],
                        safeHeightPathSourceId,
                        safeHeightPathLayerID,
                        safeHeightPathFillLayerId,
                        it
                    )
                this.safePolylines = this.safePolylines + overlay
            }
            updateSourceStr(GeoJsonDataCreator().makeMultipleSeparateLinesGeoJson(paths), safeHeightPathSourceId)
        }
    }

    /**
     * Same steps as makeSafeHeightPaths, using the survey-height ids and surveyHeightPolylines.
     */
    override fun makeSurveyHeightPaths(paths: List<List<MMELocation>>) {
        removeSurveyHeightPaths()
        if (paths.isNotEmpty()) {
            mapView?.let {
                val overlay =MMEMapBoxPolylineOverlay(
                        paths[0],
                        surveyHeightPathSourceId,
                        surveyHeightPathLayerID,
                        surveyHeightPathFillLayerId,
                        it
                    )
                this.surveyHeightPolylines = this.surveyHeightPolylines + overlay
            }
            updateSourceStr(GeoJsonDataCreator().makeMultipleSeparateLinesGeoJson(paths), surveyHeightPathSourceId)
        }
    }

    /**
     * Same steps as makeSafeHeightPaths, using the vertical-stack ids and verticalStackPolylines.
     */
    override fun makeVerticalStackPaths(paths: List<List<MMELocation>>) {
        removeVerticalStackPaths()
        if (paths.isNotEmpty()) {
            mapView?.let {
                val overlay =MMEMapBoxPolylineOverlay(
                        paths[0],
                        verticalStackPathSourceId,
                        verticalStackPathLayerID,
                        verticalStackPathFillLayerId,
                        it
                    )
                this.verticalStackPolylines = this.verticalStackPolylines + overlay
            }
            updateSourceStr(GeoJsonDataCreator().makeMultipleSeparateLinesGeoJson(paths), verticalStackPathSourceId)
        }
    }

    /**
     * Redraws each category whose flag is set, using the rings stored by the last make call;
     * sources of categories whose flag is cleared are not touched here.
     */
    override fun showNFZOverlays() {
        if (showingAltitudeLimitsOverlays) {
            showAltitudeLimitOverlays()
        }
        if (showingRestrictedOverlays) {
            showRestrictedOverlays()
        }
        if (showingAuthorizationOverlays) {
            showAuthorizationOverlays()
        }
        if (showingWarningOverlays) {
            showWarningOverlays()
        }
        if (showingEnhancedWarningOverlays) {
            showEnhancedWarningOverlays()
        }
    }

    /**
     * Grey rings feed the altitude-limit source; the flag is set so later showNFZOverlays calls
     * include it.
     */
    override fun showAltitudeLimitOverlays() {
        this.showingAltitudeLimitsOverlays = true
        updateSourceStr(GeoJsonDataCreator().makeMultipleSeparatePolygonsGeoJson(greyPolygonsList), greyFlyZonePolygonSourceId)
    }

    /**
     * Red rings feed the restricted source.
     */
    override fun showRestrictedOverlays() {
        this.showingRestrictedOverlays = true
        updateSourceStr(GeoJsonDataCreator().makeMultipleSeparatePolygonsGeoJson(redPolygonsList), redFlyZonePolygonSourceId)
    }

    /**
     * Blue rings feed the authorization source.
     */
    override fun showAuthorizationOverlays() {
        this.showingAuthorizationOverlays = true
        updateSourceStr(GeoJsonDataCreator().makeMultipleSeparatePolygonsGeoJson(bluePolygonsList), blueFlyZonePolygonSourceId)
    }

    /**
     * Yellow rings feed the warning source.
     */
    override fun showWarningOverlays() {
        this.showingWarningOverlays = true
        updateSourceStr(GeoJsonDataCreator().makeMultipleSeparatePolygonsGeoJson(yellowPolygonsList), yellowFlyZonePolygonSourceId)
    }



    /**
     * Orange rings feed the enhanced-warning source.
     */
    override fun showEnhancedWarningOverlays() {
        this.showingEnhancedWarningOverlays = true
        updateSourceStr(GeoJsonDataCreator().makeMultipleSeparatePolygonsGeoJson(orangePolygonsList), orangeFlyZonePolygonSourceId)
    }

    /**
     * Forgets the stored red rings and calls remove() on the old wrappers, then builds closed-ring
     * wrappers for the polygons and the circle approximations. The stored list gets the raw
     * polygons followed by the 65-point circle rings. With two four-point polygons and one circle,
     * redPolygonsList holds three rings, and each polygon wrapper receives five points. The source
     * is written only when remove is true; otherwise the rings wait for showRestrictedOverlays or
     * showNFZOverlays.
     */
    override fun makeRestrictedNFZOverlays(polygons: List<List<MMELocation>>, circles: List<MMECircle>, remove: Boolean) {
        this.redPolygonsList = listOf()
        for (poly in redFlyZonePolygons) {
            poly.remove()
        }
        val redPolygons = mutableListOf<MMEPolygonOverlay>()
        mapView?.let {
            for (polygon in polygons) {
//                repeat the first loc at the end, so it goes all the way around
                val actualpolygon = polygon + polygon[0]
                val newPoly = MMEMapBoxPolygonOverlay(
                    actualpolygon.toMutableList(),
                    redFlyZonePolygonSourceId,
                    redFlyZonePolygonLineLayerId,
                    redFlyZonePolygonLineLayerId,
                    it
                )
                redPolygons.add(
                    newPoly
                )
            }
        }
        this.redFlyZonePolygons = this.redFlyZonePolygons + redPolygons
        this.redPolygonsList = this.redPolygonsList + polygons
        // Circle rings from makeCircumferencePolygons are already closed, so they are not given an
        // extra point.
        val circlePolygons = makeCircumferencePolygons(circles)
        val circlePolygonOverlays = mutableListOf<MMEPolygonOverlay>()
        mapView?.let {
            for (circlePolygon in circlePolygons) {
                val newPoly = MMEMapBoxPolygonOverlay(
                    circlePolygon.toMutableList(),
                    redFlyZonePolygonSourceId,
                    redFlyZonePolygonLineLayerId,
                    redFlyZonePolygonLineLayerId,
                    it
                )
                circlePolygonOverlays.add(
                    newPoly
                )
            }
        }
        this.redFlyZonePolygons = this.redFlyZonePolygons + circlePolygonOverlays
        this.redPolygonsList = this.redPolygonsList + circlePolygons

        // With remove false, only the stored rings and wrappers change; the map keeps showing the
        // previous red data.
        if (remove) {
            this.showRestrictedOverlays()
        }

    }

    /**
     * Same steps as makeRestrictedNFZOverlays, using the grey list, wrappers and altitude-limit
     * source; nothing is drawn unless remove is true.
     */
    override fun makeAltitudeLimitNFZOverlays(polygons: List<List<MMELocation>>, circles: List<MMECircle>, remove: Boolean) {
        this.greyPolygonsList = listOf()
        for (poly in greyFlyZonePolygons) {
            poly.remove()
        }
        val greyPolygons = mutableListOf<MMEPolygonOverlay>()
        mapView?.let {

            for (polygon in polygons) {
//                repeat the first loc at the end, so it goes all the way around
                val actualpolygon = polygon + polygon[0]
                greyPolygons.add(
                    MMEMapBoxPolygonOverlay(
                        actualpolygon.toMutableList(),
                        greyFlyZonePolygonSourceId,
                        greyFlyZonePolygonLineLayerId,
                        greyFlyZonePolygonLineLayerId,
                        it
                    )
                )
            }
        }
        this.greyFlyZonePolygons = this.greyFlyZonePolygons + greyPolygons
        this.greyPolygonsList = this.greyPolygonsList + polygons
        val circlePolygons = makeCircumferencePolygons(circles)
        val circlePolygonOverlays = mutableListOf<MMEPolygonOverlay>()
        mapView?.let {
            for (circlePolygon in circlePolygons) {
                circlePolygonOverlays.add(
                    MMEMapBoxPolygonOverlay(
                        circlePolygon.toMutableList(),
                        greyFlyZonePolygonSourceId,
                        greyFlyZonePolygonLineLayerId,
                        greyFlyZonePolygonLineLayerId,
                        it
                    )
                )
            }
        }
        this.greyFlyZonePolygons = this.greyFlyZonePolygons + circlePolygonOverlays
        this.greyPolygonsList = this.greyPolygonsList + circlePolygons

        if (remove) {

            this.showAltitudeLimitOverlays()
        }
    }

    /**
     * Same steps as makeRestrictedNFZOverlays, using the blue list, wrappers and authorization
     * source.
     */
    override fun makeAuthorizationNFZOverlays(polygons: List<List<MMELocation>>, circles: List<MMECircle>, remove: Boolean) {
        this.bluePolygonsList = listOf()
        for (poly in blueFlyZonePolygons) {
            poly.remove()
        }
        val bluePolygons = mutableListOf<MMEPolygonOverlay>()
        mapView?.let {
            for (polygon in polygons) {
//                repeat the first loc at the end, so it goes all the way around
                val actualpolygon = polygon + polygon[0]
                bluePolygons.add(
                    MMEMapBoxPolygonOverlay(
                        actualpolygon.toMutableList(),
                        blueFlyZonePolygonSourceId,
                        blueFlyZonePolygonLineLayerId,
                        blueFlyZonePolygonLineLayerId,
                        it
                    )
                )
            }
        }
        this.blueFlyZonePolygons = this.blueFlyZonePolygons + bluePolygons
        this.bluePolygonsList = this.bluePolygonsList + polygons
        val circlePolygons = makeCircumferencePolygons(circles)
        val circlePolygonOverlays = mutableListOf<MMEPolygonOverlay>()
        mapView?.let {
            for (circlePolygon in circlePolygons) {
                circlePolygonOverlays.add(
                    MMEMapBoxPolygonOverlay(
                        circlePolygon.toMutableList(),
                        blueFlyZonePolygonSourceId,
                        blueFlyZonePolygonLineLayerId,
                        blueFlyZonePolygonLineLayerId,
                        it
                    )
                )
            }
        }
        this.blueFlyZonePolygons = this.blueFlyZonePolygons + circlePolygonOverlays
        this.bluePolygonsList = this.bluePolygonsList + circlePolygons

        if (remove) {

            this.showAuthorizationOverlays()
        }
    }

    /**
     * Same steps as makeRestrictedNFZOverlays, using the yellow list, wrappers and warning source.
     */
    override fun makeWarningNFZOverlays(polygons: List<List<MMELocation>>, circles: List<MMECircle>, remove: Boolean) {
        this.yellowPolygonsList = listOf()
        for (poly in yellowFlyZonePolygons) {
            poly.remove()
        }
        val yellowPolygons = mutableListOf<MMEPolygonOverlay>()
        mapView?.let {
            for (polygon in polygons) {
//                repeat the first loc at the end, so it goes all the way around
                val actualpolygon = polygon + polygon[0]
                yellowPolygons.add(
                    MMEMapBoxPolygonOverlay(
                        actualpolygon.toMutableList(),
                        yellowFlyZonePolygonSourceId,
                        yellowFlyZonePolygonLineLayerId,
                        yellowFlyZonePolygonLineLayerId,
                        it
                    )
                )
            }
        }
        this.yellowFlyZonePolygons = this.yellowFlyZonePolygons + yellowPolygons
        this.yellowPolygonsList = this.yellowPolygonsList + polygons
        val circlePolygons = makeCircumferencePolygons(circles)
        val circlePolygonOverlays = mutableListOf<MMEPolygonOverlay>()
        mapView?.let {
            for (circlePolygon in circlePolygons) {
                circlePolygonOverlays.add(
                    MMEMapBoxPolygonOverlay(
                        circlePolygon.toMutableList(),
                        yellowFlyZonePolygonSourceId,
                        yellowFlyZonePolygonLineLayerId,
                        yellowFlyZonePolygonLineLayerId,
                        it
                    )
                )
            }
        }
        this.yellowFlyZonePolygons = this.yellowFlyZonePolygons + circlePolygonOverlays
        this.yellowPolygonsList = this.yellowPolygonsList + circlePolygons

        if (remove) {
            this.showWarningOverlays()
        }
    }

    /**
     * Same steps as makeRestrictedNFZOverlays, using the orange list, wrappers and
     * enhanced-warning source.
     */
    override fun makeEnhancedWarningNFZOverlays(polygons: List<List<MMELocation>>, circles: List<MMECircle>, remove: Boolean) {
        this.orangePolygonsList = listOf()
        for (poly in orangeFlyZonePolygons) {
            poly.remove()
        }
        val orangePolygons = mutableListOf<MMEPolygonOverlay>()
        mapView?.let {
            for (polygon in polygons) {
//                repeat the first loc at the end, so it goes all the way around
                val actualpolygon = polygon + polygon[0]
                orangePolygons.add(
                        MMEMapBoxPolygonOverlay(
                        actualpolygon.toMutableList(),
                        orangeFlyZonePolygonSourceId,
                        orangeFlyZonePolygonLineLayerId,
                        orangeFlyZonePolygonLineLayerId,
                        it
                    )
                )
            }
        }
        this.orangeFlyZonePolygons = this.orangeFlyZonePolygons + orangePolygons
        this.orangePolygonsList = this.orangePolygonsList + polygons
        val circlePolygons = makeCircumferencePolygons(circles)
        val circlePolygonOverlays = mutableListOf<MMEPolygonOverlay>()
        mapView?.let {
            for (circlePolygon in circlePolygons) {
                circlePolygonOverlays.add(
                        MMEMapBoxPolygonOverlay(
                        circlePolygon.toMutableList(),
                        orangeFlyZonePolygonSourceId,
                        orangeFlyZonePolygonLineLayerId,
                        orangeFlyZonePolygonLineLayerId,
                        it
                    )
                )
            }
        }
        this.orangeFlyZonePolygons = this.orangeFlyZonePolygons + circlePolygonOverlays
        this.orangePolygonsList = this.orangePolygonsList + circlePolygons

        if (remove) {
            this.showEnhancedWarningOverlays()
        }
    }

    /**
     * Turns each circle into a 64-segment ring, keeping the input order; an empty list returns an
     * empty list.
     */
    private fun makeCircumferencePolygons(circles: List<MMECircle>): List<List<MMELocation>> {
        val polygonList = mutableListOf<List<MMELocation>>()
        for (shape in circles) {
            val circle = shape as MMECircle
            val points = 64
            // Radius has to be in meters
            val polygon = createCircumferencePolygon(circle, points)
            polygonList.add(polygon)
        }
        return polygonList
    }

    // Points around the circle, the first one repeated at the end to close it
    private fun createCircumferencePolygon(circle: MMECircle, pointCount: Int): List<MMELocation> {
        // The range 0..pointCount is inclusive, so it yields pointCount + 1 locations. With 64
        // points the angle steps by 360.0 / 64 = 5.625 degrees from 0 up to 360, and the last
        // angle matches the first. Each location comes from the centre's remoteLoc, called with
        // radiusMeters and that angle.
        val locList = mutableListOf<MMELocation>()
        for (i in 0..pointCount) {
            locList.add(circle.center.remoteLoc(circle.radiusMeters, 360.0 / pointCount * i))
        }
        return locList.toList()
    }

    override fun addArcSecTilePolygon(polygon: List<MMELocation>, isUpdate: Boolean) {
    }

    override fun makeSavedSavedPathPolyline(locs: List<MMELocation>): MMEPolylineOverlay? {
        return null
    }

}
