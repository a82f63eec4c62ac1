/*
 * Holds one mission plan as a Gson-mapped object whose properties are written and read under the
 * upper-case JSON keys given by each @SerializedName. Most numeric settings are carried as
 * strings, and the only nested object is the extension message.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanposter

import com.google.gson.annotations.SerializedName

/**
 * The wire key comes from each annotation and not from the Kotlin name, so renaming a property
 * such as passess, nonSurveyHeight or isStopToImage leaves the JSON unchanged. Editing an
 * annotation does change it. Only terrainBasemap and appVersion are nullable. gimbalAngle is an
 * Int and STI is a Boolean. Polyline and polygon hold lists of string lists.
 */
data class MissionPlanMessage(
        @SerializedName("GREEN") internal var green: List<String>,
        @SerializedName("RED") internal var red: List<String>,
        @SerializedName("NAME") internal var name: String,
        @SerializedName("ALONG") internal var along: String,
        @SerializedName("ACROSS") internal var across: String,
        @SerializedName("ALTITUDE") internal var altitude: String,
        @SerializedName("DATE") internal var date: String,
        @SerializedName("HOME") internal var home: List<String>,
        @SerializedName("ACTIVE") internal var active: String,
        @SerializedName("MAX_BAT") internal var maxBat: String,
        @SerializedName("MAX_SPEED") internal var maxSpeed: String,
        @SerializedName("ROTATION") internal var rotation: String,
        @SerializedName("OFFSET") internal var offset: String,
        @SerializedName("PASSES") internal var passess: String,
        @SerializedName("TYPE") internal var type: String,
        @SerializedName("CAMERA") internal var camera: String,
        @SerializedName("MISSION_PLAN_UUID") internal var missionPlanUUID: String,
        @SerializedName("POLYLINE") internal var polyline: List<List<String>>,
        @SerializedName("POLYGON") internal var polygon: List<List<String>>,
        @SerializedName("UPLOAD_DATE") internal var uploadDate: String,
        @SerializedName("AGNonSurveyHeight") internal var nonSurveyHeight: String,
        @SerializedName("LAST_MODIFIED") internal var lastModified: String,
        @SerializedName("STI") internal var isStopToImage: Boolean,
        @SerializedName("GIMBALANGLE") internal var gimbalAngle: Int,
        @SerializedName("TERRAINBASEMAP") internal var terrainBasemap: String?,
        @SerializedName("APPVERSION") internal var appVersion: String?,
        @SerializedName("EXTENSION") internal var extensionMessage: MissionPlanMessageExtension)
