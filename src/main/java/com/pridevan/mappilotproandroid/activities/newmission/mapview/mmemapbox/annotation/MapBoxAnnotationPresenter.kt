/*
 * Connects mission annotations to a Mapbox map and turns taps and drags on the map back into
 * presenter callbacks and intents. loadWithMap must run first: it creates the single point
 * annotation manager and registers this presenter as its click and drag listener. Until then,
 * makeAnnotation returns null, and the icon helpers fail on the unset mapView. Each created marker
 * is wrapped with its manager and name in an MMEMapBoxAnnotation, and the update methods change
 * that wrapped marker and push it back through the manager. Incoming PointAnnotation events are
 * matched against the stored boundary, bisection and home annotations, then routed by the
 * annotation's name.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.mmemapbox.annotation

import com.pridevan.dronekitlibrary.MapViewIntent
import com.pridevan.dronekitlibrary.MapViewIntentSink
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMESize
import com.pridevan.dronekitlibrary.mmeannotation.MMEAnnotation
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.mapview.AndroidAnnotationPresenter
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.annotation.Annotation
import com.mapbox.maps.plugin.annotation.AnnotationConfig
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.OnPointAnnotationClickListener
import com.mapbox.maps.plugin.annotation.generated.OnPointAnnotationDragListener
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions
import com.mapbox.maps.viewannotation.ViewAnnotationManager

import java.util.Locale

/**
 * Implements the platform-neutral annotation presenter for Mapbox and acts as its own click and
 * drag listener, so every marker event from the manager arrives in this class.
 */
