/*
 * Pairs flight and mission UUIDs with a mutable list of photo strings.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs

data class PhotoRangeLog (
    var flightUUID: String,
    var missionUUID: String,
    var photos: MutableList<String>
) {
}
