package com.pridevan.dronekitlibrary

import com.pridevan.dronekitlibrary.basemapoverlays.DEMOverlay
import com.pridevan.dronekitlibrary.basemapoverlays.MMEOverlay
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMECircle
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

/**
 * A class that implements this interface can present a number of map overlays on
 * a map, such as flight paths, NFZs, tile polygons and guide circles.
 *
 * Generally the implementing class should have a list or some other means of referencing a number of
 * overlays for each of these overlay types.
 */
interface OverlayPresenter {

    /**
     * If the map is displaying a path of the drone's travel, the path will be a list of
     * polyline overlays, which the implementing class should keep track of.
     */
    var flightPaths: List<MMEPolylineOverlay>

    /**
     * A polyline displayed on the map as a flight path preview.
     */
    var flightPreview: MMEPolylineOverlay?

    /**
     * The presenter should keep track of a guide circle drawn around a center location.
     */
    var guideCircle: MMECircleOverlay?

    /**
     * The presenter should keep track of any polylines displayed on the map as the route for Saved Mission Plans.
     */
    var savedMissionPaths: List<MMEPolylineOverlay>

    /**
     * If the presenter is used in surveying applications, it should keep track of a yellow line representing its survey area.
     */
    var yellowPolyline: MMEPolylineOverlay? // yellow polyline for survey area

    /**
     * If the presenter is used in surveying applications, it should keep track of a red polyline.
     */
    var redPolyline: MMEPolylineOverlay?

    /**
     * If the presenter is used in surveying applications, it should keep track of polylines representing the survey height,
     * safe height and vertical stack paths.
     */
    var surveyHeightPolylines: List<MMEPolylineOverlay>
    var safePolylines: List<MMEPolylineOverlay>
    var verticalStackPolylines: List<MMEPolylineOverlay>

    /**
     * If the presenter is used in surveying applications, it should keep track of a list of polygon overlays for arc-second tiles.
     */
    var arcSecTilePolygons: List<MMEPolygonOverlay>

    /**
     * The survey area drawn as a polygon.
     */
    var surveyAreaPolygon: MMEPolygonOverlay? // Search Area

    /**
     * If a map shows no-fly zone overlays, these overlays are divided into five categories and stored in a list of polygon overlays per category.
     */
    var greyFlyZonePolygons: List<MMEPolygonOverlay> // Altitude Limit
    var redFlyZonePolygons: List<MMEPolygonOverlay> // Restricted
    var blueFlyZonePolygons: List<MMEPolygonOverlay> // Authorization
    var yellowFlyZonePolygons: List<MMEPolygonOverlay> // Warning
    var orangeFlyZonePolygons: List<MMEPolygonOverlay> // Enhanced Warning

