/*
 * Wraps a Google Maps Circle as an MMECircleOverlay tied to a location, so removing the overlay
 * deletes the underlying circle from the map.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.overlay

import com.pridevan.dronekitlibrary.MMECircleOverlay
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.google.android.gms.maps.model.Circle

class MMEGoogleCircleOverlay(
    override var loc: MMELocation,
    private var circle: Circle
    ) : MMECircleOverlay {

    override fun remove() {
        circle.remove()
    }
}
