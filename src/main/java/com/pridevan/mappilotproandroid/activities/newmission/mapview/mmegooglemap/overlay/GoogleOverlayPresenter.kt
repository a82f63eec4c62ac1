/*
 * Draws the mission planner's overlays on a GoogleMap: flight paths, the survey area as a line or
 * polygon, height paths, a guide circle, five colour classes of fly-zone polygons and circles, and
 * tile layers. Every shape goes through makePolyline, makeCircle or makePolygon. These convert
 * MMELocation points to LatLng, add the shape to the map and wrap it in an MME overlay. They
 * return null until load has supplied the map, so load must come first or nothing is drawn. The
 * single-shape and path methods remove what they drew before drawing again, while
 * addArcSecTilePolygon and the fly-zone make methods append. Each fly-zone make method also keeps
 * its raw inputs, which the matching show method passes back in to redraw that class.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.overlay

import android.graphics.Color
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMECircleOverlay
import com.pridevan.dronekitlibrary.MMEPolygonOverlay
import com.pridevan.dronekitlibrary.MMEPolylineOverlay
import com.pridevan.dronekitlibrary.OverlayPresenter
import com.pridevan.dronekitlibrary.basemapoverlays.DEMOverlay
import com.pridevan.dronekitlibrary.basemapoverlays.MMEOverlay
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMECircle
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import timber.log.Timber

/**
 * The super calls in the hide and remove methods reach OverlayPresenter's default implementations,
 * since it is implemented without a constructor call and so is an interface.
 */
class GoogleOverlayPresenter : OverlayPresenter {

    /**
     * makeFlightPath appends one overlay per sub-flight that draws, after calling
     * removeFlightPath.
     */
    override var flightPaths: List<MMEPolylineOverlay> = listOf()
    override var flightPreview: MMEPolylineOverlay? = null
    override var redPolyline: MMEPolylineOverlay? = null
    override var surveyAreaPolygon: MMEPolygonOverlay? = null
    override var yellowPolyline: MMEPolylineOverlay? = null
    override var savedMissionPaths: List<MMEPolylineOverlay> = listOf()
    override var guideCircle: MMECircleOverlay? = null
    /**
     * Only addArcSecTilePolygon adds to this list, and nothing in this class takes entries out of
     * it.
     */
    override var arcSecTilePolygons: List<MMEPolygonOverlay> = listOf()
    override var safePolylines: List<MMEPolylineOverlay> = listOf()
    override var surveyHeightPolylines: List<MMEPolylineOverlay> = listOf()
    override var verticalStackPolylines: List<MMEPolylineOverlay> = listOf()
    override var redFlyZonePolygons: List<MMEPolygonOverlay> = listOf()
    override var greyFlyZonePolygons: List<MMEPolygonOverlay> = listOf()
    override var blueFlyZonePolygons: List<MMEPolygonOverlay> = listOf()
    override var yellowFlyZonePolygons: List<MMEPolygonOverlay> = listOf()
    override var orangeFlyZonePolygons: List<MMEPolygonOverlay> = listOf()

    /**
     * showNFZOverlays reads these flags. All start true, so the first showNFZOverlays draws all
     * five classes, and each show method sets its own flag back to true.
     */
    override var showingAltitudeLimitsOverlays = true
    override var showingRestrictedOverlays = true
    override var showingAuthorizationOverlays = true
    override var showingWarningOverlays = true
    override var showingEnhancedWarningOverlays = true

    /**
     * Drawn fly-zone circles, one list per colour class. Because they are private, each remove and
     * hide override removes these overlays itself.
     */
    private var redFlyZoneCircles: List<MMECircleOverlay> = listOf()
    private var greyFlyZoneCircles: List<MMECircleOverlay> = listOf()
    private var blueFlyZoneCircles: List<MMECircleOverlay> = listOf()
    private var yellowFlyZoneCircles: List<MMECircleOverlay> = listOf()
    private var orangeFlyZoneCircles: List<MMECircleOverlay> = listOf()

    /**
     * Raw polygon inputs last passed to the matching make method, kept so a show method can redraw
     * a class without its source being supplied again.
     */
    private var redFlyZonePolygonList: List<List<MMELocation>> = listOf()
    private var greyFlyZonePolygonList: List<List<MMELocation>> = listOf()
    private var blueFlyZonePolygonList: List<List<MMELocation>> = listOf()
    private var yellowFlyZonePolygonList: List<List<MMELocation>> = listOf()
    private var orangeFlyZonePolygonList: List<List<MMELocation>> = listOf()

