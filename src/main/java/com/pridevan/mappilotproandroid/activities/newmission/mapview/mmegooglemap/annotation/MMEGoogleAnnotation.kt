/*
 * Wraps a Google Maps Marker as an MMEAnnotation, carrying its location, name, optional tag and
 * rotation in radians; remove() deletes the wrapped marker from the map.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.annotation

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeannotation.MMEAnnotation
import com.google.android.gms.maps.model.Marker

class MMEGoogleAnnotation(
    override var loc: MMELocation,
    var marker: Marker,
    override var name: String
) : MMEAnnotation {
    override var tag: Int? = null
    override var rotationRAD: Double = 0.0

    override fun remove() {
        marker.remove()
    }
}
