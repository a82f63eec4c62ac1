/*
 * Wraps a Mapbox PointAnnotation as an MMEAnnotation with location, name, optional tag and
 * rotation in radians. It also holds a PointAnnotationManager, and remove() deletes the annotation
 * through that manager rather than on the annotation itself.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.mmemapbox.annotation

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeannotation.MMEAnnotation
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager

class MMEMapBoxAnnotation(
    override var loc: MMELocation,
    var pointAnnotation: PointAnnotation,
    override var name: String,
    var pointAnnotationManager: PointAnnotationManager
) : MMEAnnotation {
    override var tag: Int? = null
    override var rotationRAD: Double = 0.0

    override fun remove() {
        pointAnnotationManager.delete(pointAnnotation)
    }
}