    /**
     * Circle counterparts of the raw polygon inputs above, stored and replayed the same way.
     */
    private var redFlyZoneCircleList: List<MMECircle> = listOf()
    private var greyFlyZoneCircleList: List<MMECircle> = listOf()
    private var blueFlyZoneCircleList: List<MMECircle> = listOf()
    private var yellowFlyZoneCircleList: List<MMECircle> = listOf()
    private var orangeFlyZoneCircleList: List<MMECircle> = listOf()

    /**
     * Set only by load. While it is null, every make helper returns null, so draw calls leave
     * their fields null or their lists unchanged.
     */
    private var googleMap: GoogleMap? = null

    /**
     * Holds the saved offline tiles layer, kept apart from currTileOverlay so the DEM and offline
     * layers are replaced independently.
     */
    private var tileOverlay: com.google.android.gms.maps.model.TileOverlay? = null
    // used for loading the DEMOverlay
    private var currTileOverlay: TileOverlay? = null

    /**
     * Must be called before any draw call has an effect; it adds nothing to the map by itself.
     */
    fun load(googleMapInit: GoogleMap) {
        this.googleMap = googleMapInit
    }

    override fun makeFlightPath(subFlights: List<List<MMELocation>>) {

        // Clears the previous flight path first so repeated calls replace it.
        removeFlightPath()

        // sub flights alternate between white and gray, starting with white
        var shouldBeWhite = true

        for (i in 0 until subFlights.size) {
            // Index 50 is still drawn, so at most 51 sub-flights appear. With 60 sub-flights,
            // indices 0 through 50 are drawn and the method returns at index 51, skipping the
            // rest.
            if (i>50) {
                Timber.tag("TESTINGCHINA").d("makeflight path has more then 50 subflights, so we are cancelling drawing them.")
                return
            }
            // Width 3 at z-index 2 puts the path above the survey line (1) and below the preview
            // and red line (3).
            val polyline = makePolyline(
                subFlights[i],
                if (shouldBeWhite) {
                    Color.WHITE
                } else {
                    Color.GRAY
                },
                3.0,
                2
            )

            if (polyline != null) flightPaths += polyline
            // The toggle flips even when makePolyline returns null, so colour follows the index:
            // even sub-flights are white and odd ones gray.
            shouldBeWhite = !shouldBeWhite
        }

    }
    /**
     * Chooses between an open line and a filled polygon. With exactly two points, or with at least
     * two points when no fill is wanted, the polygon is removed and a line is drawn. With zero or
     * one point nothing on the map changes. With three or more points and fill wanted, the line is
     * removed and the polygon is edited in place or created. For example, five points give a line
     * if shouldBeFilledArea is false and a polygon if it is true.
     */
    override fun addSurveyAreaPolygon(locs: List<MMELocation>, orange: Boolean, shouldBeFilledArea: Boolean) {

        Timber.tag("late").d("addSurveyAreaPolygon Google locsCount = ${locs.size} shouldBeFilledArea = $shouldBeFilledArea")

        if (locs.size <= 2 || !shouldBeFilledArea ) {
            if (locs.size >= 2) {
                removeSurveyAreaPolygon()
                makeYellowSurveyAreaLine(locs, orange)
            }
        } else {
            removeYellowSurveyAreaLine()

            var currSurveyAreaPolygon = surveyAreaPolygon

            // An existing Google polygon is reused by changing its points and colours without
            // removing and re-adding it. Any other overlay type, or none, goes to the else branch.
            if  (currSurveyAreaPolygon != null && currSurveyAreaPolygon is MMEGooglePolygonOverlay) {
                Timber.tag("TESTINGBAD").d("UPDATING survey area polygon")
                val list:MutableList<LatLng> = mutableListOf()

                for (loc in locs) {
                    list.add(LatLng(loc.latitude, loc.longitude))
                }
                // Assigning points replaces the whole outline with the new list.
                currSurveyAreaPolygon.googlePolygon.points = list
                // Alpha 100 of 255 gives a fill about 39% opaque. In this branch the orange option
                // changes both stroke and fill.
                var fillAreaColor: Int = Color.argb(100, 228, 137, 54)
                var stripColor: Int = Color.YELLOW
                if (orange) {
                    stripColor = Color.rgb(227, 137, 54)
                    fillAreaColor = Color.argb(100, 227, 137, 54)
                }

                if (!shouldBeFilledArea) {
                    fillAreaColor =  Color.argb(0, 227, 137, 54)
                }

                currSurveyAreaPolygon.googlePolygon.fillColor = fillAreaColor
                currSurveyAreaPolygon.googlePolygon.strokeColor = stripColor
            } else {

                Timber.tag("TESTINGBAD").d("add survey area polygon")
                // Drops any earlier survey polygon that is not a Google one, so only one survey
                // area stays on the map.
                removeSurveyAreaPolygon()

                var fillAreaColor: Int = Color.argb(100, 228, 137, 54)
                var stripColor: Int = Color.YELLOW
                // In this branch the orange option changes only the stroke; the fill keeps the
                // default orange tint.
                if (orange) {
                    stripColor = Color.rgb(227, 137, 54)
                }

                if (!shouldBeFilledArea) {
                    fillAreaColor =  Color.argb(0, 227, 137, 54)
                }

                // makePolygon places it at z-index 1. If the map is not loaded the result is null,
                // which leaves surveyAreaPolygon null.
                currSurveyAreaPolygon = makePolygon(
                    locs,
                    stripColor,
                    fillAreaColor,
                    6.0
                )

                this.surveyAreaPolygon = currSurveyAreaPolygon
            }


        }
    }

