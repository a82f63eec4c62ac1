/*
 * Holds a mission plan's uuid and last_modified integer as returned by the server.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanuuidpuller

data class MissionPlanUUIDPullInfo(internal val uuid: String, internal var last_modified: Int)
