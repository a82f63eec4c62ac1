/*
 * Supplies the Android icons, sizes and tags for MMEAnnotationPresenter's map annotations as
 * default method bodies on its makeAnnotation and updateAnnotation helpers. Single annotations
 * (airplane, take-off, home, flight start and end, selected abandonment, elevation, virtual
 * target, dynamic home) are made by first calling the matching remove method and then storing the
 * result in their property. Repeated points (image, stop, abandonment, bisection, boundary) are
 * appended to lists instead. makeAnnotation can return null: a single annotation's property then
 * holds null, and a list gets nothing appended.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMESize
import com.pridevan.dronekitlibrary.mmeannotation.MMEAnnotationPresenter
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.mappilotproandroid.R
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import java.util.Date
import java.util.Locale

interface AndroidAnnotationPresenter: MMEAnnotationPresenter {
	/**
	 * Locking keeps every boundary annotation at 100×100 but swaps it to the non-draggable icon,
	 * and shrinks the home point to its 30×30 non-draggable icon. Unlocking reverses both, with
	 * the home point back at 100×100.
	 */
	override fun lockSurveyAreaBoundaryAnnotations() {
		boundaryAnnotations.forEach {
			updateAnnotation(it, R.drawable.non_draggable_annotation_icon, MMESize(100.0, 100.0), false)
		}
		homePointAnnotation?.also { updateAnnotation(it, R.drawable.non_draggable_home_annotation_icon, MMESize(30.0, 30.0), false) }
	}

	override fun unlockSurveyAreaBoundaryAnnotations() {
		boundaryAnnotations.forEach {
			updateAnnotation(it, R.drawable.draggable_annotation_icon, MMESize(100.0, 100.0),
                isDraggable = true
            )
		}
		homePointAnnotation?.also { updateAnnotation(it, R.drawable.home_annotation_icon, MMESize(100.0, 100.0), true) }
	}

	override fun makeAirplaneAnnotation(loc: MMELocation) {
		removeAirplaneAnnotation()
		// Removing before creating keeps repeated position updates from stacking arrows on the
		// map.
		airplaneAnnotation = makeAnnotation(R.drawable.arrow, loc, MMESize(50.0, 75.0), isDraggable = false, tag = "airplane", id = null)
	}

	override fun makeTakeOffPointAnnotation(loc: MMELocation) {
		removeTakeOffPointAnnotation()
		takeOffPointAnnotation = makeAnnotation(R.drawable.takeoff_annotation_icon, loc, MMESize(20.0, 20.0), isDraggable = false, tag = "takeoff", id = null)
	}

	override fun addImagePointAnnotation(loc: MMELocation) {
		// The id comes from the current time via DateHandler, narrowed to Int.
		val id = DateHandler.secondsSince1970(Date()).toInt()
		makeAnnotation(R.drawable.image_point, loc, MMESize(15.0, 15.0), isDraggable = false, tag = "image_point", id = id )?.also {
			imagePointAnnotations.add(it)
		}
	}

	override fun addStopToImageAnnotation(loc: MMELocation, isDraggable: Boolean) {
		makeAnnotation(R.drawable.white_dot, loc, MMESize(25.0, 25.0), isDraggable = false, tag = "stop_to_image", id = null )?.also {
			stopToImageAnnotations.add(it)
		}
	}

	override fun makeFlightStartPointAnnotation(loc: MMELocation) {
		removeFlightStartPointAnnotation()
		flightStartPointAnnotation = makeAnnotation(R.drawable.flight_start_point, loc, MMESize(20.0, 20.0), isDraggable = false, tag = "flightStart", id = null)
	}

	override fun makeFlightEndPointAnnotation(loc: MMELocation) {
		removeFlightEndPointAnnotation()
		flightEndPointAnnotation = makeAnnotation(R.drawable.flight_end_point, loc, MMESize(20.0, 20.0), isDraggable = false, tag = "flightEnd", id = null)
	}

	override fun addAbandonmentPointAnnotation(loc: MMELocation) {
		makeAnnotation(R.drawable.abandon_point_elected, loc, MMESize(20.0, 20.0), isDraggable = false, tag = "abandonmentPoint", id = null)?.also{abandonmentPointAnnotations.add(it)}
	}

	override fun makeSelectedAbandonmentPointAnnotation(loc: MMELocation) {
		removeSelectedAbandonmentPointAnnotations()
		// Uses the same icon and tag as ordinary abandonment points, only larger (30×30 against
		// 20×20), and is held apart from their list.
		selectedAbandonmentPointAnnotation = makeAnnotation(R.drawable.abandon_point_elected, loc, MMESize(30.0, 30.0), isDraggable = false, tag = "abandonmentPoint", id = null)
	}

	override fun addBisectionAnnotation(loc: MMELocation, index: Int) {
		// The caller's index becomes the annotation id, so bisection annotations can be told apart
		// by position.
		makeAnnotation(
			R.drawable.non_draggable_annotation_icon,
			loc,
			MMESize(100.0, 100.0),
			isDraggable = true,
			tag = "bisectionAnnotation",
			id = index
		)?.also { bisectionAnnotations.add(it) }
	}

	override fun addSurveyBoundaryAnnotation(loc: MMELocation, isDraggable: Boolean, position: Int?) {
		var icon = R.drawable.draggable_annotation_icon
		var size = MMESize(100.0, 100.0)
		// Formatting with Locale.US at five decimals keeps the decimal separator a dot in the log,
		// whatever the device locale.
		Firebase.crashlytics.log("Added Survey Boundary annotations: lat/lon: ${String.format(Locale.US, "%.5f", loc.latitude)}, ${String.format(Locale.US, "%.5f", loc.longitude)}")
		if (!isDraggable) {
			icon = R.drawable.non_draggable_annotation_icon
			// Size is 100×100 either way, so only the icon depends on isDraggable.
			size = MMESize(100.0, 100.0)
		}
		makeAnnotation(
			icon,
			loc,
			size,
			isDraggable,
			tag = "boundaryAnnotation",
			null
		)?.also { anno ->
			if (position != null) {
				// The position is given as a negated insertion index
				val index = position * -1
				// For example, with 3 boundary annotations, position -1 inserts at index 1 and
				// shifts the later ones. Position -3 or -7 reaches or passes the size, so the
				// annotation is appended.
				if (index >= this@AndroidAnnotationPresenter.boundaryAnnotations.size) {
					this@AndroidAnnotationPresenter.boundaryAnnotations.add(anno)
				} else {
					this@AndroidAnnotationPresenter.boundaryAnnotations.add( index, anno)
				}
			} else {
				// Only an annotation added without a position gets its list index as tag.
				// Annotations inserted by position are not tagged here, and later tags are not
				// renumbered.
				anno.tag = this@AndroidAnnotationPresenter.boundaryAnnotations.size
				this@AndroidAnnotationPresenter.boundaryAnnotations.add(anno)
			}
		}
	}

	override fun makeHomePointAnnotation(loc: MMELocation, isDraggable: Boolean) {
		removeHomePointAnnotation()
		var icon = R.drawable.home_annotation_icon
		var size = MMESize(100.0, 100.0)
		// A non-draggable home point uses its own icon at 33×33, smaller than the 100×100
		// draggable one.
		if (!isDraggable) {
			icon = R.drawable.non_draggable_home_annotation_icon
			size = MMESize(33.0, 33.0)
		}

		homePointAnnotation = makeAnnotation(icon, loc, size,  isDraggable, tag = "homePointAnnotation", id = null)
	}

	override fun makeElevationAnnotation(loc: MMELocation) {
		removeElevationAnnotation()
		elevationAnnotation = makeAnnotation(R.drawable.elevation_point, loc, MMESize(15.0, 15.0), isDraggable = false, tag = "elevationPoint", id = null)
	}

	override fun makeVirtualTargetAnnotation(loc: MMELocation) {
		removeVirtualTargetAnnotation()
		virtualTargetAnnotation = makeAnnotation(R.drawable.virtual_target_point, loc, MMESize(15.0, 15.0), isDraggable = false, tag = "virtualTargetPoint", id = null)
	}

	override fun makeDynamicHomePointAnnotation(loc: MMELocation) {
		removeDynamicHomePointAnnotation()
		dynamicHomeLocation = makeAnnotation(R.drawable.crosshairs_yellow, loc, MMESize(30.0, 30.0), isDraggable = false, tag = "dynamicHomePoint", id = null)
	}
}
