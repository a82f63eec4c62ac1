package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanposter

import com.google.gson.annotations.SerializedName

// Mission plan query info:
// - Holds the type and message of a query
data class MissionPlanQueryInfo(
    @SerializedName("type")
    internal val type: String,
    @SerializedName("message")
    internal var message: MissionPlanMessage
)
