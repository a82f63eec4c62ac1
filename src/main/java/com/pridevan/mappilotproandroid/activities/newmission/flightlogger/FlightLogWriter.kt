/*
 * Writes a comma-separated flight log. startWriting appends a header line to the controller's
 * logFilePath and starts a repeating timer that turns the latest FlightLoggerState into one data
 * line per tick. stopWriting stops the timers and writes one last line. A second timer reports the
 * flight's last interval to the application's mission data logger. Public one-shot fields such as
 * appTip or the serial numbers go into the next line only and are then cleared; when a virtual
 * command state is present, some of them are refilled with virtual-control labels and, later,
 * values. All file appends run on one single-thread dispatcher, so lines never interleave.
 */
package com.pridevan.mappilotproandroid.activities.newmission.flightlogger

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMETimerSus
import com.pridevan.dronekitlibrary.operation.virtual.pathfollower.VirtualCommandState
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.Date
import java.util.Locale

class FlightLogWriter(
    val scope: CoroutineScope,
    val flightLoggerStateFlow: StateFlow<FlightLoggerState>,
    val flightLoggerController: FlightLoggerController
) {

    /**
     * Timer that produces the data lines; startWriting stops and replaces it.
     */
    var writeTimer: MMETimerSus? = null
    /**
     * appTip through batterySerialNumberTemp are one-shot values. makeDataString prints each into
     * the next line and then empties it, so a caller must set a value again for every line it
     * should appear in. The "NA" defaults therefore show only in the first data line.
     */
    var appTip = ""
    var appWarning = ""
    var diagnosticError = ""
    var droneNameCSV = ""
    var aircraftSerialNumberTemp = "NA"
    var aircraftFirmwareVersionTemp = "NA"
    var batteryFirmwareVersionTemp = "NA"
    var batterySerialNumberTemp = "NA"
    /**
     * Marks that the virtual-control labels have been emitted; after that, resetOneTimeVariables
     * writes numbers instead. startWriting resets it so every new log gets the labels again.
     */
    var doneFirstVirtualHeadLine = false
    var appVersion = ""
    var flightUUID = ""
    var missionUUID = ""
    // The thread is released when the owning scope ends.
    private val flightLogDispatcher = newSingleThreadContext("FlightLogThread").also { dispatcher ->
        scope.coroutineContext[Job]?.invokeOnCompletion { dispatcher.close() }
    }
    var endIntervalTimer: MMETimerSus? = null
    var startDate = Date()

    /**
     * Old timers are stopped and dropped before the header is written. The header write is awaited
     * before the data timer starts, so the header comes ahead of this call's data lines. The file
     * is opened for appending, not truncated, so reusing a path keeps earlier content.
     */
    suspend fun startWriting(flightUUID: String, missionUUID: String) {
        this.flightUUID = flightUUID
        this.missionUUID = missionUUID
        startDate = Date()
        doneFirstVirtualHeadLine = false
        writeTimer?.stop()
        writeTimer = null
        endIntervalTimer?.stop()
        endIntervalTimer = null
        val headerStr = getHeaderStr()
        val logFilePath = flightLoggerController.logFilePath
        writeContent(headerStr, logFilePath)
        continueWritingAfterHeader()
        startMissionDataLoggerEndIntervalUpdates()
    }

    /**
     * Writes one closing line from the state current at the moment of stopping, even if the state
     * changed after the last tick.
     */
    suspend fun stopWriting() {
        writeTimer?.stop()
        endIntervalTimer?.stop()
        val dataStr = makeDataString(flightLoggerStateFlow.value, false) ?: return
        writeContent(dataStr, flightLoggerController.logFilePath)
    }

    /**
     * isFirst becomes false once the first data line has been built.
     */
    private fun continueWritingAfterHeader() {
        var isFirst = true
        val timer = MMETimerSus(scope, flightLogDispatcher)
        writeTimer = timer
        // Each tick samples only the StateFlow's current value, so a state replaced between two
        // ticks never reaches the file.
        timer.startRepeating(100) {
            val dataStr = makeDataString(flightLoggerStateFlow.value, isFirst) ?: return@startRepeating
            isFirst = false

            withContext(flightLogDispatcher) {
                // Every data line is also echoed to the debug log, prefixed with the controller's
                // name.
                Timber.tag("charlie").d("${flightLoggerController.name}: $dataStr")
                writeContent(dataStr, flightLoggerController.logFilePath)
            }
        }
    }

    /**
     * Each tick reads flightUUID and missionUUID at that moment, so a later startWriting with new
     * UUIDs redirects the updates to the new flight.
     */
    fun startMissionDataLoggerEndIntervalUpdates() {
        val timer = MMETimerSus(scope, flightLogDispatcher)
        endIntervalTimer = timer
        timer.startRepeating(5000, 5000) {
            val missionDataLogger = MMEApplication.instance.missionDataLogger
            missionDataLogger.updateFlightLastInterval(flightUUID, missionUUID)
        }
    }

    /**
     * Data lines from makeDataString must keep the same column order as this header.
     */
    private fun getHeaderStr() =
        "Latitude, Longitude, Altitude (m), Time, Sats, Speed (m/s), Range (m), Battery (%), " +
                "Roll (deg), Pitch (deg), Yaw (deg), Images, HD Signal (%), RC Signal (%), " +
                "Battery Temp (C), Battery Voltage (mV), Battery Current (mA), Battery Energy (mAh)," +
                " Battery Capacity (mAh), Battery Discharges, flyState, timestamp (Unix), " +
                "LastUpdate (ms), radioChannel, Rc_elevator, Rc_aileron, Rc_throttle, Rc_rudder, " +
                "Rc_gyro, Dronetype, Battery_Cell1 (mV), Battery_Cell2 (mV), Battery_Cell3 (mV), " +
                "Battery_Cell4 (mV), Battery_Cell5 (mV), Battery_Cell6 (mV), Video, isFlying, " +
                "elapsedTime (ms), gimbalPitch (deg), gimbalRoll (deg), gimbalYaw (deg), " +
                "VelocityX (m/s), VelocityY (m/s), VelocityZ (m/s), GroundSmear (cm), " +
                "App Version, Aircraft Name, Aircraft Firmware, Aircraft Serial Number, " +
                "Battery Firmware, Battery Serial Number, Battery Lifetime (%), App_Tip, " +
                "App_Warning, CurrentFlightStartingIndex, CurrentFlightLastVisitedWaypoint, " +
                "PreviousFlightEndingWaypointIndex, DJIDiagnosticError, Focal Length (m), Ultrasonic Height (m)"

    // Appends one line to the log file
    private suspend fun writeContent(content: String, logFilePath: String) {
        // The file is opened in append mode, written and closed on every call, so each line is
        // flushed before the call returns and no handle stays open between ticks. Any exception,
        // such as a missing directory, is logged to Crashlytics and swallowed. That line is lost,
        // but the timers keep running.
        withContext(flightLogDispatcher) {
            val fullContent = "$content\n"
            try {
                BufferedWriter(OutputStreamWriter(FileOutputStream(File(logFilePath), true), Charsets.UTF_8), 8192)
                    .use { it.append(fullContent) }
            } catch (e: Exception) {
                Firebase.crashlytics.log("Flight Logger: Exception: ${e.message}")
            }
        }
    }

    /**
     * Builds one line in the header's column order, with fixed placeholders for HD Signal, Rc_gyro
     * and Video. As a side effect, it empties the one-shot fields after reading them and, if the
     * state has a virtualCommandState, refills some of them for the next line. Calling it twice
     * for one tick therefore loses those values.
     */
    private fun makeDataString(flightLoggerState: FlightLoggerState, isFirst: Boolean): String? {
        with(flightLoggerState) {
            var logLine = "${aircraftLocationStr}, "
            logLine += "${altitudeTemp}, "
            logLine += "${timeStr}, "
            logLine += "${numberOfSatelliteStr}, "
            logLine += "${groundSpeedTemp}, "
            logLine += "${rangeToDroneTemp}, "
            logLine += "${batteryChargeRemaining}, "
            logLine += "${acAttitudeStr}, "
            logLine += "${photoCountStr}, "
            // HD signal is not available
            logLine += " %s, ".format(Locale.US, "--")
            logLine += "${remoteControlPercentageStr}, "
            logLine += "${batteryTemperatureCStr}, "
            logLine += "${batteryVoltageStr}, "
            logLine += "${batteryCurrentAmpsStr}, "
            // batteryChargeRemaining is written a second time here. remoteControlPercentageStr
            // also appears twice, and droneNameCSV fills two columns.
            logLine += "${batteryChargeRemaining}, "
            logLine += "${batteryFullChargeCapacitymAH}, "
            logLine += "${batteryNumberOfDischarges}, "
            logLine += "${flightModeValStr}, "
            logLine += "${dateStr}, "
            logLine += "${lastUpdateMsString}, "
            logLine += "${remoteControlPercentageStr}, "
            logLine += "${remoteControlRightStickVerticalPosition}, "
            logLine += "${remoteControlRightStickHorizontalPosition}, "
            logLine += "${remoteControlLeftStickVerticalPosition}, "
            logLine += "${remoteControlLeftStickHorizontalPosition}, "
            // Rc_gyro is always 0
            logLine += " %d,".format(Locale.US, 0)
            logLine += "${this@FlightLogWriter.droneNameCSV}, "
            logLine += "${batteryCellVoltage1Str}, "
            logLine += "${batteryCellVoltage2Str}, "
            logLine += "${batteryCellVoltage3Str}, "
            logLine += "${batteryCellVoltage4Str}, "
            logLine += "${batteryCellVoltage5Str}, "
            logLine += "${batteryCellVoltage6Str}, "
            // Video is always 0
            logLine += " %d,".format(Locale.US, 0)
            logLine += "${isFlyingStr}, "
            logLine += "${elapsedTimeStr}, "
            logLine += "${gimbalPitchStr}, "
            logLine += "${gimbalRollStr}, "
            logLine += "${gimbalYawStr}, "
            logLine += "${fcVelocityXStr}, "
            logLine += "${fcVelocityYStr}, "
            logLine += "${fcVelocityZStr}, "
            logLine += "${groundSmearTemp}, "
            logLine += " %s,".format(Locale.US, this@FlightLogWriter.appVersion)
            logLine += "${this@FlightLogWriter.droneNameCSV}, "
            logLine += "${this@FlightLogWriter.aircraftFirmwareVersionTemp}, "
            logLine += "${this@FlightLogWriter.aircraftSerialNumberTemp}, "
            logLine += "${this@FlightLogWriter.batteryFirmwareVersionTemp}, "
            logLine += "${this@FlightLogWriter.batterySerialNumberTemp}, "
            logLine += "${lifetimeRemainingStr}, "
            logLine += "${this@FlightLogWriter.appTip}, "
            logLine += "${this@FlightLogWriter.appWarning}, "
            logLine += "${surveyCornerStartIndexStr}, "
            logLine += "${surveyCornerTargetIndexStr}, "
            logLine += "${targetWPIndexStr}, "
            logLine += "${this@FlightLogWriter.diagnosticError}, "
            logLine += "${cameraFocalLengthStr}, "
            logLine += "${ultrasonicHeightInMetersStr}"
            // These values are written once, then cleared
            this@FlightLogWriter.appTip = ""
            // appVersion is never refilled, so only the line built right after a caller sets it
            // carries the version.
            this@FlightLogWriter.appVersion = ""
            this@FlightLogWriter.appWarning = ""
            this@FlightLogWriter.diagnosticError = ""
            this@FlightLogWriter.droneNameCSV = ""
            this@FlightLogWriter.aircraftSerialNumberTemp = ""
            this@FlightLogWriter.aircraftFirmwareVersionTemp = ""
            this@FlightLogWriter.batteryFirmwareVersionTemp = ""
            this@FlightLogWriter.batterySerialNumberTemp = ""
            // Without a virtual command state, the one-shot columns stay empty until a caller sets
            // them again.
            val virtualCommandState = virtualCommandState ?: return logLine
            resetOneTimeVariables(virtualCommandState)
            return logLine
        }
    }

    /**
     * Reuses the emptied one-shot fields to carry virtual-control data into the next line.
     * droneNameCSV, which is printed in two columns, gets the virtual altitude;
     * aircraftFirmwareVersionTemp gets pitch, aircraftSerialNumberTemp gets roll and
     * batteryFirmwareVersionTemp gets yaw. The first call stores labels such as "v_Pitch" or
     * "a_Pitch", chosen by the IsVelocity flags. Later calls store the matching value with two
     * decimals. For example, pitchIsVelocity true with vpitch 1.5 gives "1.50"; when the flag is
     * false, apitch is used instead.
     */
    private fun resetOneTimeVariables(virtualCommandState: VirtualCommandState) {
        if (!doneFirstVirtualHeadLine) {
            droneNameCSV = "virt_altitude"
            aircraftFirmwareVersionTemp =
                if (virtualCommandState.pitchIsVelocity) "v_Pitch" else "a_Pitch"
            aircraftSerialNumberTemp =
                if (virtualCommandState.rollIsVelocity) "v_Roll" else "a_Roll"
            batteryFirmwareVersionTemp =
                if (virtualCommandState.yawIsVelocity) "v_Yaw" else "a_Yaw"
            doneFirstVirtualHeadLine = true
        } else {
            droneNameCSV =
                "%.2f".format(Locale.US, virtualCommandState.valtitude)
            aircraftFirmwareVersionTemp =
                if (virtualCommandState.pitchIsVelocity) "%.2f".format(
                    Locale.US,
                    virtualCommandState.vpitch
                ) else "%.2f".format(Locale.US, virtualCommandState.apitch)
            aircraftSerialNumberTemp =
                if (virtualCommandState.rollIsVelocity) "%.2f".format(
                    Locale.US,
                    virtualCommandState.vroll
                ) else "%.2f".format(Locale.US, virtualCommandState.aroll)
            batteryFirmwareVersionTemp =
                if (virtualCommandState.yawIsVelocity) "%.2f".format(
                    Locale.US,
                    virtualCommandState.vyaw
                ) else "%.2f".format(Locale.US, virtualCommandState.ayaw)
        }
    }

}
