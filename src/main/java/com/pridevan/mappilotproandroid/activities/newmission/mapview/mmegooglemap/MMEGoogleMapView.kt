/*
 * Hosts a Google Maps MapView inside a FrameLayout and adapts it to the MMEMapView contract. The
 * layout is inflated in init, but the GoogleMap and MarkerManager only exist after startLoad's
 * async callback runs, so zoom, map-type, gesture and file-layer calls before then do nothing. Map
 * clicks and long clicks become MapViewIntent values pushed into the intent sink, which
 * bindIntentSink must set first. KML and GeoJSON files are read from disk and drawn as data layers
 * sharing the MarkerManager given to the annotation presenter, while lifecycle calls are forwarded
 * to the wrapped MapView.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEMapView
import com.pridevan.dronekitlibrary.MapViewIntent
import com.pridevan.dronekitlibrary.MapViewIntentSink
import com.pridevan.dronekitlibrary.OverlayPresenter
import com.pridevan.dronekitlibrary.SurveyAreaAnnotationsUIState
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmeannotation.MMEAnnotationPresenter
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.annotation.GoogleAnnotationPresenter
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.overlay.GoogleOverlayPresenter
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.google.maps.android.data.kml.KmlLayer

import java.io.ByteArrayInputStream
import java.io.File

import kotlin.coroutines.resume
import kotlin.jvm.JvmOverloads

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.json.JSONObject

import timber.log.Timber

/**
 * Acts as its own click and long-click listener; both are registered on the GoogleMap inside
 * startLoad.
 */
class MMEGoogleMapView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null): FrameLayout(context,attributeSet), MMEMapView, GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener {

    /**
     * Being lateinit, a tap reaching onMapClick or onMapLongClick before bindIntentSink throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var intentSink: MapViewIntentSink

    override lateinit var annotationPresenter: MMEAnnotationPresenter
    override lateinit var overlayPresenter: OverlayPresenter
    override var surveyAreaAnnotationsUIState: SurveyAreaAnnotationsUIState? = null

    // Mark: ======================  Utilities  ==========================
    private var mapView:MapView? = null

    // Mark: ====================== Map Stuff ==========================
    var aGoogleMap: GoogleMap? = null
    /**
     * Created in startLoad and set back to null in onDestroy; the KML and GeoJSON loaders draw
     * nothing while it is null.
     */
    var markerManager: MarkerManager? = null //used by the annotation presenter and the KML/GeoJSON layers

    override val centerLocationFlow: StateFlow<Pair<MMELocation,Double>>  //location and zoom level
    /**
     * Seeded with an all-zero MMELocation and zoom 16.0, which is the first pair any collector
     * receives.
     */
    private val _centerLocationFlow = MutableStateFlow(Pair(MMELocation(0.0,0.0,0.0),16.0))
    init {
        centerLocationFlow = _centerLocationFlow.asStateFlow()

        // Inflation attaches the layout's children to this view, which must happen before
        // findViewById can find the MapView.
        inflate(context, R.layout.google_map_container, this)
        // aGoogleMap is still null at this point; startLoad later hands the real map and
        // MarkerManager over through updateWithGoogleMap.
        annotationPresenter = GoogleAnnotationPresenter(aGoogleMap,context)
        overlayPresenter = GoogleOverlayPresenter()
        mapView = findViewById(R.id.googleMapView)

        // Registers this instance with the importedFileController held by the application
        // singleton.
        MMEApplication.instance.importedFileController.mmeMapView = this

        setOnClickListener {
            Timber.tag("TESTING").d("map click from woms")
        }
    }


    /**
     * Suspends until getMapAsync delivers the map, then resumes with null after all presenters and
     * settings are configured.
     */
    override suspend fun startLoad(savedInstanceState: Bundle?): MMEError? {
        return suspendCancellableCoroutine {  cont ->
            mapView?.onCreate(savedInstanceState)
            mapView?.getMapAsync { googleMap ->
                aGoogleMap = googleMap
                // Must be created before the presenter update below, which reads it with a
                // non-null assertion.
                markerManager = MarkerManager(googleMap)
                (annotationPresenter as? GoogleAnnotationPresenter)?.updateWithGoogleMap(googleMap,markerManager!!)
                (overlayPresenter as? GoogleOverlayPresenter)?.load(googleMap)
                // Hybrid is the starting map type, the same one goToSatMapType switches back to.
                googleMap.mapType = GoogleMap.MAP_TYPE_HYBRID
                googleMap.uiSettings.isRotateGesturesEnabled = false
                googleMap.uiSettings.isZoomControlsEnabled = false
                googleMap.uiSettings.isMapToolbarEnabled = false
                googleMap.setOnMapClickListener(this)
                googleMap.setOnMapLongClickListener(this)
                // The isActive check avoids resuming a continuation that was already cancelled
                // while the map was loading.
                if(cont.isActive)cont.resume(null)
            }
        }

    }


