/*
 * An immutable snapshot of flight-controller telemetry. Every field has a default, so a blank
 * instance can be built and then filled through named arguments or the data-class copy().
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import java.util.Date

/**
 * timeStampDate defaults to the moment the instance is built. Both locations stay null until
 * supplied, so readers must handle missing positions.
 */
data class MMEFlightControllerTelemetry(

    val satelliteCount : Int = 0,

    val headingDeg : Double = 0.0,

    val flightMode : MMEFlightMode = MMEFlightMode.NEUTRAL,

    val isFlying : Boolean = false,

    val acAttitudeInDegrees : MMEFlightAttitudeInDegrees = MMEFlightAttitudeInDegrees(),

    val gpsLocked : Boolean = false,

    val fcVelocityX : Double = 0.0,

    val fcVelocityY : Double = 0.0,

    val fcVelocityZ : Double = 0.0,

    val ultrasonicHeightInMeters: Double = 0.0,

    val timeStampDate: Date = Date(),

    val groundSpeed: Double = 0.0,

    val airSpeed: Double = 0.0,

    val acLocation: MMELocation? = null,

    val homeLocation:  MMELocation? = null,



    )
