/*
 * Wraps a Google Maps Polygon together with the MMELocation vertices it was drawn from, as an
 * MMEPolygonOverlay whose remove() deletes that polygon.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.overlay

import com.pridevan.dronekitlibrary.MMEPolygonOverlay
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.google.android.gms.maps.model.Polygon

class MMEGooglePolygonOverlay(var googlePolygon: Polygon, override var locs: List<MMELocation>) : MMEPolygonOverlay {

    override fun remove() {
        googlePolygon.remove()
    }
}
