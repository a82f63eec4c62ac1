/*
 * Wraps a Mapbox MapView in a FrameLayout and implements the app's map interface on top of it. At
 * construction it inflates the layout, loads a satellite style with a fixed stack of GeoJSON fill
 * and line layers whose layer and source ids come from the overlay presenter, hooks tap and
 * long-press gestures, and publishes the camera center and zoom through a StateFlow. Taps become
 * intents sent to a sink that the host binds later, so binding must come before the first gesture.
 * Imported KML is cleaned, converted to GeoJSON with osmdroid and added as its own source with
 * line, fill and symbol layers. Switching base map reloads the style and asks the overlay
 * presenter to redraw its paths and polygons, and the host must forward lifecycle calls to the
 * inner MapView.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout
import com.pridevan.dronekitlibrary.DEMOverlayUIState
import com.pridevan.dronekitlibrary.DroneAnnotationUIState
import com.pridevan.dronekitlibrary.HomePointAnnotationUIState
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEMapView
import com.pridevan.dronekitlibrary.MapViewIntent
import com.pridevan.dronekitlibrary.MapViewIntentSink
import com.pridevan.dronekitlibrary.MapZoomUIState
import com.pridevan.dronekitlibrary.MissionAnnotationsUIState
import com.pridevan.dronekitlibrary.OverlayPresenter
import com.pridevan.dronekitlibrary.RouteUIState
import com.pridevan.dronekitlibrary.SavedMissionPlansUIState
import com.pridevan.dronekitlibrary.StopToImageLocationsUIState
import com.pridevan.dronekitlibrary.SurveyAreaAnnotationsUIState
import com.pridevan.dronekitlibrary.SurveyBisectionMarkersUIState
import com.pridevan.dronekitlibrary.SurveyBoundaryMarkersUIState
import com.pridevan.dronekitlibrary.UpAndOversUIState
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmeannotation.MMEAnnotationPresenter
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmemapbox.annotation.MapBoxAnnotationPresenter
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmemapbox.overlay.MapBoxOverlayPresenter
import com.mapbox.common.Cancelable
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.LayerPosition
import com.mapbox.maps.MapView
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.style
import com.mapbox.maps.extension.style.expressions.dsl.generated.literal
import com.mapbox.maps.extension.style.image.ImageUtils
import com.mapbox.maps.extension.style.layers.LayerUtils
import com.mapbox.maps.extension.style.layers.generated.fillLayer
import com.mapbox.maps.extension.style.layers.generated.lineLayer
import com.mapbox.maps.extension.style.layers.generated.symbolLayer
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.extension.style.sources.SourceUtils
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.plugin.gestures.GesturesUtils
import com.mapbox.maps.plugin.gestures.OnMapClickListener
import com.mapbox.maps.plugin.gestures.OnMapLongClickListener
import com.mapbox.maps.plugin.scalebar.ScaleBarUtils
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.osmdroid.bonuspack.kml.KmlDocument
import timber.log.Timber

/**
 * Acts as the map and as its own tap and long-press listener, so the gesture callbacks below are
 * the only route from touches to the intent sink.
 */