    /**
     * Also removes the survey line, so both forms the survey area can take are cleared.
     */
    override fun removeSurveyAreaPolygon() {
        Timber.tag("TESTINGBAD").d("remove survey area polygon")

        surveyAreaPolygon?.remove()
        surveyAreaPolygon = null

        removeYellowSurveyAreaLine()
    }

    override fun addArcSecTilePolygon(polygon: List<MMELocation>, red: Boolean) {
        // The transparent fill draws only the outline. Earlier tiles stay on the map, so the
        // polygons accumulate.
        val currPolygon = makePolygon(polygon, if (red) Color.RED else Color.YELLOW, Color.argb(0,0,0,0), 6.0) ?: return
        arcSecTilePolygons += currPolygon
    }

    override fun makeSafeHeightPaths(paths: List<List<MMELocation>>) {
        // Removes the previous set so the list holds only this call's paths.
        removeSafeHeightPaths()
        for (path in paths) {
            // Safe, survey-height and vertical-stack paths share width 5 and z-index 10, above
            // every other shape drawn here. A path that fails to draw is skipped.
            val polyline = makePolyline(path, Color.GREEN, 5.0, 10) ?: continue
            safePolylines = safePolylines + polyline
        }
    }

    override fun makeSurveyHeightPaths(paths: List<List<MMELocation>>) {
        removeSurveyHeightPaths()

        for (path in paths) {
            val polyline = makePolyline(path, Color.MAGENTA, 5.0, 10) ?: continue
            surveyHeightPolylines = surveyHeightPolylines + polyline
        }
    }

    /**
     * Same remove-then-rebuild pattern as makeSafeHeightPaths, drawn in red.
     */
    override fun makeVerticalStackPaths(paths: List<List<MMELocation>>) {

        removeVerticalStackPaths()

        for (path in paths) {
            val polyline = makePolyline(path, Color.RED, 5.0, 10) ?: continue
            verticalStackPolylines = verticalStackPolylines + polyline
        }
    }

    override fun makeFlightPreview(locs: List<MMELocation>) {
        removeFlightPreview()
        // Alpha 204 of 255 makes the blue preview about 80% opaque, at z-index 3.
        flightPreview = makePolyline(locs, Color.argb(204, 25, 100, 255), 3.0, 3)
    }

    /**
     * Returns the overlay without storing it, so a caller using it directly owns its removal;
     * makeSavedMissionPlanPaths stores each one it makes.
     */
    override fun makeSavedSavedPathPolyline(locs: List<MMELocation>): MMEPolylineOverlay? {
        return makePolyline(locs, Color.YELLOW, 1.5, 5)
    }

    override fun makeSavedMissionPlanPaths(missionPlans: List<List<MMELocation>>) {
        removeSavedMissionPlanPaths()

        for (path in missionPlans) {
            val polyline = makeSavedSavedPathPolyline(path) ?: continue
            savedMissionPaths = savedMissionPaths + polyline
        }
    }

