/*
 * Wraps map points read from KML together with a numeric type, a title and the group it belongs
 * to. A repeated closing point is trimmed, so rings are stored open.
 */
package com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

class KMLBoundary (
    locsInit: MutableList<MMELocation>,
    type: Int,
    titleInit: String,
    groupInit: KMLBoundaryGroup
    ) {

    var locs : MutableList<MMELocation> = mutableListOf()
    /**
     * This is 0 for polygons, 1 for line strings and 2 for the collected push pins, as set by
     * KMLBoundaryGroup.
     */
    var type: Int
    var title: String
    var group: KMLBoundaryGroup

    init {
        locs = locsInit
        // Lists with one point or none are kept as they are; for [A, B, C, A] the last A is
        // removed, leaving three points, and the caller's list is changed in place.
        if (locsInit.size > 1) {
            val first = locsInit.first()
            val last = locsInit.last()

            // Drop the closing point when the ring repeats its start
            if (locs.first().isSameAs(locs.last())) {
                locs.removeLast()
            }
        }
        this.type = type
        this.title = titleInit
        this.group = groupInit
    }
}
