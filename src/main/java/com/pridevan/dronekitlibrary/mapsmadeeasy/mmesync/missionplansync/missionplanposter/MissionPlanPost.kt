/*
 * Holds the outer request body that Gson writes with the keys name, query_info_json and
 * create_date.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanposter

import com.google.gson.annotations.SerializedName

/**
 * MissionPlanPostCreator sets name to "create_mission_plan" and createDate to a fresh date stamp.
 */
data class MissionPlanPost (
    @SerializedName("name")
    internal var name: String,
    @SerializedName("query_info_json")
    internal var queryInfo: MissionPlanQueryInfo,
    @SerializedName("create_date")
    internal var createDate: String
)