    // bindIntentSink()
    override fun bindIntentSink(intentSink: MapViewIntentSink) {
        this.intentSink = intentSink
        // The annotation presenter gets the same sink, so its events reach the same receiver as
        // map taps.
        annotationPresenter.intentSink = intentSink
    }


    /**
     * Returns null on success or when the map is not loaded yet, otherwise a localized message
     * naming fileName; file reading runs on IO while layer creation switches to Main, since
     * GoogleMap objects are touched on the main thread.
     */
    override suspend fun loadKMLAtPath(path: String, fileName: String): String?  = withContext(Dispatchers.IO) {
        try {
            val kmlFile = File(path)
            val originalKML = kmlFile.bufferedReader().use { it.readText() }


            // strip the xsi attributes and namespace declaration
            val firstCleaningPassKML = originalKML.replace(Regex("\\s+xsi:[^=]+=\"[^\"]*\"",RegexOption.IGNORE_CASE),"") //  xsi:schemaLocation="http://www.opengis.net/kml/2.2 https://developers.google.com/kml/schema/kml22gx.xsd"
                .replace(Regex("\\s+xmlns:xsi=\"[^\"]*\"",RegexOption.IGNORE_CASE),"") // xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"
            val secondCleaningPass = firstCleaningPassKML


            // KmlLayer parses from a stream, so the cleaned text is re-encoded as UTF-8 bytes.
            val iStream = ByteArrayInputStream(secondCleaningPass.toByteArray(Charsets.UTF_8))

            if(aGoogleMap != null && markerManager != null) {
                try {
                    //the KMLLayer constructor will parse the inputStream to XML and then throw an error if its not valid XML
                    //so it is crucial that we know what to look out for here when the error is thrown
                    //if it is null we can use a general errorMessage but if it contains a certain substring we will display a bit more helpful message -->
                    withContext(Dispatchers.Main) {
                        val layer = KmlLayer(aGoogleMap, iStream, context, markerManager, null, null, null, null)
                        layer.addLayerToMap()
                    }
                    // Reaching this line means the layer was built and added without throwing.
                    null // success so no errorMessage
                }catch (error:Exception){
                        Timber.tag("TESTINGKML").d("error: ${error.message}")

                        error.message?.let {
                            // A case-insensitive match on the parser message selects the
                            // xsi-specific text when an xsi prefix still survives the cleaning.
                            if(it.lowercase().contains("undefined prefix: xsi")){
                                context.resources.getString(R.string.sus_kml_error_xsi_namespace_message,fileName)
                            }else{
                                //general error
                                context.resources.getString(R.string.sus_kml_error_general_error_message_with_name,fileName)
                            }
                        } ?: context.resources.getString(R.string.sus_kml_error_general_error_message_with_name,fileName) //if error.message doesnt exist

                }
            } else {
                null // map not loaded yet, nothing is added and no error message is returned
            }
        }catch (error:Exception){
            // Covers failures before the layer step, such as a missing or unreadable file at path,
            // with the general message.
            context.resources.getString(R.string.sus_kml_error_general_error_message_with_name,fileName)
        }
    }


    /**
     * Unlike loadKMLAtPath, reading and JSONObject parsing run on the caller's dispatcher, and a
     * missing file or invalid JSON throws to the caller instead of being caught.
     */
    override suspend fun loadGeoJSONAtPath(path: String): Boolean? {
        val geoJSONFile = File(path)
        val geoJSONString = geoJSONFile.bufferedReader().use { it.readText() }
        val geoJSONObject = JSONObject(geoJSONString)
            if(aGoogleMap != null && markerManager != null) {
                val layer =
                    GeoJsonLayer(aGoogleMap, geoJSONObject, markerManager, null, null, null)

                // Polygons get a red 2-pixel outline and lines a red 2-pixel stroke.
                layer.defaultPolygonStyle.strokeColor = Color.RED
                layer.defaultPolygonStyle.strokeWidth = 2f
                layer.defaultLineStringStyle.color = Color.RED
                layer.defaultLineStringStyle.width = 2f
                // Alpha 75 out of 255 makes the polygon fill roughly 29% opaque red.
                layer.defaultPolygonStyle.fillColor = Color.argb(75, 255, 0, 0)

                layer.addLayerToMap()
            }
        return false
    }





