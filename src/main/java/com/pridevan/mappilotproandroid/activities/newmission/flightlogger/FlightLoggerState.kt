/*
 * Holds one immutable snapshot of aircraft readings, with nearly every value stored as
 * ready-formed text rather than as a number. The readings cover position and time, gimbal angles,
 * satellites, battery state with six cell voltages, remote control stick positions, velocities,
 * survey and waypoint indices, camera focal length and ultrasonic height.
 */
package com.pridevan.mappilotproandroid.activities.newmission.flightlogger

import com.pridevan.dronekitlibrary.operation.virtual.pathfollower.VirtualCommandState

/**
 * Every property has a default, so a no-argument instance is valid: text fields start empty,
 * except isFlyingStr, which starts as "0", and virtualCommandState starts as null. As a data class
 * it gains copy, so an updated snapshot names only the changed fields.
 */
data class FlightLoggerState(
    val aircraftLocationStr: String = "",
    val timeStr: String = "",
    val isFlyingStr: String = "0",

    val gimbalPitchStr: String = "",
    val gimbalRollStr: String = "",
    val gimbalYawStr: String = "",

    val numberOfSatelliteStr: String = "",
    val acAttitudeStr: String = "",
    val photoCountStr: String = "",

    val groundSmearTemp: String = "",
    val rangeToDroneTemp: String = "",
    val altitudeTemp: String = "",

    val numberOfSatellitesTemp: String = "",
    val groundSpeedTemp: String = "",
    val batteryTemperatureCStr: String = "",
    val batteryVoltageStr: String = "",
    val batteryCurrentAmpsStr: String = "",
    val batteryChargeRemaining: String = "",
    val batteryFullChargeCapacitymAH: String = "",
    val batteryNumberOfDischarges: String = "",
    val lifetimeRemainingStr: String = "",

    val flightModeValStr: String = "",
    val dateStr: String = "",
    val lastUpdateMsString: String = "",
    val remoteControlPercentageStr: String = "",
    val remoteControlRightStickVerticalPosition: String = "",
    val remoteControlRightStickHorizontalPosition: String = "",
    val remoteControlLeftStickVerticalPosition: String = "",
    val remoteControlLeftStickHorizontalPosition: String = "",

    val batteryCellVoltage1Str: String = "",
    val batteryCellVoltage2Str: String = "",
    val batteryCellVoltage3Str: String = "",
    val batteryCellVoltage4Str: String = "",
    val batteryCellVoltage5Str: String = "",
    val batteryCellVoltage6Str: String = "",

    val elapsedTimeStr: String = "",
    val fcVelocityXStr: String = "",
    val fcVelocityYStr: String = "",
    val fcVelocityZStr: String = "",

    val virtualCommandState: VirtualCommandState? = null,

    val surveyCornerStartIndexStr: String = "",
    val surveyCornerTargetIndexStr: String = "",
    val targetWPIndexStr: String = "",
    val cameraFocalLengthStr: String = "",
    val ultrasonicHeightInMetersStr: String = "",

)