class MMEMapBoxMapView(context: Context): FrameLayout(context),
    MMEMapView,
    OnMapLongClickListener,
    OnMapClickListener {
    /**
     * Assigned in init from the inflated layout, before any other member touches the map; every
     * camera, style and gesture call in this class goes through it.
     */
    lateinit var  mapView : MapView
    /**
     * The concrete Mapbox presenters are created here and later cast back from the interface
     * types; the casts in init and in the map-type switches only act while these stay Mapbox
     * presenters.
     */
    override var annotationPresenter : MMEAnnotationPresenter = MapBoxAnnotationPresenter()
    override var overlayPresenter: OverlayPresenter = MapBoxOverlayPresenter()
    /**
     * Stays null until the first style finishes loading, and is replaced each time a base-map
     * switch completes a new style load.
     */
    var theLoadedState: Style? = null

    /**
     * Handle for the camera-changed subscription made in init; onDestroy cancels it and clears it,
     * so the flow stops updating after teardown.
     */
    private  var cameraChangedCancelable: Cancelable? = null

    /**
     * This and each render override up to renderZoomState only forward to the interface's default,
     * so their behaviour lives in MMEMapView and not here.
     */
    override fun renderBoundaryMarkers(state: SurveyBoundaryMarkersUIState){
        super.renderBoundaryMarkers(state)
    }
    override fun renderBisectionMarkers(state: SurveyBisectionMarkersUIState){
        super.renderBisectionMarkers(state)
    }
    override fun renderDEMOverlayUIState(state: DEMOverlayUIState) {
        super.renderDEMOverlayUIState(state)
    }
    override fun renderDroneUi(state: DroneAnnotationUIState) {
        super.renderDroneUi(state)
    }
    override fun renderHomePointUIState(state: HomePointAnnotationUIState) {
        super.renderHomePointUIState(state)
    }
    override fun renderMapType(mapType: Int) {
        super.renderMapType(mapType)
    }
    override fun renderOperationUIState(state: MissionAnnotationsUIState) {
        super.renderOperationUIState(state)
    }
    override fun renderRouteUIState(state: RouteUIState) {
        super.renderRouteUIState(state)
    }
    override fun renderSavedMissionPlans(state: SavedMissionPlansUIState) {
        super.renderSavedMissionPlans(state)
    }
    override fun renderStopToImageLocations(state: StopToImageLocationsUIState) {
        super.renderStopToImageLocations(state)
    }
    override fun renderSurveyAreaUIState(state: SurveyAreaAnnotationsUIState) {
        super.renderSurveyAreaUIState(state)
    }
    override fun renderUpAndOvers(state: UpAndOversUIState ) {
        super.renderUpAndOvers(state)
    }
    override fun renderZoomState(state: MapZoomUIState) {
        super.renderZoomState(state)
    }

    /**
     * Lateinit, so the tap callbacks throw if a gesture arrives before bindIntentSink has run.
     */
    override lateinit var intentSink: MapViewIntentSink
    /**
     * Read only in redoLayersAfterBaseMapSwitch: when it is null the survey area polygon is not
     * redrawn after a style change.
     */
    override var surveyAreaAnnotationsUIState: SurveyAreaAnnotationsUIState? = null
    /**
     * Stores the sink and passes it to the annotation presenter; a Mapbox annotation presenter
     * also gets the map view, since mapView is already set by init.
     */
    override fun bindIntentSink(intentSink: MapViewIntentSink) {
        this.intentSink = intentSink
        annotationPresenter.intentSink = intentSink
        (annotationPresenter as? MapBoxAnnotationPresenter)?.loadWithMap(mapView, intentSink)
    }
    /**
     * Turns off pitch, pan, pinch zoom and rotation together, leaving the camera reachable only
     * through the zoomTo methods.
     */
    override fun disableGestureControls() {
        GesturesUtils.getGestures(mapView).pitchEnabled = false
        GesturesUtils.getGestures(mapView).scrollEnabled = false
        GesturesUtils.getGestures(mapView).pinchToZoomEnabled = false
        GesturesUtils.getGestures(mapView).rotateEnabled = false
    }
    /**
     * Starts at latitude, longitude and altitude 0 with zoom 16 and holds that until the first
     * camera change. The second value of the pair is a Mapbox zoom level, not a height. It is
     * declared above init because Kotlin runs initializers in text order, and the camera
     * subscription below writes to it.
     */
    private var _centerLocationFlow = MutableStateFlow<Pair<MMELocation, Double>>((Pair(MMELocation(0.0,0.0,0.0), 16.0)))
    override val centerLocationFlow : StateFlow<Pair<MMELocation, Double>> = _centerLocationFlow



    /**
     * Order matters here: the view is inflated before findViewById, and the overlay presenter
     * receives the map before the style is loaded with that presenter's layer ids.
     */
    init {
        inflate(context, R.layout.map_box_map_container, this)
        mapView = findViewById(R.id.mapBoxMapView)
        setOnClickListener{
            Timber.tag("TESTING").d("map click from woms")
        }
        // Registers this view with the application's imported-file controller.
        MMEApplication.instance.importedFileController.mmeMapView = this
        val presenter = overlayPresenter as? MapBoxOverlayPresenter
        presenter?.load(mapView)
        presenter?.let {
          loadMapLayers("mapbox://styles/mapbox/satellite-streets-v12", it)
        }
        // Hides the scale bar and turns off rotation from the start; the tap listeners are then
        // added to the map's gesture plugin, not to this FrameLayout.
        ScaleBarUtils.getScaleBar(mapView).enabled = false
        GesturesUtils.getGestures(mapView).rotateEnabled = false
        GesturesUtils.getGestures(mapView).addOnMapLongClickListener(this)
        GesturesUtils.getGestures(mapView).addOnMapClickListener(this)
        // Each camera change reads center and zoom from the current camera state and pushes them
        // as one pair, so collectors always see a matching center and zoom.
        cameraChangedCancelable = mapView.mapboxMap.subscribeCameraChanged {
            val cameraLatLng   : Point = mapView.mapboxMap.cameraState.center
            val cameraAltitude = mapView.mapboxMap.cameraState.zoom
            _centerLocationFlow.value = Pair(MMELocation(cameraLatLng.latitude(), cameraLatLng.longitude(), cameraLatLng.altitude()), cameraAltitude)
        }
    }

    /**
     * Loads a new style from the given URI, replacing all layers on the map, and declares every
     * overlay layer in one DSL block. Layers stack in the order they are added, later above
     * earlier; a sort key orders features only inside one layer. Fill and line layers share one
     * source per overlay, so a polygon is drawn once as an area and once as an outline. A fill
     * opacity of 0.0 leaves only the outline visible.
     */
    fun loadMapLayers(mapBoxURL: String, presenter: MapBoxOverlayPresenter) {
        mapView.mapboxMap.loadStyle(
            style(styleUri = mapBoxURL) {
                // The marker bitmap is registered under this id, and the symbol layers in
                // loadGeoJSONAtPath look the icon up by the same literal string.
                val id = "ASDF"
                // decodeResource returns null when the drawable cannot be decoded, and the !! then
                // throws before any layer is added.
                var bitmap = BitmapFactory.decodeResource(resources, R.drawable.geojson_annotation_icon)
                addImage(ImageUtils.image(id, bitmap!!) {})
                addLayer(fillLayer(presenter.getSavedMissionFlightPathsFillLayerId(), presenter.getSavedMissionFlightPathsSourceId()) {
                    fillOpacity(0.0)
                    fillColor(Color.YELLOW)
                    fillSortKey(300.0)
                })
                addLayer(lineLayer(presenter.getSavedMissionFlightPathsLineLayerId(), presenter.getSavedMissionFlightPathsSourceId()) {
                    lineCap(LineCap.BUTT)
                    lineJoin(LineJoin.ROUND)
                    lineOpacity(1.0)
                    lineWidth(1.5)
                    lineColor(Color.YELLOW)
                    lineSortKey(300.0)
                })
                addLayer(fillLayer(presenter.getYellowLineFillLayerId(), presenter.getYellowLineSourceId()) {
                    fillOpacity(0.0)
                    fillColor(Color.YELLOW)
                    fillSortKey(40.0)
                })
                addLayer(lineLayer(presenter.getYellowLineLineLayerId(), presenter.getYellowLineSourceId()) {
                    lineCap(LineCap.BUTT)
                    lineJoin(LineJoin.ROUND)
                    lineOpacity(1.0)
                    lineWidth(1.5)
                    lineColor(Color.YELLOW)
                    lineSortKey(41.0)
                })
                // Survey area: the alpha of 100 in the colour is combined with the layer opacity,
                // so with fillOpacity 0.4 the drawn fill ends up fainter than either value alone.
                addLayer(fillLayer(presenter.getSurveyPolygonFillLayerId(), presenter.getSurveyPolygonSourceId()) {
                    fillOpacity(0.4)
                    fillColor(Color.argb(100, 228, 137, 54))
                    fillSortKey(42.0)
                })
                addLayer(lineLayer(presenter.getSurveyPolygonLineLayerId(), presenter.getSurveyPolygonSourceId()) {
                    lineCap(LineCap.BUTT)
                    lineJoin(LineJoin.ROUND)
                    lineOpacity(1.0)
                    lineWidth(2.5)
                    lineColor(Color.argb(100, 228, 137, 54))
                    lineSortKey(43.0)
                })
                // The fly-zone pairs (grey, blue, yellow, orange, red) all use 0.2 fill opacity
                // with a 2.5-wide solid outline in the same colour, so areas differ only by colour
                // and by their place in the stack.
                addLayer(fillLayer(presenter.getGreyFlyZonePolygonFillLayerId(), presenter.getGreyFlyZonePolygonSourceId()) {
                    fillOpacity(0.2)
                    fillColor(Color.rgb(151, 151, 151))
                })
                addLayer(lineLayer(presenter.getGreyFlyZonePolygonLineLayerId(), presenter.getGreyFlyZonePolygonSourceId()) {
                    lineCap(LineCap.BUTT)
                    lineJoin(LineJoin.ROUND)
                    lineOpacity(1.0)
                    lineWidth(2.5)
                    lineColor(Color.rgb(151, 151, 151))
                })
                addLayer(fillLayer(presenter.getBlueFlyZonePolygonFillLayerId(), presenter.getBlueFlyZonePolygonSourceId()) {
                    fillOpacity(0.2)
                    fillColor(Color.rgb(16, 136, 242))
                })
                addLayer(lineLayer(presenter.getBlueFlyZonePolygonLineLayerId(), presenter.getBlueFlyZonePolygonSourceId()) {
                    lineCap(LineCap.BUTT)
                    lineJoin(LineJoin.ROUND)
                    lineOpacity(1.0)
                    lineWidth(2.5)
                    lineColor(Color.rgb(16, 136, 242))
                })
                addLayer(fillLayer(presenter.getYellowFlyZonePolygonFillLayerId(), presenter.getYellowFlyZonePolygonSourceId()) {
                    fillOpacity(0.2)
                    fillColor(Color.rgb(255, 204, 0))
                    fillSortKey(44.0)
                })
                addLayer(lineLayer(presenter.getYellowFlyZonePolygonLineLayerId(), presenter.getYellowFlyZonePolygonSourceId()) {
                    lineCap(LineCap.BUTT)
                    lineJoin(LineJoin.ROUND)
                    lineOpacity(1.0)
                    lineWidth(2.5)
                    lineColor(Color.rgb(255, 204, 0))
                    lineSortKey(45.0)
                })
                addLayer(fillLayer(presenter.getOrangeFlyZonePolygonFillLayerId(), presenter.getOrangeFlyZonePolygonSourceId()) {
                    fillOpacity(0.2)
                    fillColor(Color.rgb(238, 136, 21))
                    fillSortKey(46.0)
                })
                addLayer(lineLayer(presenter.getOrangeFlyZonePolygonLineLayerId(), presenter.getOrangeFlyZonePolygonSourceId()) {
                    lineCap(LineCap.BUTT)
                    lineJoin(LineJoin.ROUND)
                    lineOpacity(1.0)
                    lineWidth(2.5)
                    lineColor(Color.rgb(238, 136, 21))
                })
                // Guide circle: the fill uses alpha 120 while the outline uses full alpha 255, so
                // the ring stays clearly visible over a faint red disc.
                addLayer(fillLayer(presenter.getGuideCircleFillLayerId(), presenter.getGuideCircleSourceID()) {
                    fillOpacity(0.2)
                    fillColor(Color.argb(120,255,0,0))
                    fillSortKey(46.0)
                })
                addLayer(lineLayer(presenter.getGuideCircleLineLayerId(), presenter.getGuideCircleSourceID()) {
                    lineCap(LineCap.BUTT)
                    lineJoin(LineJoin.ROUND)
                    lineOpacity(1.0)
                    lineWidth(2.5)
                    lineColor(Color.argb(255,255,0,0))
                })
                addLayer(fillLayer(presenter.getRedFlyZonePolygonFillLayerId(), presenter.getRedFlyZonePolygonSourceId()) {
                    fillOpacity(0.2)
                    fillColor(Color.rgb(222, 67, 41))
                })
                addLayer(lineLayer(presenter.getRedFlyZonePolygonLineLayerId(), presenter.getRedFlyZonePolygonSourceId()) {
                    lineCap(LineCap.BUTT)
                    lineJoin(LineJoin.ROUND)
                    lineOpacity(1.0)
                    lineWidth(2.5)
                    lineColor(Color.rgb(222, 67, 41))
                })
                addLayer(fillLayer(presenter.getWhiteFlightPathFillLayerId(), presenter.getWhiteFlightPathSourceId()) {
                    fillOpacity(0.0)
                    fillColor(Color.WHITE)
                    fillSortKey(47.0)
                })
                addLayer(lineLayer(presenter.getWhiteFlightPathLineLayerId(), presenter.getWhiteFlightPathSourceId()) {
                    lineCap(LineCap.BUTT)
                    lineJoin(LineJoin.ROUND)
                    lineOpacity(1.0)
                    lineWidth(2.5)
                    lineColor(Color.WHITE)
                    lineSortKey(48.0)
                })

                // Red line layers are added after the flight paths, but the style-load callback
                // below moves the red line layer beneath the annotations layer.
                addLayer(fillLayer(presenter.getRedLineFillLayerId(), presenter.getRedLineSourceId()) {
                    fillOpacity(0.0)
                    fillColor(Color.RED)
                    fillSortKey(40.0)
                })
                addLayer(lineLayer(presenter.getRedLineLineLayerId(), presenter.getRedLineSourceId()) {
                    lineCap(LineCap.BUTT)
                    lineJoin(LineJoin.ROUND)
                    lineOpacity(1.0)
                    lineWidth(1.5)
                    lineColor(Color.RED)
                    lineSortKey(46.0)
                })
                addLayer(fillLayer(presenter.getGreyFlightPathFillLayerId(), presenter.getGreyFlightPathSourceId()) {
                    fillOpacity(0.0)
                    fillColor(Color.GRAY)
                })
                addLayer(lineLayer(presenter.getGreyFlightPathLineLayerId(), presenter.getGreyFlightPathSourceId()) {
                    lineCap(LineCap.BUTT)
                    lineJoin(LineJoin.ROUND)
                    lineOpacity(1.0)
                    lineWidth(2.5)
                    lineColor(Color.GRAY)
                })

                // Flight preview is the only outline drawn with 0.8 line opacity on top of a
                // colour with alpha 204.
                addLayer(fillLayer(presenter.getFlightPreviewFillLayerId(), presenter.getFlightPreviewSourceId()) {
                    fillOpacity(0.0)
                    fillColor(Color.argb(204,25,100,255))
                })
                addLayer(lineLayer(presenter.getFlightPreviewLineLayerId(), presenter.getFlightPreviewSourceId()) {
                    lineCap(LineCap.BUTT)
                    lineJoin(LineJoin.ROUND)
                    lineOpacity(0.8)
                    lineWidth(2.5)
                    lineColor(Color.argb(204,25,100,255))
                })

                addLayer(fillLayer(presenter.getSafeHeightPathFillLayerId(), presenter.getSafeHeightPathSourceId()) {
                    fillOpacity(0.0)
                    fillColor(Color.GREEN)
                })
                addLayer(lineLayer(presenter.getSafeHeightPathLayerID(), presenter.getSafeHeightPathSourceId()) {
                    lineCap(LineCap.BUTT)
                    lineJoin(LineJoin.ROUND)
                    lineOpacity(1.0)
                    lineWidth(1.5)
                    lineColor(Color.GREEN)
                })
                addLayer(fillLayer(presenter.getSurveyHeightPathFillLayerId(), presenter.getSurveyHeightPathSourceId()) {
                    fillOpacity(0.0)
                    fillColor(Color.MAGENTA)
                })
                addLayer(lineLayer(presenter.getSurveyHeightPathLayerID(), presenter.getSurveyHeightPathSourceId()) {
                    lineCap(LineCap.BUTT)
                    lineJoin(LineJoin.ROUND)
                    lineOpacity(1.0)
                    lineWidth(1.5)
                    lineColor(Color.MAGENTA)
                })
                // The height-path layers (safe, survey, vertical stack) draw thin 1.5-wide lines
                // in green, magenta and red.
                addLayer(fillLayer(presenter.getVerticalStackPathFillLayerId(), presenter.getVerticalStackPathSourceId()) {
                    fillOpacity(0.0)
                    fillColor(Color.RED)
                    fillSortKey(2.0)
                })
                addLayer(lineLayer(presenter.getVerticalStackPathLayerID(), presenter.getVerticalStackPathSourceId()) {
                    lineCap(LineCap.BUTT)
                    lineJoin(LineJoin.ROUND)
                    lineOpacity(1.0)
                    lineWidth(1.5)
                    lineColor(Color.RED)
                    lineSortKey(1.0)
                })
            }
        )
        {
                // Runs once the style has finished loading. The first move places the layer with
                // id "mappilot-annotations-layer" directly above the white flight path line; the
                // second places the red line layer directly below that annotations layer. Both
                // moves need that annotations layer to be in the style already.
                style: Style ->
            theLoadedState = style
            style.moveStyleLayer("mappilot-annotations-layer",
                LayerPosition(presenter.getWhiteFlightPathLineLayerId(), null, null))
            style.moveStyleLayer( presenter.getRedLineLineLayerId() ,
                LayerPosition(null, "mappilot-annotations-layer", null))
        }
    }



    /**
     * Returns null on success or a message naming displayName on failure. The GeoJSON path is the
     * KML path with its last extension swapped, so "/x/zone.kml" becomes "/x/zone.geojson". When
     * that file already exists it is loaded as it is and conversion is skipped.
     */
    override suspend fun loadKMLAtPath (path: String, displayName: String): String? {
        val geoJsonName = path.substringBeforeLast(".") + ".geojson"
        val geoFile = File(geoJsonName)
        // Recorded before any work so the cleanup below can tell a GeoJSON written by this call
        // from one that was there before.
        val geoFileExisted = geoFile.exists()
        val processedKmlFile: File?
        try {
            if (!geoFile.exists()) {
                val kmlDoc = KmlDocument()
                val rawKml = File(path).readText() // Get to strip out unsupported XML

                // --- Sanitization Step ---
                var cleanedKml = rawKml.replace(Regex("""\s+xmlns:xsi="[^"]*"""", RegexOption.IGNORE_CASE), "")
                // Removes the xmlns:xsi declaration and every xsi:-prefixed attribute, ignoring
                // case, so that the parser sees no schema-instance markup. For example, <kml
                // xmlns:xsi="a" xsi:schemaLocation="b"> becomes <kml>.
                cleanedKml = cleanedKml.replace(Regex("""\s+xsi:[^=]+="[^"]*"""", RegexOption.IGNORE_CASE), "")

                // The cleaned copy is written beside the original with ".clean.kml" added, because
                // the parser reads from a file, not from a string.
                val cleanedKmlFile = File("$path.clean.kml")
                cleanedKmlFile.writeText(cleanedKml)
                processedKmlFile = cleanedKmlFile

                val parsed = kmlDoc.parseKMLFile(processedKmlFile)
                // On a failed parse the cleaned copy is deleted here and an error message is
                // returned; the finally block then runs too and finds nothing left to remove.
                if (!parsed) {
                    if (cleanedKmlFile.exists()) cleanedKmlFile.delete()
                    return "Unable to parse '$displayName'"
                }

                kmlDoc.saveAsGeoJSON(geoFile)
            }

            // loadGeoJSONAtPath reads the file text into the source before returning, so the
            // GeoJSON can be deleted in finally once this call has finished.
            val result = loadGeoJSONAtPath(geoFile.path)
            return if (result) null else "Unable to load '$displayName'"
        } catch (e: Exception) {
            Timber.tag("TESTING").d("KML to GeoJSON conversion failed: ${e.message}")
            return "Unable to load '$displayName'"
        } finally {
            // A GeoJSON made here and the cleaned KML are deleted on every path out, including
            // success, so the map source keeps the file text and neither file is left on disk.
            // A GeoJSON that was already there before the import is kept.
            if (!geoFileExisted && geoFile.exists()) geoFile.delete()
            val kmlCleaned = File("$path.clean.kml")
            if (kmlCleaned.exists()) kmlCleaned.delete()
        }
    }
    /**
     * Uses the last path segment, for example "zone.geojson", as the source id and as the suffix
     * of three layer ids: "layerID_zone.geojson", "fillLayer_zone.geojson" and
     * "symbolLayer_zone.geojson". The file is read before the try, so a read error propagates to
     * the caller instead of returning false.
     */
    override suspend fun loadGeoJSONAtPath (path: String): Boolean {
        val geojsonfilename = path.split("/").last() //filename and id
        val circleSource = GeoJsonSource.Builder(geojsonfilename).data(File(path).readText()).build() //data
        try {
            // getStyle runs its block once a style is loaded, possibly later, so true only means
            // scheduling did not throw, not that the layers were added.
            mapView.mapboxMap.getStyle {
                SourceUtils.addSource(it,circleSource)
                // Imported outlines are red and 2.5 wide, with an invisible fill and the marker
                // icon drawn at half size for point features.
                LayerUtils.addLayer(it, lineLayer("layerID_" + geojsonfilename, geojsonfilename) { //id, source
                    lineCap(LineCap.BUTT)
                    lineJoin(LineJoin.ROUND)
                    lineOpacity(1.0)
                    lineWidth(2.5)
                    lineColor(Color.RED )
                    lineSortKey(54.0)
                })
                LayerUtils.addLayer(it, fillLayer("fillLayer_" + geojsonfilename, geojsonfilename) { //id, source
                    fillOpacity(0.0)
                    fillColor(Color.RED)
                    fillSortKey(54.0)
                })
                LayerUtils.addLayer(it, symbolLayer("symbolLayer_" + geojsonfilename, geojsonfilename) { //id, source
                    sourceLayer("sourcelayerid_" + geojsonfilename)
                    iconImage(literal("ASDF"))
                    iconSize(0.5)
                    // Allowing overlap keeps every marker drawn even when icons collide, instead
                    // of letting the map hide some of them.
                    iconAllowOverlap(true)
                    iconAnchor(IconAnchor.CENTER)
                    symbolSortKey(54.0)
                })
            }
            return true
        } catch (e: java.lang.Exception) {
            return false
        }
    }
    /**
     * Reloads the satellite style, which drops every layer, then asks the presenters to redraw.
     * This view's own presenters are passed as both source and destination, so paths are read from
     * and written into the same presenter.
     */
    override fun goToSatMapType() {
        val presenter = overlayPresenter as? MapBoxOverlayPresenter
        presenter?.let {
            loadMapLayers("mapbox://styles/mapbox/satellite-streets-v12", it)
        }
        Timber.tag("late").d("go to sat map type")
        redoLayersAfterBaseMapSwitch(overlayPresenter, annotationPresenter)
    }
    override fun goToStreetsMapType() {
        Timber.tag("late").d("go to streets map type")
        val presenter = overlayPresenter as? MapBoxOverlayPresenter
        presenter?.let {
            loadMapLayers("mapbox://styles/mapbox/streets-v12", it)
        }
        redoLayersAfterBaseMapSwitch(overlayPresenter, annotationPresenter)
    }
    /**
     * Falls back to the satellite style.
     */
    override fun goToThirdPartyMapType() {
        goToSatMapType()
    }
    /**
     * Copies what the old presenter holds into overlayPresenter: saved sub-flights and saved
     * mission plans only when the old presenter is a Mapbox one, then the survey polygon, the
     * flight preview and the red polyline, each only when present. The survey polygon also needs
     * surveyAreaAnnotationsUIState, whose orange flag is passed on.
     */
    override fun redoLayersAfterBaseMapSwitch(fromOverlayPresenter: OverlayPresenter, fromAnnotationPresenter: MMEAnnotationPresenter) {
        val oldFlightPaths = mutableListOf<Any?>()
        for (route in fromOverlayPresenter.flightPaths) {
            oldFlightPaths.add(route.locs)
        }
        (fromOverlayPresenter as? MapBoxOverlayPresenter)?.let { mapBoxOverlayPresenter ->
            val savedSubFlights = mapBoxOverlayPresenter.getSavedSubFlights()
            val savedMissionPlans = mapBoxOverlayPresenter.getSavedMissionPlans()

            overlayPresenter.makeFlightPath(savedSubFlights)
            overlayPresenter.makeSavedMissionPlanPaths(savedMissionPlans)
        }
        fromOverlayPresenter.surveyAreaPolygon?.let { areaPolygon ->
            surveyAreaAnnotationsUIState?.let {
                overlayPresenter.addSurveyAreaPolygon(areaPolygon.locs, it.surveyAreaShouldBeOrange, true)
            }
        }
        fromOverlayPresenter.flightPreview?.let {
            overlayPresenter.makeFlightPreview(it.locs)
        }

        fromOverlayPresenter.redPolyline?.let {
            overlayPresenter.makeRedLine(it.locs)
        }
    }
    /**
     * Forwards the tap as a location with the point's altitude and returns true, which tells the
     * Mapbox gesture plugin the click is consumed and not passed to listeners registered later.
     */
    override fun onMapClick(point: Point): Boolean {
        intentSink.onIntent(MapViewIntent.OnMapClick(MMELocation(point.latitude(), point.longitude(), point.altitude())))
        return true
    }
    /**
     * Long presses are forwarded with altitude fixed at 0.0, unlike taps, which carry the point's
     * own altitude.
     */
    override fun onMapLongClick(point: Point): Boolean {
        intentSink.onIntent(MapViewIntent.OnMapLongClick(MMELocation(point.latitude(), point.longitude(), 0.0)))
        return true
    }
    /**
     * forAltitude is passed straight through as the Mapbox zoom level, so 16.0 means zoom 16.
     * Point.fromLngLat takes longitude first. An invalid location leaves the camera where it is.
     */
    override fun zoomTo(loc: MMELocation, forAltitude: Double) {
        if (loc.isValid) {
            val cameraOptions = CameraOptions.Builder().center(Point.fromLngLat(loc.longitude, loc.latitude)).zoom(forAltitude).build()
            mapView.mapboxMap.setCamera(cameraOptions)
        }
    }
    /**
     * Centers the camera on the region's center at a fixed zoom of 16, whatever the region's size;
     * an invalid center leaves the camera unchanged.
     */
    override fun zoomTo(region: MMELocationRegion) {
        val cameraOptions = CameraOptions.Builder().center(
            Point.fromLngLat(
                region.center.longitude,
                region.center.latitude
        )).zoom(16.0).build()
        if (region.center.isValid) {
            mapView.mapboxMap.setCamera(cameraOptions)
        }
    }
    /**
     * The lifecycle methods below pass host callbacks on to the inner MapView, which needs them to
     * start, stop, trim memory and release its resources.
     */
    @SuppressLint("Lifecycle")
    override fun onStart() {
        mapView.onStart()
    }
    @SuppressLint("Lifecycle")
    override fun onStop() {
        mapView.onStop()
    }
    @SuppressLint("Lifecycle")
    override fun onLowMemory() {
        mapView.onLowMemory()
    }
    /**
     * Destroys the map first and then cancels the camera subscription, after which the center flow
     * keeps its last value.
     */
    @SuppressLint("Lifecycle")
    override fun onDestroy() {
        mapView.onDestroy()
        cameraChangedCancelable?.cancel()
        cameraChangedCancelable = null
    }
    /**
     * Reports no error and does nothing with the saved state; all setup happens in init.
     */
    override suspend fun startLoad( savedInstanceState: Bundle?) : MMEError? { return null }
}
