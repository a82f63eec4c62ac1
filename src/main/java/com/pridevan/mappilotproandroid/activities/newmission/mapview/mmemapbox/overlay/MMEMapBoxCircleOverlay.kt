/*
 * Represents a circle drawn on a Mapbox map. It keeps the center location plus the ids of a
 * GeoJSON source and of its line and fill layers. Removal empties the source's data, while the
 * layers and the source stay on the map.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.mmemapbox.overlay

import com.pridevan.dronekitlibrary.MMECircleOverlay
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmemapbox.GeoJsonDataCreator
import com.mapbox.maps.MapView
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSourceAs

class MMEMapBoxCircleOverlay(centerLoc: MMELocation, sourceIdInit: String, lineLayerIdInit: String, fillLayerIdInit: String, mapViewInit: MapView): MMECircleOverlay {

    override var loc: MMELocation = centerLoc
    var sourceId = sourceIdInit
    var fillId =  fillLayerIdInit
    var lineId = lineLayerIdInit
    var mapView = mapViewInit

    override fun remove() {
        // Clear the overlay by replacing its source data with an empty GeoJSON
        mapView.getMapboxMap().getStyle {
            (it.getSourceAs(sourceId) as GeoJsonSource?)?.data(GeoJsonDataCreator().makeNoLocationsGeoJson())
        }
    }
}