    /**
     * The first three settings repeat what startLoad already set; scroll is the one newly turned
     * off, and zoom gestures are left untouched.
     */
    override fun disableGestureControls() {
        aGoogleMap?.uiSettings?.isRotateGesturesEnabled = false
        aGoogleMap?.uiSettings?.isZoomControlsEnabled = false
        aGoogleMap?.uiSettings?.isMapToolbarEnabled = false
        aGoogleMap?.uiSettings?.isScrollGesturesEnabled = false
    }

    override fun onMapClick(ll: LatLng) {
        Timber.tag("TESTINGMAPS").d("MMEGoogleMApView: onMapClick()")
        // The tap position is passed on with 0.0 as the third MMELocation value; long clicks below
        // do the same.
        intentSink.onIntent(MapViewIntent.OnMapClick(MMELocation(ll.latitude,ll.longitude,0.0)))
    }

    override fun onMapLongClick(ll: LatLng) {
        Timber.tag("TESTINGMAPS").d("MMEGoogleMApView: onMapLongClick()")
        intentSink.onIntent(MapViewIntent.OnMapLongClick(MMELocation(ll.latitude,ll.longitude,0.0)))
    }

    override fun redoLayersAfterBaseMapSwitch(
        fromOverlayPresenter: OverlayPresenter,
        fromAnnotationPresenter: MMEAnnotationPresenter
    ) {
        // TODO( is this needed for google? )
    }

    override fun goToSatMapType() {
        aGoogleMap?.mapType = GoogleMap.MAP_TYPE_HYBRID
        // Switching to a Google base map removes the saved offline tiles overlay, which
        // goToThirdPartyMapType does not do.
        overlayPresenter.removeSavedOfflineTilesOverlay()
    }

    override fun goToStreetsMapType() {
        aGoogleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
        overlayPresenter.removeSavedOfflineTilesOverlay()
    }

    override fun goToThirdPartyMapType() {
        //third party uses the google hybrid map as well
        aGoogleMap?.mapType = GoogleMap.MAP_TYPE_HYBRID
    }

    override fun zoomTo(location: MMELocation, zoomLevel: Double) {
        Timber.tag("STATEFLOW").d("MMEGoogleMapView: zoomTo(loc, zoomLevel). aGoogleMap = ${aGoogleMap}")
        // Invalid locations are ignored; the Double zoom is narrowed to Float, so 16.0 becomes
        // 16f.
        if(!location.isValid) return
        val latlon = LatLng(location.latitude,location.longitude)
        aGoogleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latlon,zoomLevel.toFloat()))
    }

    override fun zoomTo(locationRegion: MMELocationRegion) {
        Timber.tag("TESTINGCOllection").d("MMEGoogleMapView: zoomTo()")
        // The span deltas are applied on each side of the center, so center (10, 20) with span (1,
        // 2) yields southwest (9, 18) and northeast (11, 22).
        val southwest = LatLng(locationRegion.center.latitude - locationRegion.span.latitudeDelta, locationRegion.center.longitude - locationRegion.span.longitudeDelta)
        val northeast = LatLng(locationRegion.center.latitude + locationRegion.span.latitudeDelta, locationRegion.center.longitude + locationRegion.span.longitudeDelta)
        val bounds = LatLngBounds(southwest,northeast)
        if(!locationRegion.center.isValid) return
        // The bounds are fitted with 10 pixels of padding on every edge.
        aGoogleMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,10)) //padding 10
    }

    override fun onStart() {
        mapView?.onStart()
    }

    override fun onStop() {
        mapView?.onStop()
    }

    override fun onLowMemory() {
        mapView?.onLowMemory()
    }

    override fun onDestroy() {
        // Clears everything drawn on the map before the MapView is destroyed; nulling
        // markerManager afterwards makes later file loads skip drawing.
        aGoogleMap?.clear()
        mapView?.onDestroy()
        markerManager = null
    }



}
