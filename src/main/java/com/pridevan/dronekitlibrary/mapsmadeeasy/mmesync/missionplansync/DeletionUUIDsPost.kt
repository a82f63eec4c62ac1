package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

import com.google.gson.annotations.SerializedName

/**
 * Container so we can submit an array of UUIDs in a GSON friendly manner
 */
data class DeletionUUIDsPost(@SerializedName("DeletedUUIDs")
                             var DeletedUUIDs: List<String>)
