/*
 * Represents a polygon drawn on a Mapbox map. It keeps its vertex locations plus the ids of a
 * GeoJSON source and of its line and fill layers. Removal empties the source's data, while the
 * layers and the source stay in the style.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.mmemapbox.overlay

import com.pridevan.dronekitlibrary.MMEPolygonOverlay
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmemapbox.GeoJsonDataCreator
import com.mapbox.maps.MapView
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSourceAs

class MMEMapBoxPolygonOverlay(locsInit: List<MMELocation>, sourceIdInit: String, lineLayerIdInit: String, fillLayerIdInit: String, mapViewInit: MapView): MMEPolygonOverlay {

    override var locs: List<MMELocation> = mutableListOf()
    var sourceId = sourceIdInit
    var fillId = fillLayerIdInit
    var lineId = lineLayerIdInit
    var mapView = mapViewInit

    /**
     * Runs after the property initializer, so the empty default list is replaced and locs then
     * holds the caller's list itself, not a copy.
     */
    init{
        locs = locsInit
    }

    override fun remove() {
        // Clear the overlay by replacing its source data with an empty GeoJSON
        mapView.getMapboxMap().getStyle {
            (it.getSourceAs(sourceId) as GeoJsonSource?)?.data(GeoJsonDataCreator().makeNoLocationsGeoJson())
        }
    }
}
