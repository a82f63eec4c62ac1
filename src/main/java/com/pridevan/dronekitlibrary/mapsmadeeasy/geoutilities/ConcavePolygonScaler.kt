/*
 * Returns the largest-area polygon among the sub-polygons. createSubPolygons returns a one-item
 * list holding the input, so the result is the input unless area() rates it no bigger than an
 * empty list.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

open class ConcavePolygonScaler {

  open fun findMajorSubPolygonsFrom(polygon : List<MMELocation>) : List<MMELocation>? {
    var biggestPolygon = emptyList<MMELocation>()
    createSubPolygons(polygon)?.let { subPolygons ->
      for (subPolygon in subPolygons) {
        // Strict > keeps the first of sub-polygons with equal area.
        if (area(subPolygon) > area(biggestPolygon)) {
          biggestPolygon = subPolygon
        }
      }
      return biggestPolygon
    }
    return null
  }

  open fun createSubPolygons(polygon: List<MMELocation>) : MutableList<List<MMELocation>>? {
    return mutableListOf(polygon)
  }
}
