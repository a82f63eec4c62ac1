/*
 * Holds the map's marker state for a drone mission view. Each kind of marker is kept either as a
 * single nullable annotation or as a mutable list. Implementers create markers through
 * makeAnnotation and the make/add methods. The default methods here remove markers from the map
 * and reset the matching field, read marker coordinates back out, and turn drag callbacks into
 * MapViewIntent values sent to intentSink. Image point tags are read as timestamps in seconds
 * since 1970. Boundary and bisection markers pass their tag along with each drag intent.
 */
package com.pridevan.dronekitlibrary.mmeannotation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.pridevan.dronekitlibrary.MapViewIntent
import com.pridevan.dronekitlibrary.MapViewIntentSink
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMESize
import com.pridevan.dronekitlibrary.utilities.DateHandler

import java.util.Date

import timber.log.Timber

interface MMEAnnotationPresenter {
    /**
     * Receives every intent produced by the drag handlers below, so it must be set before any
     * marker can be dragged.
     */
    var intentSink: MapViewIntentSink
    var virtualTargetAnnotation: MMEAnnotation?
    var airplaneAnnotation: MMEAnnotation?
    var imagePointAnnotations: MutableList<MMEAnnotation>
    var abandonmentPointAnnotations: MutableList<MMEAnnotation>
    var selectedAbandonmentPointAnnotation: MMEAnnotation?
    var homePointAnnotation: MMEAnnotation?
    var boundaryAnnotations: MutableList<MMEAnnotation>
    var dynamicHomeLocation: MMEAnnotation?
    var elevationAnnotation: MMEAnnotation?
    var takeOffPointAnnotation: MMEAnnotation?
    var flightStartPointAnnotation: MMEAnnotation?
    var flightEndPointAnnotation: MMEAnnotation?
    var stopToImageAnnotations: MutableList<MMEAnnotation>
    var bisectionAnnotations: MutableList<MMEAnnotation>
    /**
     * Not read or written by any default method here, so implementers own its lifecycle.
     */
    var currentDragStartLocation: MMELocation?


    fun makeAnnotation(drawable: Int, loc: MMELocation, markerSize: MMESize, isDraggable: Boolean, tag: String, id: Int?) : MMEAnnotation ?
    fun addImagePointAnnotation(location: MMELocation)
    fun addAbandonmentPointAnnotation(location: MMELocation)
    fun addStopToImageAnnotation(location: MMELocation, selected: Boolean = false)
    /**
     * Applies the same selected flag to every location, in list order; an empty list adds nothing.
     */
    fun addStopToImageAnnotations(locations: List<MMELocation>, selected: Boolean = false) {
        for (location in locations) {
            addStopToImageAnnotation(location, selected)
        }
    }
    fun makeDynamicHomePointAnnotation(location: MMELocation)
    fun makeElevationAnnotation(location: MMELocation)
    fun makeVirtualTargetAnnotation(currentlocation: MMELocation)
    fun makeSelectedAbandonmentPointAnnotation(location: MMELocation)
    fun makeAirplaneAnnotation(location: MMELocation)
    fun makeHomePointAnnotation(location: MMELocation, draggable: Boolean)
    fun makeTakeOffPointAnnotation(location: MMELocation)
    fun makeFlightStartPointAnnotation(location: MMELocation)
    fun makeFlightEndPointAnnotation(location: MMELocation)

    fun addSurveyBoundaryAnnotation(location: MMELocation, lock: Boolean, index:Int?=null)
    fun addBisectionAnnotation(loc: MMELocation, index: Int)
    fun updateBoundaryAnnotationLocation(annotation: MMEAnnotation, location: MMELocation)
    fun updateAnnotation(annotation: MMEAnnotation, id: Int, markerSize: MMESize, isDraggable: Boolean)
    fun lockSurveyAreaBoundaryAnnotations()
    fun unlockSurveyAreaBoundaryAnnotations()
    fun updateAirplaneAnnotation(latLng: MMELocation, course: Double)

