/*
 * A latitude/longitude box with inclusive edges, built directly or from a region's center and
 * span, and tested against points, other boxes and a tile path's bounds.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

open class MMECoordBounds(open var topLat : Double, open var botLat : Double, open var leftLon : Double, open var rightLon : Double) {

  /**
   * Center plus or minus half the span: latitude 10 with latitudeDelta 2 gives topLat 11 and
   * botLat 9.
   */
  constructor(regionInit : MMELocationRegion) : this(regionInit.center.latitude + (regionInit.span.latitudeDelta/2),regionInit.center.latitude - (regionInit.span.latitudeDelta/2),regionInit.center.longitude - (regionInit.span.longitudeDelta/2),regionInit.center.longitude + (regionInit.span.longitudeDelta/2))

  open fun contains(coordInit: MMELocation) : Boolean {
    // Longitudes are compared plainly, so the test holds only when leftLon <= rightLon.
    return (this.botLat <= coordInit.latitude && coordInit.latitude <= this.topLat && coordInit.longitude >= this.leftLon && coordInit.longitude <= this.rightLon)
  }

  open fun containsPath(path: MMETileOverlayPath) : Boolean {
    // containsBounds checks only corners, so a path box that wholly encloses this one is caught by
    // the reverse call.
    path.makeCoordBounds().let { otherBounds ->
      if (this.containsBounds(otherBounds)) { return true }
      if (otherBounds.containsBounds(this)) { return true }
    }
    return false
  }

  /**
   * True when any corner of bounds lies inside this box, not only when all four corners do.
   */
  open fun containsBounds(bounds: MMECoordBounds) : Boolean {
    if (this.contains(MMELocation(bounds.topLat, bounds.leftLon))) { return true }
    if (this.contains(MMELocation(bounds.topLat, bounds.rightLon))) { return true }
    if (this.contains((MMELocation(bounds.botLat, bounds.rightLon)))) { return true }
    if (this.contains((MMELocation(bounds.botLat, bounds.leftLon)))) { return true }
    return false
  }
}
