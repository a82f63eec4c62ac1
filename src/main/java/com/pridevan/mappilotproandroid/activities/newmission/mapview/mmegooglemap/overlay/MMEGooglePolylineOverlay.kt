/*
 * Pairs a Google Maps Polyline with the MMELocation points it was drawn from, as an
 * MMEPolylineOverlay whose remove() deletes that polyline.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.overlay

import com.pridevan.dronekitlibrary.MMEPolylineOverlay
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.google.android.gms.maps.model.Polyline

class MMEGooglePolylineOverlay(private var googlePolyline: Polyline, override var locs: List<MMELocation>) : MMEPolylineOverlay {

    override fun remove() {
        googlePolyline.remove()
    }
}
