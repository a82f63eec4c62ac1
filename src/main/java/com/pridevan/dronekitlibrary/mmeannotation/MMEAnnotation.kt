/*
 * A map marker with a location, an optional tag, a name and a rotation in radians; remove() does
 * nothing unless overridden.
 */
package com.pridevan.dronekitlibrary.mmeannotation

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

interface MMEAnnotation {
    var loc: MMELocation

    var tag: Int?

    var name: String

    var rotationRAD: Double

    fun remove() {}
}
