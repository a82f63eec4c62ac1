/*
 * Holds lower and upper bounds for survey settings, such as overlap, altitudes, speed, gimbal
 * angle, passes, rotation and orbit counts, each as a min/max pair with a default value; it stores
 * these numbers and checks nothing itself.
 */
package com.pridevan.dronekitlibrary.surveyparameters

/**
 * As a data class, copy can replace single bounds and keep the rest; in some pairs the max is
 * declared first, and minOrbitAltitude and minVerticalAltitude default to -60.0.
 */
data class UserSurveyParametersExtrema(

    val maxOverlap: Int = 85,
    val minOverlap: Int = 75,

    val maxAltitude: Double = 80.0,
    val minAltitude: Double = 50.0,

    val maxSpotAltitude: Double = 80.0,
    val minSpotAltitude: Double = 50.0,

    val maxOrbitAltitude: Double = 100.0,
    val minOrbitAltitude : Double = -60.0,

    val minDistanceBetweenOrbits: Int = 5,
    val maxDistanceBetweenOrbits: Int = 30,


    val minGimbalAngle: Int = 0,
    val maxGimbalAngle: Int = 45,

    val maxUserMaxSpeed: Double = 15.0,
    val minUserMaxSpeed: Double = 2.0,

    val maxTimeMaximum: Double = 25.0,
    val maxTimeMinimum: Double = 8.0,

    val maxNumberOfPasses : Int = 10,
    val minNumberOfPasses : Int = 1,

    val maxRotationDegrees: Double = 180.0,
    val minRotationDegrees: Double = -180.0,

    val minSafeAltitude: Double = 40.0,
    val maxSafeAltitude: Double = 120.0,

    val minSurfaceDistance: Double = 5.0,
    val maxSurfaceDistance: Double = 50.0,

    val minVerticalAltitude: Double = -60.0,
    val maxVerticalAltitude: Double = 100.0,

    val minImagesPerOrbit: Int = 8,
    val maxImagesPerOrbit: Int = 50,

    val minNumberOfOrbits: Int = 1,
    val maxNumberOfOrbits: Int = 10,
    )
