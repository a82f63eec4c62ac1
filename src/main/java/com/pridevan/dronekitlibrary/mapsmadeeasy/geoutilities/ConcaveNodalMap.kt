/*
 * Builds a walk around a polygon that mixes its vertices with the points where its edges cross one
 * another. The init block runs makeNodalMap once. makeNodalMap appends to allNodes, intersections
 * and nodeIntersectionIndexs in step, so entry n of nodeIntersectionIndexs says whether
 * allNodes[n] is a vertex or a crossing. For each edge it calls findClosestIntersection again and
 * again on the part of the edge still left, so crossings are recorded in order of distance from
 * the edge start. The lists are never cleared, so a second call appends to them.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

import kotlin.math.abs

open class ConcaveNodalMap (polygonInit: List<MMELocation>) {

  open var polygon = polygonInit
  open var allNodes = mutableListOf<MMELocation>() // Concave polygon nodes and intersection nodes
  open var intersections = mutableListOf<MMELocation>() // Just the intersection nodes
  /**
   * Vertex i is stored as i, including 0. The k-th distinct crossing is stored as -(k+1), so the
   * first crossing is -1, and a crossing met again reuses its earlier code.
   */
  open var nodeIntersectionIndexs = mutableListOf<Int>() // Positive == Polygon indexs Negative == Intersection indexs

  init {
    makeNodalMap(polygon)
  }

  open fun makeNodalMap(polygon: List<MMELocation>) {
    for (i in polygon.indices) {
      val currentNode = polygon[i]
      val nextNode    = if (i == polygon.size - 1) polygon[0] else polygon[i+1]
      allNodes.add(currentNode)
      nodeIntersectionIndexs.add(i)
      var intersectionLoop = true
      var lastIntersection : MMELocation? = currentNode
      while (intersectionLoop) {
        // Searching from the last crossing found, not from the vertex, moves along the edge. A
        // crossing within 1e-9 of either segment end is discarded, so once none is left the loop
        // stops.
        val intersection = findClosestIntersection(mutableListOf(lastIntersection!!, nextNode),i,polygon)
        if (intersection != null) {
          allNodes.add(intersection)
          var isNewIntersection = true
          for (k in intersections.indices) {
            val existingIntersection = intersections[k]
            // Each crossing is found once from each of the two edges that make it. Matching within
            // 1e-9 per axis makes both edges point to the same intersections entry.
            if (abs(intersection.latitude - existingIntersection.latitude) < 0.000000001 && abs(intersection.longitude - existingIntersection.longitude) < 0.000000001) { isNewIntersection = false; nodeIntersectionIndexs.add((k+1) * -1); break }
          }
          if (isNewIntersection) {
            nodeIntersectionIndexs.add((intersections.size + 1) * -1)
            intersections.add(intersection)
          }
          // Continue along the edge from the intersection just found
          lastIntersection = intersection
        } else { intersectionLoop = false }
      }
    }
  }

  // Nearest crossing of the edge with the other polygon edges, measured from the edge start
  open fun findClosestIntersection(edge: List<MMELocation>, i: Int, polygon: List<MMELocation>) : MMELocation? {
    var closestIntersection : MMELocation? = null
    val localClosestIntersections = mutableListOf<MMELocation>()
    for (j in polygon.indices) {
      val distances = mutableListOf<Double>()
      // Skips the edge itself and the following edge, which shares nextNode.
      if (j != i && j != i + 1) {
        val otherEdge = if (j == polygon.size - 1) mutableListOf(polygon[j], polygon[0]) else mutableListOf(polygon[j],polygon[j+1])
        MMEIntersectionHandler.intersection(edge, otherEdge)?.let { intersection ->
          if (intersection.isValid()) {
            // Keeps a crossing only if it differs from both segment ends. This drops shared
            // vertices and the crossing the search has just moved past.
            if ((abs(intersection.latitude - edge[0].latitude) > 0.000000001 || abs(intersection.longitude - edge[0].longitude) > 0.000000001) && (abs(intersection.latitude - edge[1].latitude) > 0.000000001 || abs(intersection.longitude - edge[1].longitude) > 0.000000001)) {
              localClosestIntersections.add(intersection)
            }
          }
        }
      }
    }
    if (localClosestIntersections.size > 0) {
      closestIntersection = localClosestIntersections.firstOrNull()
      localClosestIntersections.firstOrNull()?.let { firstIntersection ->
        edge.firstOrNull()?.let { startPoint ->
          var smallestDistance = firstIntersection.distance(startPoint)
          // Picks the candidate with the smallest distance() from edge[0]. On equal distances the
          // edge found first is kept.
          for (k in localClosestIntersections.indices) {
            val loopIntersection = localClosestIntersections[k]
            val loopDistance = loopIntersection.distance(startPoint)
            if (loopDistance < smallestDistance) {
              closestIntersection = loopIntersection
              smallestDistance = loopDistance
            }
          }
        }
      }
    }
    return closestIntersection
  }

}