class MapBoxAnnotationPresenter : AndroidAnnotationPresenter, OnPointAnnotationDragListener,
    OnPointAnnotationClickListener {

    // shared properties
    override var boundaryAnnotations: MutableList<MMEAnnotation> = mutableListOf()
    override var bisectionAnnotations: MutableList<MMEAnnotation> = mutableListOf()
    override var elevationAnnotation: MMEAnnotation? = null
    override var currentDragStartLocation: MMELocation? = null
    override var homePointAnnotation: MMEAnnotation? = null
    override var dynamicHomeLocation: MMEAnnotation? = null
    override var takeOffPointAnnotation: MMEAnnotation? = null
    override var flightStartPointAnnotation: MMEAnnotation? = null
    override var flightEndPointAnnotation: MMEAnnotation? = null
    override var selectedAbandonmentPointAnnotation: MMEAnnotation? = null
    override var abandonmentPointAnnotations: MutableList<MMEAnnotation> = mutableListOf()
    override var airplaneAnnotation: MMEAnnotation? = null
    override var imagePointAnnotations: MutableList<MMEAnnotation> = mutableListOf()
    override var stopToImageAnnotations: MutableList<MMEAnnotation> = mutableListOf()
    override var virtualTargetAnnotation: MMEAnnotation? = null
    /**
     * Set only in loadWithMap; reading it earlier, for example from a click, throws because it is
     * lateinit.
     */
    override lateinit var intentSink: MapViewIntentSink

    // Android or Mapbox specific properties
    var pointAnnotationManager: PointAnnotationManager? = null
    var viewAnnotationManager: ViewAnnotationManager? = null
    var mapView: MapView? = null

    /**
     * Maps a marker drawable id to its layout id, for example R.drawable.flight_end_point gives
     * R.layout.flight_end_annotation. Any id not listed, including 0, falls back to the survey
     * boundary layout.
     */
    fun convertDrawable(drawable: Int): Int {
        return when (drawable) {
            R.drawable.non_draggable_annotation_icon -> R.layout.non_draggable_survey_boundary_annotation
            R.drawable.draggable_annotation_icon -> R.layout.survey_boundary_annotation
            R.drawable.bisection_annotation_icon -> R.layout.bisection_annotation
            R.drawable.elevation_point -> R.layout.elevation_point_annotation
            R.drawable.arrow -> R.layout.airplane_annotation_view
            R.drawable.home_annotation_icon -> R.layout.home_point_annotation
            R.drawable.non_draggable_home_annotation_icon -> R.layout.non_draggable_home_point_annotation
            R.drawable.flight_start_point -> R.layout.flight_start_annotation
            R.drawable.flight_end_point -> R.layout.flight_end_annotation
            R.drawable.image_point -> R.layout.image_annotation
            R.drawable.abandon_point_elected -> R.layout.abandonment_point_anntation
            R.drawable.takeoff_annotation_icon -> R.layout.take_off_annotation
            else -> {
                R.layout.survey_boundary_annotation
            }
        }
    }

    /**
     * Binds the presenter to the map and registers it as click and drag listener
     * of a new point annotation manager.
     */

    fun loadWithMap(
        mapViewInit: MapView,
        mapViewIntentSink: MapViewIntentSink
    ) {
        // intentSink is assigned before the listeners are registered, so callbacks that send
        // intents find it set.
        mapView = mapViewInit
        intentSink = mapViewIntentSink
        val annotationConfig = AnnotationConfig(
            layerId = "mappilot-annotations-layer",
        )


        // A fixed layer id is used, and the created manager is stored so that makeAnnotation and
        // the wrappers share it.
        mapView?.annotations?.createPointAnnotationManager(annotationConfig)
            ?.apply {
                addClickListener(this@MapBoxAnnotationPresenter)
                addDragListener(this@MapBoxAnnotationPresenter)
                pointAnnotationManager = this
            }

        viewAnnotationManager = mapViewInit.viewAnnotationManager
    }


    /**
     * Only MMEMapBoxAnnotation instances are changed; other annotation types are silently ignored.
     * The icon is regenerated at the given size from mapView's context, so loadWithMap must have
     * run.
     */
    override fun updateAnnotation(
        annotation: MMEAnnotation,
        drawable: Int,
        size: MMESize,
        draggable: Boolean
    ) {
        (annotation as? MMEMapBoxAnnotation)?.apply {
            pointAnnotation.let {
                it.iconImageBitmap = generateSmallIcon(mapView!!.context, drawable, size)
                pointAnnotation.let { marker -> marker.isDraggable = draggable }
                this.pointAnnotationManager.update(pointAnnotation)
            }
        }
    }

    /**
     * Returns null without touching the map when the location is invalid or no manager exists yet.
     * Otherwise it creates the marker at once and returns its wrapper.
     */
    override fun makeAnnotation(
        drawable: Int,
        loc: MMELocation,
        size: MMESize,
        draggable: Boolean,
        name: String,
        tag: Int?
    ): MMEAnnotation? {

        if (!loc.isValid) {
            return null
        }
        val manager = pointAnnotationManager ?: return null

        // Point.fromLngLat takes longitude first, so the MMELocation fields are swapped into that
        // order here. All markers share sort key 900.0.
        val pointAnnotation = PointAnnotationOptions()
            .withPoint(
                Point.fromLngLat(
                    loc.longitude,
                    loc.latitude
                )
            )
            .withIconImage(generateSmallIcon(mapView!!.context, drawable, size))
            .withIconOpacity(1.0)
            .withIconRotate(1.5)
            .withDraggable(draggable)
            .withSymbolSortKey(900.0)
            .let {
                manager.create(it)
            }


        val mapBoxAnnotation = MMEMapBoxAnnotation(
            loc = loc,
            pointAnnotation = pointAnnotation,
            pointAnnotationManager = manager,
            name = name
        )
        // The tag may be null, but onAnnotationClick dereferences it with !!, so boundary
        // annotations need a non-null tag to be tapped safely.
        mapBoxAnnotation.tag = tag

        return mapBoxAnnotation
    }


    /**
     * Does nothing for an invalid location or when airplaneAnnotation is not a Mapbox wrapper.
     * Otherwise it moves and rotates the existing marker rather than creating one.
     */
    override fun updateAirplaneAnnotation(
        loc: MMELocation,
        heading: Double
    ) {
        if (!loc.isValid) {
            return
        }
        (airplaneAnnotation as? MMEMapBoxAnnotation)?.apply {
            // The rotation comes from GeoUtilities.degreeFrom(heading), and the last assignment
            // narrows it to float precision before the marker is updated.
            val degree = GeoUtilities.degreeFrom(heading)
            pointAnnotation.let { marker ->
                marker.iconRotate = degree
                marker.iconRotate =
                    degree.toFloat().toDouble()
                marker.point =
                    Point.fromLngLat(
                        loc.longitude,
                        loc.latitude
                    )
                this.pointAnnotationManager.update(pointAnnotation)
            }
        }
    }

    /**
     * The stored location changes for any annotation type, but only Mapbox wrappers move on the
     * map.
     */
    override fun updateBoundaryAnnotationLocation(annotation: MMEAnnotation, loc: MMELocation) {
        annotation.loc = loc
        (annotation as? MMEMapBoxAnnotation)?.apply {
            pointAnnotation.let { marker ->
                val newPoint = Point.fromLngLat(
                    loc.longitude,
                    loc.latitude
                )
                marker.point = newPoint
                this.pointAnnotationManager.update(pointAnnotation)
            }
        }
    }

    // Annotation Click Listener
    override fun onAnnotationClick(annotation: PointAnnotation): Boolean {
        // Only entries whose marker equals the clicked one and whose name contains "boundary"
        // qualify. If several qualify, lastOrNull picks the latest in the list. Clicks on other
        // markers send no intent.
        boundaryAnnotations.lastOrNull {
            val mbAnnotation = it as? MMEMapBoxAnnotation
            mbAnnotation != null && mbAnnotation.pointAnnotation == annotation &&
                mbAnnotation.name.contains("boundary")
        }?.let {
            if (it is MMEMapBoxAnnotation) {
                // Locale.US keeps a dot as decimal separator on every device. Five decimals turn
                // 12.3456789 into "12.34568".
                val message1 = "Deleted Survey Boundary Annotation lat,lon : ${
                    String.format(
                        Locale.US,
                        "%.5f, %.5f",
                        it.loc.latitude,
                        it.loc.longitude
                    )
                }"
                Firebase.crashlytics.log(message1)
                intentSink.onIntent(
                    MapViewIntent.TappedSurveyAreaBoundaryAnnotation(
                        it.tag!!,
                        it.loc
                    )
                )
            }
        }
        // True is returned for every click, including clicks on markers not found in the list.
        return true
    }

    // Annotation Drag Listener
    override fun onAnnotationDrag(annotation: Annotation<*>) {
        (annotation as? PointAnnotation)?.let { pointAnnotation ->
            val mmeAnnotation = findMapBoxAnnotation(pointAnnotation)
            // The wrapper's location is rebuilt from the dragged geometry with 0.0 as the third
            // argument, replacing the previous location before the handler sees it.
            mmeAnnotation?.let {
                it.loc = MMELocation(
                    pointAnnotation.geometry.latitude(),
                    pointAnnotation.geometry.longitude(),
                    0.0
                )
                // Names containing "boundary" or "homePointAnnotation" go to the boundary handler.
                // Any other name found by findMapBoxAnnotation, in practice bisection markers,
                // goes to the bisection handler.
                if (it.name.contains("boundary") || it.name.contains("homePointAnnotation")) {
                    onMarkerDragging(it)
                } else {
                    onBisectionMarkerDragging(it)
                }
            }
        }
    }

    override fun onAnnotationDragFinished(annotation: Annotation<*>) {
        (annotation as? PointAnnotation)?.let { pointAnnotation ->

            val mmeAnnotation = findMapBoxAnnotation(pointAnnotation)
            mmeAnnotation?.let {
                // Same location rebuild as during dragging, so the end handler receives the final
                // dropped position.
                it.loc = MMELocation(
                    pointAnnotation.geometry.latitude(),
                    pointAnnotation.geometry.longitude(),
                    0.0
                )
                if (it.name.contains("boundary") || it.name.contains("homePointAnnotation")) {
                    onMarkerDragEnd(it)
                } else {
                    onBisectionMarkerDragEnd(it)
                }
            }
        }
    }

    /**
     * Only looks up and forwards the wrapper; its location is not refreshed until the first drag
     * event.
     */
    override fun onAnnotationDragStarted(annotation: Annotation<*>) {
        (annotation as? PointAnnotation)?.let {
            val mmeAnnotation = findMapBoxAnnotation(it)
            mmeAnnotation?.let {
                onMarkerDragStart(it)
            }
        }
    }

    /**
     * Searches boundary, bisection, then the home annotation and returns the first match. Markers
     * held elsewhere, such as the airplane or take-off point, return null, so drags on them
     * trigger no handler.
     */
    fun findMapBoxAnnotation(pointAnnotation: PointAnnotation): MMEMapBoxAnnotation? {
        boundaryAnnotations.forEach {
            val mbAnnotation = it as? MMEMapBoxAnnotation
            if (mbAnnotation?.pointAnnotation == pointAnnotation) {
                return mbAnnotation
            }
        }
        bisectionAnnotations.forEach {
            val mbAnnotation = it as? MMEMapBoxAnnotation
            if (mbAnnotation?.pointAnnotation == pointAnnotation) {
                return mbAnnotation
            }
        }
        val mbAnnotation = homePointAnnotation as? MMEMapBoxAnnotation
        if (mbAnnotation?.pointAnnotation == pointAnnotation) {
            return mbAnnotation
        }
        return null
    }

    override fun onMarkerDragStart(annotation: MMEAnnotation) {

    }
}
