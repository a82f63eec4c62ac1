/*
 * Holds the mission plan record that the retriever's callback receives, mapping each JSON key
 * named in @SerializedName onto a Kotlin property. Gson fills it by reflection, so property names
 * can differ from the keys, as with along for AlongTrackOverlap or passess for NumberOfPasses.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanpuller

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields without running Kotlin's null checks, so a key missing from the response can
 * leave even a non-null property such as name holding null at runtime, and only the properties
 * typed with ? declare that they may be absent. waypoints and boundary are decoded as lists of
 * numeric lists, and extension as a nested MissionPlanPullExtension object.
 */
data class MissionPlanPull (

    @SerializedName("Name"                      ) var name                  : String,
    @SerializedName("MISSION_PLAN_UUID"         ) var missionPlanUUID       : String,
    @SerializedName("AlongTrackOverlap"         ) var along                 : Int,
    @SerializedName("AcrossTrackOverlap"        ) var across                : Int,
    @SerializedName("Date"                      ) var date                  : String,
    @SerializedName("HomeLatitude"              ) var homeLat               : Double,
    @SerializedName("HomeLongitude"             ) var homeLon               : Double,
    @SerializedName("IsActiveConnect"           ) var active                : Boolean,
    @SerializedName("MaxBattery"                ) var maxBat                : Double,
    @SerializedName("MaxSpeed"                  ) var maxSpeed              : Double,
    @SerializedName("Rotation"                  ) var rotation              : Double,
    @SerializedName("TargetOffset"              ) var offset                : Double,
    @SerializedName("NumberOfPasses"            ) var passess               : Int,
    @SerializedName("MissionType"               ) var type                  : Int,
    @SerializedName("UsingCamera"               ) var camera                : Int,
    @SerializedName("waypoints"                 ) var waypoints             : List<List<Double>>,
    @SerializedName("boundary"                  ) var boundary              : List<List<Double>>,
    @SerializedName("AGNonSurveyHeight"         ) var nonSurveyHeight       : Double?,
    @SerializedName("Altitude"                  ) var altitude              : Double,
    @SerializedName("LastModified"              ) var lastModified          : Int,
    @SerializedName("IsStopToImage"             ) var isStopToImage         : Boolean?,
    @SerializedName("TerrainBaseMap"            ) var terrainBaseMap        : String?,
    @SerializedName("GimbalAngle"               ) var gimbalAngle           : Int?,
    @SerializedName("AppVersion"                ) var appVersion            : String?,
    @SerializedName("extension"                 ) var extensionMessage      : MissionPlanPullExtension?


)