    fun makeFlightPath(paths: List<List<MMELocation>>)
    fun makeSavedSavedPathPolyline(locations: List<MMELocation>): MMEPolylineOverlay?
    fun makeFlightPreview(locations: List<MMELocation>)
    fun makeSavedMissionPlanPaths(paths: List<List<MMELocation>>)
    fun addArcSecTilePolygon(locations: List<MMELocation>, visible: Boolean)
    fun makeYellowSurveyAreaLine(locations: List<MMELocation>, visible: Boolean)
    fun addSurveyAreaPolygon(locations: List<MMELocation>, display: Boolean, visible: Boolean)
    fun makeRedLine(locations: List<MMELocation>)
    fun makeVerticalStackPaths(paths: List<List<MMELocation>>)
    fun makeSafeHeightPaths(paths: List<List<MMELocation>>)
    fun makeSurveyHeightPaths(paths: List<List<MMELocation>>)
    fun makeGuideCircleForCenterLoc(centerLocation: MMELocation, circleRadius: Double)
    /**
     * Each category takes both rectangles, given as location lists, and circles. The remove
     * functions below pair Restricted with the red list, Authorization with blue, Warning with
     * yellow, Enhanced Warning with orange and Altitude Limit with grey.
     */
    fun makeRestrictedNFZOverlays(rects: List<List<MMELocation>>, circles: List<MMECircle>, visible: Boolean)
    fun makeAuthorizationNFZOverlays(rects: List<List<MMELocation>>, circles: List<MMECircle>, visible: Boolean)
    fun makeWarningNFZOverlays(rects: List<List<MMELocation>>, circles: List<MMECircle>, visible: Boolean)
    fun makeEnhancedWarningNFZOverlays(rects: List<List<MMELocation>>, circles: List<MMECircle>, visible: Boolean)
    fun makeAltitudeLimitNFZOverlays(rects: List<List<MMELocation>>, circles: List<MMECircle>, visible: Boolean)
    /**
     * The reference is cleared after it leaves the map, so a second call finds null and does
     * nothing.
     */
    fun removeRedLine() {
        redPolyline?.remove()
        redPolyline = null
    }
    fun removeYellowSurveyAreaLine() {
        yellowPolyline?.remove()
        yellowPolyline = null
    }
    /**
     * The list is replaced with an empty one after removal, so a repeated call removes nothing
     * twice.
     */
    fun removeArcSecTilePolygons() {
        for (overlay in arcSecTilePolygons) {
            overlay.remove()
        }
        arcSecTilePolygons = emptyList()
    }
    /**
     * Removing the survey area also removes the yellow survey area line. Removing only the yellow
     * line leaves the polygon in place.
     */
    fun removeSurveyAreaPolygon() {
        surveyAreaPolygon?.remove()
        surveyAreaPolygon = null
        removeYellowSurveyAreaLine()
    }
    /**
     * Each polyline must be removed from the map before the list is reset. Resetting first would
     * lose the references to overlays still drawn.
     */
    fun removeFlightPath() {
        for (overlay in flightPaths) {
            overlay.remove()
        }
        flightPaths = emptyList()
    }
    fun removeFlightPreview() {
        flightPreview?.remove()
        flightPreview = null
    }
    fun removeSavedMissionPlanPaths() {
        for (overlay in savedMissionPaths) {
            overlay.remove()
        }
        savedMissionPaths = emptyList()
    }
    fun removeGuideCircle() {
        guideCircle?.remove()
        guideCircle = null
    }
    fun removeVerticalStackPaths() {
        for (overlay in verticalStackPolylines) {
            overlay.remove()
        }
        verticalStackPolylines = emptyList()
    }
    fun removeSafeHeightPaths() {
        for (overlay in safePolylines) {
            overlay.remove()
        }
        safePolylines = emptyList()
    }
    fun removeSurveyHeightPaths() {
        for (overlay in surveyHeightPolylines) {
            overlay.remove()
        }
        surveyHeightPolylines = emptyList()
    }
    /**
     * Unlike the flight and survey removals, the NFZ removals clear the showing flag but keep the
     * polygon list, so the overlays stay referenced after leaving the map.
     */
    fun removeRestrictedOverlays() {
        showingRestrictedOverlays = false
        for (overlay in redFlyZonePolygons) {
            overlay.remove()
        }
    }
    fun removeAuthorizationOverlays() {
        showingAuthorizationOverlays = false
        for (overlay in blueFlyZonePolygons) {
            overlay.remove()
        }
    }
    fun removeWarningOverlays() {
        showingWarningOverlays = false
        for (overlay in yellowFlyZonePolygons) {
            overlay.remove()
        }
    }
    fun removeEnhancedWarningOverlays() {
        showingEnhancedWarningOverlays = false
        for (overlay in orangeFlyZonePolygons) {
            overlay.remove()
        }
    }
    fun removeAltitudeLimitOverlays() {
        showingAltitudeLimitsOverlays = false
        for (overlay in greyFlyZonePolygons) {
            overlay.remove()
        }
    }
    // Removes every NFZ overlay from the map but keeps the lists and the showing flags
    fun hideNFZOverlays() {
        for (overlay in greyFlyZonePolygons) {
            overlay.remove()
        }
        for (overlay in redFlyZonePolygons) {
            overlay.remove()
        }
        for (overlay in blueFlyZonePolygons) {
            overlay.remove()
        }
        for (overlay in yellowFlyZonePolygons) {
            overlay.remove()
        }
        for (overlay in orangeFlyZonePolygons) {
            overlay.remove()
        }
    }
    fun showAltitudeLimitOverlays()
    fun showRestrictedOverlays()
    fun showAuthorizationOverlays()
    fun showWarningOverlays()
    fun showEnhancedWarningOverlays()
    fun showNFZOverlays()
    /**
     * removeDEMOverlay has no default body, so every implementation must provide it, unlike
     * addDEMOverlay below.
     */
    fun removeDEMOverlay()
    /**
     * These three have empty default bodies, so an implementation that shows no offline tiles or
     * DEM overlay can leave them out.
     */
    fun addSavedOfflineTilesOverlay(activity: MMEActivity, overlay: MMEOverlay) {}
    fun removeSavedOfflineTilesOverlay() {}
    fun addDEMOverlay(demInit: DEMOverlay) {}
    /**
     * Within this interface, only the per-category remove functions change these flags, and they
     * only set them to false. hideNFZOverlays leaves them as they were.
     */
    var showingRestrictedOverlays:Boolean
    var showingAuthorizationOverlays:Boolean
    var showingWarningOverlays:Boolean
    var showingEnhancedWarningOverlays:Boolean
    var showingAltitudeLimitsOverlays:Boolean
}
