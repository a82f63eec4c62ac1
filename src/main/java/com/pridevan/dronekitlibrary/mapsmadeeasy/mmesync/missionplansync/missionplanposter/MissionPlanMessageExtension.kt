package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanposter

import com.google.gson.annotations.SerializedName

/*
Used to organise the missionPlan values into a string that can be parsed as json
 */
data class MissionPlanMessageExtension (
    @SerializedName("SURFACE_DISTANCE")      // what distance the camera should be from the surface
    internal var surfaceDistance: String,
    @SerializedName("UPPER_ALTITUDE")       // maximum altitude the camera is allowed to go up to
    internal var upperAltitude: String?,
    @SerializedName("LOWER_ALTITUDE")       // lowest altitude the camera is allowed to go to
    internal var lowerAltitude: String?,
    @SerializedName("VERTICAL_HORIZONTAL_IMAGE_PASSES")      // "1" if both vertical and horizontal passes are used, else "0"
    internal var verticalHorizontalImagePasses: String,
    @SerializedName("CAMERA_FACING_AZIMUTH_RHR")      // "1" if the camera faces the azimuth, else "0"
    internal var cameraFacingAzimuthRHR: String,
    @SerializedName("IMAGES_PER_ORBIT")       // number of images that need to be taken per orbit
    internal var imagesPerOrbit: String,
    @SerializedName("DISTANCE_BETWEEN_ORBITS")       // how far the orbit path will need to be spread vertically
    internal var distanceBetweenOrbits: String,
    @SerializedName("NUM_OF_ORBIT_PLANES")       // how many different orbit levels there are
    internal var numOfOrbitPlanes: String,
    @SerializedName("GIMBAL_ANGLE_DEGREES")       // comma-delimited gimbal angle for each orbit level
    internal var gimbalAngleDegrees: String
)
