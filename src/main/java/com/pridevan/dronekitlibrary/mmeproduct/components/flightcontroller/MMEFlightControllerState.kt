/*
 * Holds one snapshot of the aircraft's flight telemetry, with a default for every field so a state
 * can be built from only the readings at hand.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import java.util.Date

/**
 * timeStamp defaults to construction time and is part of the data class equality, so states built
 * at different moments compare unequal even with the same readings; flightModeVal is the only
 * field that can change after construction.
 */
data class MMEFlightControllerState (
    val numOfSatellites: Int = 0,
    val acLocation : MMELocation? = null, // aircraft location
    val hpLocation : MMELocation? = null, // home point location
    val droneHeadingRAD : Double = 0.0,
    val groundSpeed : Double = 0.0,
    val airSpeed : Double = 0.0,
    val isFlying : Boolean = false,
    val flightMode : MMEFlightMode = MMEFlightMode.NEUTRAL,
    val attitude: MMEFlightAttitudeInDegrees = MMEFlightAttitudeInDegrees(),
    val timeStamp: Date = Date(),
    val velocityX : Double = 0.0,
    val velocityY: Double = 0.0,
    val velocityZ: Double = 0.0,
    val ultrasonicHeightInMeters : Double = 0.0,
    val goHomeExecutionState : MMEGoHomeExecutionState = MMEGoHomeExecutionState.NOT_EXECUTING,
    val gpsIsLocked: Boolean = false,
    var flightModeVal: Int = -5
)