    override fun makeGuideCircleForCenterLoc(loc: MMELocation, radiusMeters: Double) {
        removeGuideCircle()
        // Fill alpha 75 keeps the red disc translucent, and makeCircle places it at z-index 1.
        guideCircle = makeCircle(loc, radiusMeters, Color.RED, Color.argb(75, 255, 0,0))
    }

    override fun makeYellowSurveyAreaLine(locs: List<MMELocation>, orange: Boolean) {
        // Removed first so only one survey line exists; removeSurveyAreaPolygon also calls this
        // removal.
        removeYellowSurveyAreaLine()

        val color = if (orange) {
            Color.rgb(227, 137, 54)
        } else {
            Color.YELLOW
        }

        // Z-index 1 keeps the survey line beneath the flight path.
        yellowPolyline = makePolyline(locs, color,  3.0, 1)

    }

    override fun makeRedLine(locs: List<MMELocation>) {
        removeRedLine()
        redPolyline = makePolyline(locs, Color.RED, 3.0, 3)

    }

    /**
     * Redraws only the classes whose flag is true, and the show methods it calls set those flags
     * to true again.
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

    override fun hideNFZOverlays() {

        // The interface default runs first. The circle overlays live only in this class's private
        // lists, so they are removed here.
        super.hideNFZOverlays()

        for (circle in greyFlyZoneCircles) {
            circle.remove()
        }
        for (circle in redFlyZoneCircles) {
            circle.remove()
        }
        for (circle in blueFlyZoneCircles) {
            circle.remove()
        }
        for (circle in yellowFlyZoneCircles) {
            circle.remove()
        }
        for (circle in orangeFlyZoneCircles) {
            circle.remove()
        }


    }

    override fun showAltitudeLimitOverlays() {

        // Setting the flag lets a later showNFZOverlays include this class.
        showingAltitudeLimitsOverlays = true

        greyFlyZonePolygons = listOf()
        greyFlyZoneCircles = listOf()

        // Replays copies of the last grey inputs, and the make call stores those copies as the new
        // saved lists, so their content is unchanged. With 3 saved polygons and 2 circles, up to 3
        // polygons and 2 circles are drawn.
        makeAltitudeLimitNFZOverlays(greyFlyZonePolygonList.toMutableList(), greyFlyZoneCircleList.toMutableList(), true)
    }

    override fun removeAltitudeLimitOverlays() {

        // Same split as hideNFZOverlays: the default runs, then this class removes the grey
        // circles it keeps privately.
        super.removeAltitudeLimitOverlays()

        for (circle in greyFlyZoneCircles) {
            circle.remove()
        }

    }

    override fun showRestrictedOverlays() {
        showingRestrictedOverlays = true

        redFlyZonePolygons = listOf()
        redFlyZoneCircles = listOf()

        // Redraws from the saved red inputs the same way showAltitudeLimitOverlays does for grey.
        makeRestrictedNFZOverlays(redFlyZonePolygonList.toMutableList(), redFlyZoneCircleList.toMutableList(), true)
    }

    override fun removeRestrictedOverlays() {

        super.removeRestrictedOverlays()

        for (circle in redFlyZoneCircles) {
            circle.remove()
        }
    }

    override fun showAuthorizationOverlays() {
        showingAuthorizationOverlays = true

        // The make method appends, so the blue lists are emptied first.
        blueFlyZonePolygons = listOf()
        blueFlyZoneCircles = listOf()
        makeAuthorizationNFZOverlays(blueFlyZonePolygonList.toMutableList(), blueFlyZoneCircleList.toMutableList(), true)
    }

    override fun removeAuthorizationOverlays() {

        super.removeAuthorizationOverlays()

        for (circle in blueFlyZoneCircles) {
            circle.remove()
        }

    }

    override fun showWarningOverlays() {

        showingWarningOverlays = true
        yellowFlyZonePolygons = listOf()
        yellowFlyZoneCircles = listOf()
        makeWarningNFZOverlays(yellowFlyZonePolygonList.toMutableList(), yellowFlyZoneCircleList.toMutableList(),true)
    }

    override fun removeWarningOverlays() {

        super.removeWarningOverlays()

        for (circle in yellowFlyZoneCircles) {
            circle.remove()
        }
    }

    override fun showEnhancedWarningOverlays() {
        showingEnhancedWarningOverlays = true
        orangeFlyZonePolygons = listOf()
        orangeFlyZoneCircles = listOf()

        makeEnhancedWarningNFZOverlays(
            orangeFlyZonePolygonList.toMutableList(),
            orangeFlyZoneCircleList.toMutableList(),
            true)
    }

    override fun removeEnhancedWarningOverlays() {

        super.removeEnhancedWarningOverlays()

        for (circle in orangeFlyZoneCircles) {
            circle.remove()
        }

    }

    /**
     * Each polygon and circle that draws is appended to the red lists. The raw inputs are saved
     * even when the map is not loaded, so a later show call can draw them once it is.
     */
    override fun makeRestrictedNFZOverlays(polygons: List<List<MMELocation>>, circles: List<MMECircle>, visible: Boolean) {

        // The stroke is fully opaque, and the fill reuses the colour at alpha 50 of 255, about
        // 20%.
        val strokeColor = Color.argb(255,222,67,41)
        val fillColor = Color.argb(50, 222, 67, 41)

        for (polygon in polygons) {
            val restrictedPolygon = makePolygon(polygon, strokeColor, fillColor, 6.0) ?: continue
            redFlyZonePolygons += restrictedPolygon
        }

        // Saved after drawing; showRestrictedOverlays reads this back.
        redFlyZonePolygonList = polygons

        for (circle in circles) {
            val restrictedCircle = makeCircle(circle.center, circle.radiusMeters, strokeColor, fillColor) ?: continue
            redFlyZoneCircles += restrictedCircle
        }

        redFlyZoneCircleList = circles

    }

