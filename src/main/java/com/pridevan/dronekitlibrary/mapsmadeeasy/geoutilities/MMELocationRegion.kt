package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

import kotlin.math.abs

/**
 * A region is a center plus a span in degrees, forming a latitude/longitude box.
 */
class MMELocationRegion{
    var center: MMELocation // this is the "center" variable in Apple's MKCoordinateRegion struct
    var span: MMECoordinateSpan // this is the "span" variable in Apple's MKCoordinateRegion struct

    constructor(centerCoordInit: MMELocation, spanInit: MMECoordinateSpan) {
        center = centerCoordInit
        span = spanInit
    }

    constructor(bounds:MMECoordBounds) {
        // topLeft coord is:      CLLocationCoordinate2D(latitude: topLat, longitude: leftLon)
        // bottomRight coord is:  CLLocationCoordinate2D(latitude: botLat, longitude: rightLon)
        val diffLat = bounds.topLat - bounds.botLat
        val diffLon = bounds.rightLon - bounds.leftLon
        // Center is the bounds midpoint. Top 10, bottom 6, left 20 and right 30 give center (8,
        // 25) and span (4, 10).
        center = MMELocation(bounds.topLat - (diffLat / 2), bounds.leftLon + diffLon / 2, 0.0)
        span = MMECoordinateSpan(diffLat, diffLon)
    }

    /**
     * Only three corners are read; the bottom-right corner is implied by them.
     */
    constructor(topLeft:MMELocation, botLeft: MMELocation, topRight: MMELocation) {
        //   NW      NE (note NE longitude > NW longitude, similar for NW & BW latitudes)
        //    -----
        //    |   |
        //    -----
        //   SW      SE
        val diffLat = topLeft.latitude - botLeft.latitude
        val diffLon = topRight.longitude - topLeft.longitude
        center = MMELocation(topLeft.latitude - (diffLat / 2), topLeft.longitude + diffLon / 2, 0.0)
        span = MMECoordinateSpan(diffLat, diffLon)
    }

    constructor(polygon:List<MMELocation>, centerOfMass:MMELocation) {
        // Extremes start at the opposite limits so the first point replaces them. An empty polygon
        // leaves spans of -180 and -360 before scaling.
        var maxLon = -180.0; var minLon = 180.0; var maxLat = -90.0; var minLat = 90.0
        for(loc in polygon) {
            if (loc.longitude > maxLon) maxLon = loc.longitude
            if (loc.longitude < minLon) minLon = loc.longitude
            if (loc.latitude > maxLat) maxLat = loc.latitude
            if (loc.latitude < minLat) minLat = loc.latitude
        }
        span = MMECoordinateSpan(maxLat-minLat, maxLon-minLon)
        //extend the span so that the polygon resides safely in the view frame of the region
        span.latitudeDelta *= 1.5
        span.longitudeDelta *= 1.5
        // Center comes from centerOfMass, not the box midpoint, so the polygon need not sit
        // centered in the span.
        center = centerOfMass
    }

    //note: also need to account for features at Earth's poles
    fun mapRectForCoordinateRegion():MMEMapRect {
        val haldtLat  = span.latitudeDelta/2
        val haldtLon = span.longitudeDelta/2

        // Points are built with latitude as x and longitude as y.
        val topLeft  = MMEPoint( center.latitude + haldtLat, center.longitude - haldtLon)
        val bottomRight  = MMEPoint( center.latitude - haldtLat, center.longitude + haldtLon)

        // Size uses absolute differences, so width equals latitudeDelta and height equals
        // longitudeDelta, in degrees.
        return MMEMapRect(MMEPoint(topLeft.x,  topLeft.y), MMESize( abs(bottomRight.x - topLeft.x), abs(bottomRight.y - topLeft.y)))
    }

    // (see Apple's unionWith method for MKMapRect)
    fun unionWith(regionInit: MMELocationRegion):MMELocationRegion {
        // The result is the smallest box covering both regions, including any gap between them.
        val thisR = MMECoordBounds(this)
        val otherR = MMECoordBounds(regionInit)
        var newTop = thisR.topLat
        if (otherR.topLat > newTop) newTop = otherR.topLat
        var newBottom = thisR.botLat
        if (otherR.botLat < newBottom) newBottom = otherR.botLat
        var newLeft = thisR.leftLon
        if (otherR.leftLon < newLeft) newLeft = otherR.leftLon
        var newRight = thisR.rightLon
        if (otherR.rightLon > newRight) newRight = otherR.rightLon
        return MMELocationRegion(MMECoordBounds(newTop,newBottom,newLeft,newRight))
    }

    //returns true if coord lies within the bounds of this region
    fun containsCoord(coord: MMELocation):Boolean {
        val regionTopLeft = MMELocation(center.latitude + span.latitudeDelta / 2, center.longitude - span.longitudeDelta / 2, 0.0)
        val regionBottomRight = MMELocation(center.latitude - span.latitudeDelta / 2, center.longitude + span.longitudeDelta / 2, 0.0)
        // All edges are inclusive, so a coord exactly on the border counts as contained.
        return (coord.latitude <= regionTopLeft.latitude && coord.latitude >= regionBottomRight.latitude
                && coord.longitude >= regionTopLeft.longitude && coord.longitude <= regionBottomRight.longitude)
    }
}
