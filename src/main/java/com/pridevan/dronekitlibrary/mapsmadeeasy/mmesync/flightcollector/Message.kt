/*
 * Holds identifiers, an upload date, nested String lists and flag-named fields, all as plain
 * Strings or String lists, and is carried as the mutable message of QueryInfo.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightcollector

/**
 * Only IS_LAST and IS_FIRST can be reassigned after construction, and MISSION_WAYPOINTS is the
 * only field that may be null.
 */
data class Message(
    internal val POLYLINE: List<List<String>>,
    internal val POLYGON: List<List<String>>,
    internal val FLIGHT_UUID: String,
    internal val MISSION_UUID: String,
    internal val MISSION_PLAN_UUID: String,
    internal val UPLOAD_DATE: String,
    internal var IS_LAST: String,
    internal var IS_FIRST: String,
    internal val RED: List<String>,
    internal val GREEN: List<String>,
    internal val IS_LINEAR: String,
    internal val MISSION_WAYPOINTS: List<List<String>>?,
    internal val PLATFORM: String,
    internal val IS_KMZ: String,)
