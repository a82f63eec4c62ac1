/*
 * Shows mission annotations as Google Maps markers and turns marker clicks and drags back into
 * annotation updates and intents. It keeps lists and single slots of MMEAnnotation for the map
 * view. updateWithGoogleMap must run before makeAnnotation, because it supplies the marker manager
 * and creates the marker collection that routes click and drag events to this object. A drag is
 * matched to an annotation by searching boundary annotations, then bisection annotations, then the
 * home point. A click on a boundary marker removes that marker and reports it to intentSink.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.annotation

import android.content.Context

import com.pridevan.dronekitlibrary.MapViewIntent
import com.pridevan.dronekitlibrary.MapViewIntentSink
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMESize
import com.pridevan.dronekitlibrary.mmeannotation.MMEAnnotation
import com.pridevan.dronekitlibrary.mmeannotation.MMEAnnotationPresenter
import com.pridevan.mappilotproandroid.activities.newmission.mapview.AndroidAnnotationPresenter
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.maps.android.collections.MarkerManager

import java.util.Locale

/**
 * Implements the Google click and drag listener interfaces so the marker collection can deliver
 * its events here.
 */
class GoogleAnnotationPresenter(
    googleMap: GoogleMap?,
    contextInit: Context
) : AndroidAnnotationPresenter, MMEAnnotationPresenter,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnMarkerDragListener {

    //region properties
    override var boundaryAnnotations: MutableList<MMEAnnotation> = mutableListOf()
    override var bisectionAnnotations: MutableList<MMEAnnotation> = mutableListOf()
    override var abandonmentPointAnnotations: MutableList<MMEAnnotation> = mutableListOf()
    override var imagePointAnnotations: MutableList<MMEAnnotation> = mutableListOf()
    override var stopToImageAnnotations: MutableList<MMEAnnotation> = mutableListOf()
    override var selectedAbandonmentPointAnnotation: MMEAnnotation? = null
    override var homePointAnnotation: MMEAnnotation? = null
    override var airplaneAnnotation: MMEAnnotation? = null
    override var flightStartPointAnnotation: MMEAnnotation? = null
    override var flightEndPointAnnotation: MMEAnnotation? = null
    override var takeOffPointAnnotation: MMEAnnotation? = null
    override var elevationAnnotation: MMEAnnotation? = null
    override var virtualTargetAnnotation: MMEAnnotation? = null
    override var dynamicHomeLocation: MMEAnnotation? = null
    override var currentDragStartLocation: MMELocation? = null

    /**
     * Replaced on each updateWithGoogleMap call; the marker code below uses the collection rather
     * than this map.
     */
    private var googleMap: GoogleMap? = googleMap
    /**
     * onMarkerClick reads this when a tapped boundary annotation has a non-null tag, so it must be
     * assigned before such a click arrives.
     */
    override lateinit var intentSink: MapViewIntentSink
    private var markerManager: MarkerManager? = null
    /**
     * Stays null until updateWithGoogleMap runs with a non-null map, and makeAnnotation returns
     * null while it is null.
     */
    private var collection: MarkerManager.Collection? = null
    var context: Context = contextInit

    //endregion

    fun updateWithGoogleMap(
        googleMap: GoogleMap?,
        markerManagerInit: MarkerManager
    ) {

        this.googleMap = googleMap
        // Stored even when googleMap is null; makeAnnotation then passes its manager check, but
        // with no collection it gets no marker and returns null.
        this.markerManager = markerManagerInit

        if (googleMap != null && markerManagerInit != null) {

            // Every call asks the manager for a new collection under the id "markers" and replaces
            // the reference held here.
            collection =
                markerManagerInit.newCollection("markers") as MarkerManager.Collection?

            collection?.let {
                it.setOnMarkerDragListener(this)
            }

            collection?.let {
                it.setOnMarkerClickListener(this)
            }
        }
    }

    override fun makeAnnotation(
        iconType: Int,
        loc: MMELocation,
        size: MMESize,
        draggable: Boolean,
        name: String,
        tag: Int?
    ): MMEAnnotation? {

        // Returns null when there is no manager, when the collection is missing, or when anything
        // inside the try block throws.
        if (markerManager != null)
            try {

                // With anchor (0.5, 0.5), the centre of the icon sits on the location; every
                // marker made here uses z-index 5.
                val marker = collection?.addMarker(
                    MarkerOptions()
                        .position(makePointFrom(loc))
                        .zIndex(5f)
                        .anchor(0.5f, 0.5f)
                        .icon(
                            BitmapDescriptorFactory.fromBitmap(
                                generateSmallIcon(
                                    context,
                                    iconType,
                                    size
                                )
                            )
                        )
                        .draggable(draggable)
                )

                // The marker's String tag is the annotation name, and onMarkerClick checks it for
                // "boundary".
                marker?.tag = name

                if (marker != null) {
                    val a = MMEGoogleAnnotation(
                        loc,
                        marker,
                        name
                    )
                    // The annotation's Int tag is separate from the marker's String tag; the click
                    // intent is sent only when this value is non-null.
                    a.tag = tag
                    a.name = name
                    return a
                } else return null

            } catch (e: Exception) {
                return null
            }
        else return null
    }

    override fun updateAnnotation(
        annotation: MMEAnnotation,
        iconType: Int,
        size: MMESize,
        draggable: Boolean
    ) {
        // Annotations that are not MMEGoogleAnnotation are skipped without any error.
        val a = annotation as? MMEGoogleAnnotation
        a?.let {
            it.marker.setIcon(
                BitmapDescriptorFactory.fromBitmap(
                    generateSmallIcon(
                        context,
                        iconType,
                        size
                    )
                )
            )

            it.marker.isDraggable = draggable
        }
    }

    override fun updateAirplaneAnnotation(
        loc: MMELocation,
        rotationRAD: Double
    ) {
        val a = airplaneAnnotation as? MMEGoogleAnnotation
        a?.let {
            it.marker.setPosition(makePointFrom(loc))
            it.marker.setAnchor(.5f, .5f)
            // setRotation takes degrees, so the radian heading goes through
            // GeoUtilities.degreeFrom.
            val res = GeoUtilities.degreeFrom(rotationRAD).toFloat()
            it.marker.setRotation(res)
        }
        // The radian value is stored on the airplane annotation even if it is not a Google
        // annotation and its marker was not moved.
        this.airplaneAnnotation?.let {
            it.rotationRAD = rotationRAD
        }
    }

    override fun updateBoundaryAnnotationLocation(
        annotation: MMEAnnotation,
        loc: MMELocation
    ) {
        // The location is set before the cast, so non-Google annotations still get their new
        // location without any marker update.
        annotation.loc = loc
        val a = annotation as? MMEGoogleAnnotation
        a?.let {
            it.marker.setPosition(makePointFrom(loc))
            it.marker.setAnchor(.5f, .5f)
        }
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // Markers without a String tag are not consumed; returning false leaves the map's default
        // click handling in place.
        marker.tag as? String ?: return false

        // This is a substring test, so any name containing "boundary" counts as a boundary marker.
        if (!(marker.tag as? String)!!.contains("boundary")) return false

        var annotation: MMEAnnotation? = null
        // The loop does not stop at a match, so if several entries share this marker, the last one
        // is used.
        boundaryAnnotations.forEach {
            val a = it as? MMEGoogleAnnotation
            a?.let { b ->
                if (b.marker == marker) annotation = it
            }
        }

        annotation?.let {
            boundaryAnnotations.remove(it)
            Firebase.crashlytics.log(
                "Deleted Survey Boundary Annotation " +
                        "lat,lon : ${String.format(
                            Locale.US,
                            "%.5f",
                            it.loc.latitude
                        )}, ${String.format(
                            Locale.US,
                            "%.5f",
                            it.loc.longitude
                        )}"
            )
        }

        // The marker is removed even when no annotation matched it.
        marker.remove()  // This removes the tapped boundary marker from the map.

        val tapped = annotation
        val tappedTag = tapped?.tag
        // The intent needs both a matched annotation and a non-null Int tag; otherwise the marker
        // is deleted without being reported.
        if (tapped != null && tappedTag != null) {
            intentSink.onIntent(
                MapViewIntent.TappedSurveyAreaBoundaryAnnotation(
                    tappedTag,
                    tapped.loc
                )
            )
        }
        return true  // true = event fully consumed
    }

    /**
     * Only markers found by findGoogleAnnotation reach the annotation-level handler; drags on
     * other markers are ignored.
     */
    override fun onMarkerDragStart(marker: Marker) {
        val a = findGoogleAnnotation(marker)
        a?.let {
            onMarkerDragStart(it)
        }
    }

    override fun onMarkerDrag(marker: Marker) {
        val a = findGoogleAnnotation(marker)
        a?.let {
            // Altitude is reset to 0.0 on every drag step, so any earlier altitude on the
            // annotation is lost.
            it.loc = MMELocation(
                marker.position.latitude,
                marker.position.longitude,
                0.0
            )
            // A name containing "bisection" picks the bisection handlers; every other matched
            // annotation uses the general ones.
            if (it.name.contains("bisection")) onBisectionMarkerDragging(it)
            else onMarkerDragging(it)
        }
    }

    override fun onMarkerDragEnd(marker: Marker) {

        val a = findGoogleAnnotation(marker)
        a?.let {
            it.loc = MMELocation(
                marker.position.latitude,
                marker.position.longitude,
                0.0
            )
            if (it.name.contains("bisection")) onBisectionMarkerDragEnd(it)
            else onMarkerDragEnd(it)
        }
    }

    /**
     * Searches boundary annotations, then bisection annotations, then the home point, and returns
     * the first marker match; other slots such as airplane or takeoff are not searched.
     */
    private fun findGoogleAnnotation(
        marker: Marker
    ): MMEGoogleAnnotation? {

        boundaryAnnotations.forEach {
            val a = it as? MMEGoogleAnnotation
            a?.let {
                if (it.marker == marker) return it
            }
        }

        bisectionAnnotations.forEach {
            val a = it as? MMEGoogleAnnotation
            a?.let {
                if (it.marker == marker) return it
            }
        }

        val b = homePointAnnotation as? MMEGoogleAnnotation
        b?.let {
            if (it.marker == marker) return it
        }

        return null
    }

    private fun makeLocFrom(lng: LatLng): MMELocation {
        // Builds an MMELocation with altitude 0.0, matching what the drag handlers store.
        return MMELocation(
            lng.latitude,
            lng.longitude,
            0.0
        )
    }

    /**
     * Only latitude and longitude carry over, because LatLng has no altitude.
     */
    private fun makePointFrom(location: MMELocation): LatLng {
        return LatLng(
            location.latitude,
            location.longitude

        )
    }



}
