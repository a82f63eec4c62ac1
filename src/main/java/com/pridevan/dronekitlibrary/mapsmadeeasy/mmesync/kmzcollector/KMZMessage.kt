/*
 * Bundles one message's geometry, identifiers and flags, with each flag held as a String.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmzcollector

/**
 * Only IS_LAST and IS_FIRST can be reassigned after construction, which also changes equals and
 * hashCode; MISSION_WAYPOINTS alone may be null.
 */
data class KMZMessage(
    internal val POLYLINE : List<List<String>>,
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
    internal val IS_KMZ: String
)
