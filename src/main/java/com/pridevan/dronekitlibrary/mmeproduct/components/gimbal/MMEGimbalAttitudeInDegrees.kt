/*
 * Holds gimbal pitch, roll and yaw in degrees, each defaulting to zero.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.gimbal

data class MMEGimbalAttitudeInDegrees
    (
    val pitch: Double = 0.0, val roll: Double = 0.0,
    val yaw: Double = 0.0
)
