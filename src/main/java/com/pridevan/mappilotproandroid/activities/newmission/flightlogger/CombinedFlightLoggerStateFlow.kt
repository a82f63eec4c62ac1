/*
 * Turns the latest values from eleven telemetry and mission flows into one FlightLoggerState of
 * preformatted text fields. The flows are matched by position in the array, cast to their expected
 * types and rebuilt into a new row whenever any source emits. Every field is formatted with
 * Locale.US and starts with a single space, so decimal points stay dots whatever the device
 * locale. The controller is read only for its start date, which is the base for the elapsed-time
 * field.
 */
package com.pridevan.mappilotproandroid.activities.newmission.flightlogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.RangeTelemetry
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerTelemetry
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters.BatteryTelemetry
import com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters.CommunicatorTelemetry
import com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters.GimbalTelemetry
import com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters.RemoteTelemetry
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * Combines the latest telemetry values into formatted flight log rows.
 */
internal class CombinedFlightLoggerStateFlow(
    private val flows: Array<Flow<Any?>>,
    private val controller: FlightLoggerController,
) : Flow<FlightLoggerState> {
    /**
     * Each call to collect builds its own combine over the same source flows, so every collector
     * gets an independent chain of rows. The rows are passed on unchanged to the caller's
     * collector.
     */
    override suspend fun collect(collector: FlowCollector<FlightLoggerState>) {
        // combine emits nothing until every flow in the array has produced at least one value.
        // After that, an emission from any single flow yields a new row that reuses the latest
        // values of the others.
        combine(*flows) { values ->
            val flightControllerTelemetry = values[0] as MMEFlightControllerTelemetry
            // These casts depend on the array order. Index 0 must be the flight controller
            // telemetry, 1 the mission state, and so on up to 10 for the camera. A flow placed at
            // the wrong position makes its cast throw inside the combine lambda, which ends
            // collection.
            val missionState = values[1] as MMEMissionState
            // Only this cast allows null. A null from any other flow fails its non-null cast and
            // throws.
            val droneLocation = values[2] as MMELocation?
            val droneBearing = values[3] as Double
            // The drone value only has to pass its type check, because no field below reads it.
            val connectedDrone = values[4] as MMEDrone
            val gimbalTelemetry = values[5] as GimbalTelemetry
            val rangeTelemetry = values[6] as RangeTelemetry
            val batteryTelemetry = values[7] as BatteryTelemetry
            val remoteTelemetry = values[8] as RemoteTelemetry
            val communicatorTelemetry = values[9] as CommunicatorTelemetry
            val connectedCamera = values[10] as MMECamera

            // Each Date() call reads the clock again, so the time, date, last-update and elapsed
            // fields in one row can differ by a few milliseconds. A missing aircraft location is
            // written as 0.0 for latitude and longitude and as -999.0 for altitude. Battery
            // temperature, voltage, current and capacity are cut to whole numbers by toInt, so
            // 15.8 V becomes " 15". Last-update time is now minus the telemetry timestamp, both in
            // seconds, times 1000 and then truncated. For example, 1000.250 minus 1000.000 gives
            // 250.0, which is written as " 250". Elapsed time uses the same arithmetic against
            // controller.startDate. Each stick position is offset by 1024 before formatting, so a
            // raw 0 is written as " 1024" and a raw -1024 as " 0". The photo count is the number
            // of image point locations in the mission state. The groundSmearTemp field holds the
            // drone bearing to one decimal, so 87.46 becomes " 87.5". Both survey corner fields
            // are filled from targetRouteLocationIndex.
            FlightLoggerState(
                aircraftLocationStr = String.format(
                    Locale.US,
                    " %.7f, %.7f",
                    flightControllerTelemetry.acLocation?.latitude ?: 0.0,
                    flightControllerTelemetry.acLocation?.longitude ?: 0.0
                ),
                timeStr = String.format(
                    Locale.US,
                    " %s",
                    DateHandler.logTimeStringFromDate(Date())
                ),
                isFlyingStr = String.format(
                    Locale.US,
                    " %d",
                    (if (flightControllerTelemetry.isFlying) 1 else 0)
                ),
                gimbalPitchStr = String.format(
                    Locale.US,
                    " %.3f",
                    gimbalTelemetry.attitudeInDegrees.pitch
                ),
                gimbalRollStr = String.format(
                    Locale.US,
                    " %.3f",
                    gimbalTelemetry.attitudeInDegrees.roll
                ),
                gimbalYawStr = String.format(
                    Locale.US,
                    " %.3f",
                    gimbalTelemetry.attitudeInDegrees.yaw
                ),
                numberOfSatelliteStr = String.format(
                    Locale.US,
                    " %d",
                    flightControllerTelemetry.satelliteCount
                ),
                acAttitudeStr = String.format(
                    Locale.US,
                    " %.3f, %.3f, %.3f",
                    flightControllerTelemetry.acAttitudeInDegrees.roll,
                    flightControllerTelemetry.acAttitudeInDegrees.pitch,
                    flightControllerTelemetry.acAttitudeInDegrees.yaw
                ),
                photoCountStr = String.format(
                    Locale.US,
                    " %d",
                    missionState.imagePointLocations.size
                ),
                groundSmearTemp = String.format(
                    Locale.US,
                    " %.1f",
                    droneBearing
                ),
                rangeToDroneTemp = String.format(
                    Locale.US,
                    " %d",
                    rangeTelemetry.distanceToDroneMeters
                ),
                altitudeTemp = String.format(
                    Locale.US,
                    " %.3f",
                    flightControllerTelemetry.acLocation?.altitude ?: -999.0
                ),
                groundSpeedTemp = String.format(
                    Locale.US,
                    " %.2f",
                    flightControllerTelemetry.groundSpeed
                ),
                batteryTemperatureCStr = String.format(Locale.US, " %d", batteryTelemetry.batteryTempInCelsius.toInt()),
                batteryVoltageStr = String.format(Locale.US, " %d", batteryTelemetry.batteryVoltage.toInt()),
                batteryCurrentAmpsStr = String.format(Locale.US, " %d", batteryTelemetry.batteryAmps.toInt()),
                batteryChargeRemaining = String.format(
                    Locale.US,
                    " %d",
                    batteryTelemetry.droneBatteryPercentage
                ),
                batteryFullChargeCapacitymAH = String.format(
                    Locale.US,
                    " %d",
                    batteryTelemetry.batteryFullChargeCapacitymAH.toInt()
                ),
                batteryNumberOfDischarges = String.format(
                    Locale.US,
                    " %d",
                    batteryTelemetry.batteryNumberOfDischarges
                ),
                lifetimeRemainingStr = String.format(
                    Locale.US,
                    " %d",
                    batteryTelemetry.lifetimeRemaining
                ),
                flightModeValStr = String.format(
                    Locale.US,
                    " %d",
                    flightControllerTelemetry.flightMode.rawValue
                ),
                dateStr = String.format(
                    Locale.US,
                    " %.3f",
                    DateHandler.secondsSince1970(Date())
                ),
                lastUpdateMsString = String.format(
                    Locale.US,
                    " %d",
                    ((DateHandler.secondsSince1970(Date()) * 1000) - (DateHandler.secondsSince1970(
                        flightControllerTelemetry.timeStampDate
                    ) * 1000)).toInt()
                ),
                remoteControlPercentageStr = String.format(
                    Locale.US,
                    " %d",
                    communicatorTelemetry.radioLinkPercentage
                ),
                remoteControlRightStickVerticalPosition = String.format(
                    Locale.US,
                    " %d",
                    remoteTelemetry.remoteVerticalRightPosition + 1024
                ),
                remoteControlRightStickHorizontalPosition = String.format(
                    Locale.US,
                    " %d",
                    remoteTelemetry.remoteHorizontalRightPosition + 1024
                ),
                remoteControlLeftStickVerticalPosition = String.format(
                    Locale.US,
                    " %d",
                    remoteTelemetry.remoteVerticalLeftPosition + 1024
                ),
                remoteControlLeftStickHorizontalPosition = String.format(
                    Locale.US,
                    " %d",
                    remoteTelemetry.remoteHorizontalLeftPosition + 1024
                ),
                batteryCellVoltage1Str = String.format(
                    Locale.US,
                    " %.1f",
                    batteryTelemetry.batteryCellVoltage1
                ),
                batteryCellVoltage2Str = String.format(
                    Locale.US,
                    " %.1f",
                    batteryTelemetry.batteryCellVoltage2
                ),
                batteryCellVoltage3Str = String.format(
                    Locale.US,
                    " %.1f",
                    batteryTelemetry.batteryCellVoltage3
                ),
                batteryCellVoltage4Str = String.format(
                    Locale.US,
                    " %.1f",
                    batteryTelemetry.batteryCellVoltage4
                ),
                batteryCellVoltage5Str = String.format(
                    Locale.US,
                    " %.1f",
                    batteryTelemetry.batteryCellVoltage5
                ),
                batteryCellVoltage6Str = String.format(
                    Locale.US,
                    " %.1f",
                    batteryTelemetry.batteryCellVoltage6
                ),
                elapsedTimeStr = String.format(
                    Locale.US,
                    " %d",
                    ((DateHandler.secondsSince1970(Date()) * 1000) - (DateHandler.secondsSince1970(
                        controller.startDate
                    ) * 1000)).toInt()
                ),
                fcVelocityXStr = String.format(
                    Locale.US,
                    " %.3f",
                    flightControllerTelemetry.fcVelocityX
                ),
                fcVelocityYStr = String.format(
                    Locale.US,
                    " %.3f",
                    flightControllerTelemetry.fcVelocityY
                ),
                fcVelocityZStr = String.format(
                    Locale.US,
                    " %.3f",
                    flightControllerTelemetry.fcVelocityZ
                ),
                surveyCornerStartIndexStr = String.format(
                    Locale.US,
                    " %d",
                    missionState.targetRouteLocationIndex
                ),
                surveyCornerTargetIndexStr = String.format(
                    Locale.US,
                    " %d",
                    missionState.targetRouteLocationIndex
                ),
                targetWPIndexStr = String.format(
                    Locale.US,
                    " %d",
                    missionState.targetWaypointIndex
                ),
                cameraFocalLengthStr = String.format(
                    Locale.US,
                    " %.7f",
                    connectedCamera.focalLength
                ),
                ultrasonicHeightInMetersStr = String.format(
                    Locale.US,
                    " %.1f",
                    flightControllerTelemetry.ultrasonicHeightInMeters
                )
            )
        }.collect { collector.emit(it) }
    }
}