    /**
     * Each single-marker remover takes the marker off the map before nulling the field, so calling
     * it twice, or when nothing was made, does nothing.
     */
    fun removeVirtualTargetAnnotation() {
        virtualTargetAnnotation?.remove()
        virtualTargetAnnotation = null
    }

    fun removeAirplaneAnnotation() {
        airplaneAnnotation?.remove()
        airplaneAnnotation = null
    }

    /**
     * The list removers follow the same rule: each marker is removed from the map, then the list
     * is cleared so it matches the map.
     */
    fun removeImagePointAnnotations() {
        for (marker in imagePointAnnotations) {
            marker.remove()
        }
        imagePointAnnotations.clear()
    }

    /**
     * Removes image markers whose tag is an Int timestamp more than the given number of seconds
     * old. For example, now = 1000, seconds = 30: a tag of 940 is 60 old and is removed, while a
     * tag of 970 is exactly 30 old and is kept because the test is strict. Markers whose tag is
     * not an Int are never removed.
     */
    fun removeImagePointAnnotationsOlderThan(seconds: Int) {
        val nowInSeconds = DateHandler.secondsSince1970(Date())
        // Markers are only collected during the loop, because removing from the list while
        // iterating it would throw ConcurrentModificationException.
        val willRemove = mutableListOf<MMEAnnotation>()
        for (marker in imagePointAnnotations) {
            (marker.tag as? Int)?.also { imageTimeInSeconds ->
                val secondsOld = nowInSeconds - imageTimeInSeconds
                if (secondsOld > seconds) {
                    willRemove.add(marker)
                    marker.remove()
                }
            }
        }
        imagePointAnnotations.removeAll(willRemove)
    }

    fun getImageRawLocations(): List<List<Double>> {
        // Each inner list has exactly two values with longitude first, in the same order as
        // imagePointAnnotations.
        return imagePointAnnotations.map {
            listOf(it.loc.longitude, it.loc.latitude)
        }
    }

    fun getAbandonmentPointRawLocations(): List<List<Double>> {
        return abandonmentPointAnnotations.map {
            listOf(it.loc.longitude, it.loc.latitude)
        }
    }

    fun removeAbandonmentPointAnnotations() {
        for (marker in abandonmentPointAnnotations) {
            marker.remove()
        }
        abandonmentPointAnnotations.clear()
    }

    fun removeSelectedAbandonmentPointAnnotations() {
        selectedAbandonmentPointAnnotation?.remove()
        selectedAbandonmentPointAnnotation = null
    }

    fun removeFlightStartPointAnnotation() {
        flightStartPointAnnotation?.remove()
        flightStartPointAnnotation = null
    }

    fun removeFlightEndPointAnnotation() {
        flightEndPointAnnotation?.remove()
        flightEndPointAnnotation = null
    }

    fun removeSurveyBoundaryAnnotations() {
        for (marker in boundaryAnnotations) {
            marker.remove()
        }
        boundaryAnnotations.clear()
    }

    fun removeHomePointAnnotation() {
        homePointAnnotation?.remove()
        homePointAnnotation = null
    }

    fun removeDynamicHomePointAnnotation() {
        dynamicHomeLocation?.remove()
        dynamicHomeLocation = null
    }

    fun removeElevationAnnotation() {
        elevationAnnotation?.remove()
        elevationAnnotation = null
    }

    fun removeTakeOffPointAnnotation() {
        takeOffPointAnnotation?.remove()
        takeOffPointAnnotation = null
    }

    fun removeStopToImageAnnotations() {
        for (marker in stopToImageAnnotations) {
            marker.remove()
        }
        stopToImageAnnotations.clear()
    }

    fun removeBisectionAnnotations() {
        for (marker in bisectionAnnotations) {
            marker.remove()
        }
        bisectionAnnotations.clear()
    }

    /**
     * Builds a new list, so changing it does not move or reorder the boundary annotations.
     */
    fun getBoundaryMarkerLocations()
            : MutableList<MMELocation> {
        return boundaryAnnotations.map { it.loc }
            .toMutableList()
    }

