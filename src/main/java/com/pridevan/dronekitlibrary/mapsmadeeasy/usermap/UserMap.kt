/*
 * Converts raw map metadata into a map ready for display, with a short capture date, a zoom range
 * and a center point.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.usermap

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.utilities.DateHandler

open class UserMap(mapInfo: UserMapInfo) {
    var name: String
    var mapUUID: String
    var topLat: Double
    var leftLon: Double
    var botLat: Double
    var rightLon: Double
    var captureDate: String
    var gsd: Double
    var maxZoom: Int
    var minZoom: Int
    var center: MMELocation

    init {
        this.name = mapInfo.name
        this.mapUUID = mapInfo.map_uuid
        this.topLat = mapInfo.top_latitude
        this.leftLon = mapInfo.left_longitude
        this.botLat = mapInfo.bottom_latitude
        this.rightLon = mapInfo.right_longitude
        this.captureDate = DateHandler.shortStringFromDate(DateHandler.dateFromStr(mapInfo.capture_date))
        this.gsd = mapInfo.gsd
        // The cast drops the fraction, so a limit of 18.7 becomes 18.
        this.maxZoom = mapInfo.zoom_limit.toInt()
        // Minimum zoom is fixed whatever the input is.
        this.minZoom = 12
        // Midpoint of the map's bounding box
        this.center = MMELocation(topLat - (topLat - botLat) / 2, rightLon - (rightLon - leftLon) / 2, 0.0)
    }
}