     override fun makeAltitudeLimitNFZOverlays(polygons: List<List<MMELocation>>, circles: List<MMECircle>, visible: Boolean) {

         // Grey uses the same alpha pattern as red: an opaque stroke and a fill at 50.
         val strokeColor = Color.argb(255,151,151,151)
         val fillColor = Color.argb(50, 151, 151, 151)

        for (polygon in polygons) {
            val altitudeLimitPolygon = makePolygon(polygon, strokeColor, fillColor, 6.0) ?: continue
            greyFlyZonePolygons += altitudeLimitPolygon
        }

        greyFlyZonePolygonList = polygons

        for (circle in circles) {

            val altitudeLimitCircle = makeCircle(circle.center, circle.radiusMeters, strokeColor, fillColor) ?: continue
            greyFlyZoneCircles += altitudeLimitCircle
        }

        greyFlyZoneCircleList = circles

    }

    override fun makeAuthorizationNFZOverlays(polygons: List<List<MMELocation>>, circles: List<MMECircle>, visible: Boolean) {

        // Blue follows the same opaque-stroke, alpha-50 fill pattern.
        val strokeColor = Color.argb(255,16,136,242)
        val fillColor = Color.argb(50, 16, 136, 242)

        for (polygon in polygons) {
            val authorizationPolygon = makePolygon(polygon, strokeColor, fillColor, 6.0) ?: continue
            blueFlyZonePolygons += authorizationPolygon
        }

        blueFlyZonePolygonList = polygons

        for (circle in circles) {
            val authorizationCircle = makeCircle(circle.center, circle.radiusMeters, strokeColor, fillColor) ?: continue
            blueFlyZoneCircles += authorizationCircle
        }

        blueFlyZoneCircleList = circles

    }

    override fun makeWarningNFZOverlays(polygons: List<List<MMELocation>>, circles: List<MMECircle>, visible: Boolean) {

        // Warning and enhanced-warning fills use alpha 59, a little stronger than the 50 used by
        // the other three classes.
        val strokeColor = Color.argb(255,255,204,0)
        val fillColor = Color.argb(59, 255, 204, 0)

        for (polygon in polygons) {
            val warningPolygon = makePolygon(polygon, strokeColor, fillColor, 6.0) ?: continue
            yellowFlyZonePolygons += warningPolygon
        }

        yellowFlyZonePolygonList = polygons

        for (circle in circles) {
            val warningCircle = makeCircle(circle.center, circle.radiusMeters, strokeColor, fillColor) ?: continue
            yellowFlyZoneCircles += warningCircle
        }

        yellowFlyZoneCircleList = circles

    }

    override fun makeEnhancedWarningNFZOverlays(
        polygons: List<List<MMELocation>>, circles: List<MMECircle>, visible: Boolean) {

        val strokeColor = Color.argb(255,238,136,21)
        val fillColor = Color.argb(59, 238, 136, 21)

        for (polygon in polygons) {
            val enhancedPolygon = makePolygon(polygon, strokeColor, fillColor, 6.0) ?: continue
            orangeFlyZonePolygons += enhancedPolygon
        }

        orangeFlyZonePolygonList = polygons

        for (circle in circles) {
            val enhancedCircle = makeCircle(circle.center, circle.radiusMeters, strokeColor, fillColor) ?: continue
            orangeFlyZoneCircles += enhancedCircle
        }

        orangeFlyZoneCircleList = circles

    }

