/*
 * Holds a mutable description of one fly zone, whose shape may be given by a polygon, a circle or
 * a radius, with polygonType starting at POLYGON.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMECircle
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

/**
 * Describes a single fly zone: its location, category, reason and shape.
 */
class MMEFlyZoneInformation(
    var location: MMELocation?,
    var name: String?,
    zoneIDInit: String,
    var reason: MMEFlyZoneReason?,
    var category: MMEFlyZoneCategory?,
    var isHeightLimit: Boolean
) {
    var circle: MMECircle? = null
    /**
     * Starts at 0.0 until set; isHeightLimit is passed in separately and is not derived from it.
     */
    var heightLimit = 0.0
    var polygon: List<MMELocation>? = null
    var radius: Double? = null
    var polygonType = MMEFlyZonePolygonType.POLYGON
	/**
	 * Starts empty, but init overwrites it with zoneIDInit, so it holds the constructor's ID once
	 * construction finishes.
	 */
	var flyZoneID: String = ""

	init {
		flyZoneID = zoneIDInit
	}
}
