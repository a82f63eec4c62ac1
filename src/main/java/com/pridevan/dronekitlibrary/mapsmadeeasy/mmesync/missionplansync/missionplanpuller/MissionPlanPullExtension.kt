/*
 * Holds the extra settings of a pulled mission plan, mapped by Gson from upper-case JSON keys onto
 * Kotlin properties.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanpuller

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves null; the gimbal angle is kept as
 * a String rather than a number.
 */
data class MissionPlanPullExtension (
    @SerializedName("SURFACE_DISTANCE") var surfaceDistance: Double?,
    @SerializedName("UPPER_ALTITUDE") var upperAltitude: Double?,
    @SerializedName("LOWER_ALTITUDE") var lowerAltitude: Double?,
    @SerializedName("VERTICAL_HORIZONTAL_IMAGE_PASSES") var verticalHorizontalImagePasses: Boolean?,
    @SerializedName("CAMERA_FACING_AZIMUTH_RHR") var cameraFacingAzimuthRHR: Boolean?,
    @SerializedName("IMAGES_PER_ORBIT") var imagesPerOrbit: Int?,
    @SerializedName("DISTANCE_BETWEEN_ORBITS") var distanceBetweenOrbits: Double?,
    @SerializedName("NUM_OF_ORBIT_PLANES") var numOfOrbitPlanes: Int?,
    @SerializedName("GIMBAL_ANGLE_DEGREES") var gimbalAngleDegrees: String?,
)