    /**
     * Decodes the drawable resource and scales it to the given size. Fractional sizes are
     * truncated by toInt, so 24.9 becomes 24 pixels. Passing false disables filtering during
     * scaling.
     */
    fun generateSmallIcon(context: Context, drawable: Int, size: MMESize): Bitmap {
        val height = size.height.toInt()
        val width = size.width.toInt()
        val bitmapdraw = BitmapFactory.decodeResource(context.resources, drawable)
        return Bitmap.createScaledBitmap(bitmapdraw, width, height, false)
    }

    /**
     * Copies the locations of any marker list in order; an empty input gives an empty list.
     */
    fun getLocationsForMarkers(markerList: List<MMEAnnotation>): MutableList<MMELocation> {
        val list = mutableListOf<MMELocation>()
        for (marker in markerList) {
            list.add(marker.loc)
        }
        return list
    }

    fun onMarkerDragging(marker: MMEAnnotation) {
        Timber.tag("STATEFLOW").d("MMEAnnotationPresenter: onMarkerDragging")
        // Any name containing "boundary" anywhere is treated as a boundary marker; every other
        // draggable marker handled here is reported as the home point.
        if (marker.name.contains("boundary")) {
            Timber.tag("STATEFLOW").d("MMEAnnotationPresenter: onMarkerDragging isBoundary so tag = ${marker.tag}")
            // A boundary marker must carry a tag at this point, since !! throws
            // NullPointerException when it is null.
            intentSink.onIntent(MapViewIntent.DraggingSurveyAreaBoundaryAnnotation(marker.tag!!, marker.loc))
        } else {
            intentSink.onIntent(MapViewIntent.DraggingHomePointAnnotation(marker.loc))
        }
    }

    /**
     * Only logs; no intent is sent when a drag starts.
     */
    fun onMarkerDragStart(marker: MMEAnnotation) {
        Timber.tag("STATEFLOW").d("AndroidAnnotationPresenter: onMarkerDragStart")
    }

    fun onMarkerDragEnd(marker: MMEAnnotation) {
        Timber.tag("TESTINGMarker").d("onMarkerDragend")
        if (marker.name.contains("boundary")) {
            // Unlike the dragging handler, a null tag here falls back to 0 instead of throwing.
            intentSink.onIntent(MapViewIntent.DraggingEndedSurveyAreaBoundaryAnnotation(marker.tag ?: 0, marker.loc))
        } else {
            intentSink.onIntent(MapViewIntent.DraggingEndedHomePointAnnotation(marker.loc))
        }
    }


    /**
     * Each bisection handler logs and returns early on a null tag, so no intent is sent for an
     * untagged marker.
     */
    fun onBisectionMarkerDragStart(marker: MMEAnnotation) {

        if (marker.tag == null) {
            Timber.tag("RouteSpecs").d("MMEANnotationPResenter: tag is null!!!!!!")
            return
        }
        // forward the drag event to the intent sink
        intentSink.onIntent(MapViewIntent.DraggingBisectionStartedAnnotation(marker.tag!!, marker.loc))

    }

    fun onBisectionMarkerDragging(marker: MMEAnnotation) {

        if (marker.tag == null) {
            Timber.tag("RouteSpecs").d("MMEANnotationPResenter: tag is null!!!!!!")
            return
        }
        // forward the drag event to the intent sink
        intentSink.onIntent(MapViewIntent.DraggingBisectionAnnotation(marker.tag!!, marker.loc))
    }

    /**
     * Sends the final location once dragging stops, so the receiver can commit the moved bisection
     * point.
     */
    fun onBisectionMarkerDragEnd(marker: MMEAnnotation) {
        if (marker.tag == null) {
            Timber.tag("RouteSpecs").d("MMEANnotationPResenter: tag is null!!!!!!")
            return
        }
        intentSink.onIntent(MapViewIntent.DraggingEndedBisectionAnnotation(marker.tag ?: 0, marker.loc))
    }

}
