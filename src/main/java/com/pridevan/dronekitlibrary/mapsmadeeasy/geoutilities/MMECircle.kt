/*
 * A circle with a center and a radius in meters, giving area, circumference and a containment test
 * built on MMELocation.distance.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

import kotlin.math.PI

class MMECircle(centerInit: MMELocation, radiusMeters: Double) {
  var center = centerInit
  var radiusMeters = radiusMeters
  var strokeColor = 0
  var fillColor = 0

  fun area() : Double {
    return PI * radiusMeters * radiusMeters
  }

  fun circumference() : Double {
    return radiusMeters * 2 * PI
  }

  fun containsLocation(loc: MMELocation) : Boolean {
    // Strict < leaves points exactly on the rim outside.
    return loc.distance(center) < radiusMeters
  }
}