    /**
     * Removes the previous DEM layer first so only one exists. Z-index 0 keeps the tiles beneath
     * every shape, and the DEM object serves as the tile provider.
     */
    override fun addDEMOverlay(demInit: DEMOverlay) {

        removeDEMOverlay()

        currTileOverlay = googleMap?.addTileOverlay(
            TileOverlayOptions()
                .zIndex(0.0f)
                .tileProvider(demInit)
        )

    }

    override fun addSavedOfflineTilesOverlay(activity: MMEActivity, overlay: MMEOverlay) {
        // Any layer tileOverlay referred to before is removed before it is replaced.
        tileOverlay?.remove()
        // Null when the map is not loaded, in which case no offline layer is recorded.
        tileOverlay = googleMap?.addTileOverlay(
            TileOverlayOptions()
                .zIndex(0.0f)
                .tileProvider(overlay)
        )
    }

    override fun removeSavedOfflineTilesOverlay() {
        tileOverlay?.remove()
    }

    override fun removeDEMOverlay() {
        // Nulling the field makes a second call do nothing.
        currTileOverlay?.remove()
        currTileOverlay = null
    }

    /**
     * Converts the points, adds the line with the given style, and wraps it with a copy of the
     * input locations, so later changes to the caller's list do not reach the wrapper. Returns
     * null when load has not been called.
     */
    private fun makePolyline(locs: List<MMELocation>, color: Int, lineWidth: Double, zIndex: Int): MMEPolylineOverlay? {

        val latLngs: MutableList<LatLng> = mutableListOf()

        for (loc in locs) {
            latLngs += LatLng(loc.latitude, loc.longitude)
        }

        val polylineOptions = PolylineOptions()
            .addAll(latLngs)
            .color(color)
            .width(lineWidth.toFloat())
            .zIndex(zIndex.toFloat())

        // apply makes the map the receiver, so addPolyline is called on it and the return exits
        // makePolyline itself.
        googleMap?.apply {

            val polyLineOverlay = addPolyline(polylineOptions) ?: return null

            return MMEGooglePolylineOverlay(polyLineOverlay, locs.toMutableList())

        }

        return null

    }

    private fun makeCircle(
        loc: MMELocation,
        radiusMeters: Double,
        strokeColor: Int,
        fillColor: Int
    ) : MMECircleOverlay? {

        // Stroke width 6 and z-index 1 are the same for every circle; only the centre, radius and
        // colours vary by caller.
        val circleOptions = CircleOptions()
            .center(
                LatLng(
                    loc.latitude,
                    loc.longitude
                )
            )
            .radius(radiusMeters)
            .strokeWidth(6.0F)
            .strokeColor(strokeColor)
            .zIndex(1.0F)
            .fillColor(fillColor)


        googleMap?.apply {

            val circleOverlay = addCircle(circleOptions) ?: return null

            // The wrapper keeps the original MMELocation centre rather than the converted LatLng.
            return MMEGoogleCircleOverlay(loc, circleOverlay)

        }

        return null

    }

    /**
     * Same conversion and null rule as makePolyline. Every polygon sits at z-index 1, with a
     * stroke width chosen by the caller.
     */
    private fun makePolygon(
        locs: List<MMELocation>,
        strokeColor: Int,
        fillColor: Int,
        strokeWidth: Double
    ) : MMEPolygonOverlay? {

        val latLngs: MutableList<LatLng> = mutableListOf()

        for (loc in locs) {
            latLngs += LatLng(loc.latitude, loc.longitude)
        }

        val polygonOptions = PolygonOptions()
            .addAll(latLngs)
            .strokeWidth(strokeWidth.toFloat())
            .strokeColor(strokeColor)
            .fillColor(fillColor)
            .zIndex(1.0f)


        googleMap?.apply {

            val polygonOverlay = addPolygon(polygonOptions) ?: return null
            // The points are copied into the wrapper, as in makePolyline.
            return MMEGooglePolygonOverlay(polygonOverlay, locs.toMutableList())

        }
        return null

    }


}
