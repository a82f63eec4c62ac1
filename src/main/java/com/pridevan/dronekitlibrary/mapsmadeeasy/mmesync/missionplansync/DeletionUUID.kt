package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

/**
 * Container for a single mission UUID
 */
data class DeletionUUID(internal var mission_uuid: String)
