/*
 * Immutable gimbal snapshot holding the attitude in degrees and the commanded and current integer
 * values, with defaults for any left unset.
 */
package com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters

import com.pridevan.dronekitlibrary.mmeproduct.components.gimbal.MMEGimbalAttitudeInDegrees

data class GimbalTelemetry(
	val attitudeInDegrees: MMEGimbalAttitudeInDegrees = MMEGimbalAttitudeInDegrees(),
	val commandedValue: Int = 0,
	val currentValue: Int = 0
)
