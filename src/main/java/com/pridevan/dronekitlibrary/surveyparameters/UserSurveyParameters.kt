/*
 * Holds the settings for planning a survey mission as one immutable value, where only the camera
 * must be supplied and every other field has a default. As a Kotlin data class it gets value
 * equality and copy, so a caller changes one setting by copying.
 */
package com.pridevan.dronekitlibrary.surveyparameters

import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera

/**
 * The constructor stores values as given and checks none of them. Nothing here keeps
 * minGroundOffset (default -30.0) below maxGroundOffset (30.0), or ties gimbalAngleDegrees (by
 * default ten entries, each 90) to imagesPerOrbit or numOfOrbitPlanes.
 */
data class UserSurveyParameters(
    val camera: MMECamera,
    val surveySpeed: Double = 5.0,
    val groundResolutionCmPx: Double = 5.0,
    val isLightAdjusted: Boolean = false,
    val movableHomePoint: Boolean = false,
    val userMaximumSpeed: Double = 10.0,
    val maxDurationByBattery: Double = 15.0,
    val missionType: MMEMissionType = MMEMissionType.NORMAL,
    val acrossTrackOverlap: Int = 75,
    val alongTrackOverlap: Int = 75,
    val acrossSamplingRate:Int=25,
    val alongSamplingRate: Int=35,
    val targetGroundLevelOffset:Double=0.0,
    val maxGroundOffset: Double = 30.0,
    val minGroundOffset: Double = -30.0,
    val surveyAltitude: Double = 60.0,
    val spotAltitude: Double = 10.0,
    val samplingAltitude: Double = 20.0,
    val safeAltitude: Double = 60.0,
    val orbitAltitude: Double = 60.0,
    val isVideoMission: Boolean = false,
    val surfaceDistance: Double = 40.0,
    val upperAltitude: Double = 60.0,
    val lowerAltitude: Double = 30.0,
    val verticalHorizontalImagePasses: Boolean = false,
    val cameraFacingAzimuthRHR: Boolean = true,
    val imagesPerOrbit: Int = 10,
    val distanceBetweenOrbits: Double = 20.0,
    val numOfOrbitPlanes: Int = 1,
    val gimbalAngleDegrees: List<Int> = List(10) { 90 },
    val gimbalAngle:Int=5,
    val rotationRadians: Double = 0.0,
    val numberOfPasses: Int = 5,
    val stopToImage: Boolean = false,
    val isActiveConnect: Boolean=true,
    val isVictoryLap: Boolean = false,
    val upAndOversInSurveyArea: Boolean = false,
    val batteryTimerEnabled: Boolean = false,
    val useDirectFlightExecutor: Boolean = true,
    val isCameraOverriden: Boolean = false,
)
