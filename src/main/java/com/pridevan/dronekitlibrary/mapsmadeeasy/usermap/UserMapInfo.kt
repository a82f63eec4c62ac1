/*
 * Raw map record whose fields UserMap copies and converts, such as the string capture date and the
 * fractional zoom limit.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.usermap

data class UserMapInfo(
    internal val map_uuid: String,
    internal val name: String,
    internal val top_latitude: Double,
    internal val left_longitude: Double,
    internal val bottom_latitude: Double,
    internal val right_longitude: Double,
    internal val capture_date: String,
    internal val gsd: Double,
    internal val zoom_limit: Double
)
