/*
 * Prepares a new flight log just before a flight starts and announces it to the sync and logging
 * services. It first records drone, remote controller and device details on the controller's
 * writer. It then assigns a fresh flight ID, plus a mission ID if none exists, and builds the CSV
 * file name and path. Only after that does it hand the IDs, route and camera data to flight sync,
 * the mission data logger, the drone logbook and AirData. The functions are extensions on
 * FlightLoggerController and share its writer, name, logFilePath and missionStateStore, so
 * preProcessLog's call order matters.
 */
package com.pridevan.mappilotproandroid.activities.newmission.flightlogger

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemoteController
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.DeviceUtilities
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.MapPilotBuildDate

import java.util.Date
import java.util.Locale
import java.util.UUID

import timber.log.Timber

suspend fun FlightLoggerController.preProcessLog(
    currentLocation: MMELocation,
    boundary: List<MMELocation>,
    missionPlanUUID: String,
    drone: MMEDrone,
    remoteController: MMERemoteController?,
    camera: MMECamera,
    flight: MMEFlight
) {
    Timber.tag("angel").d("FlightLogPreProcessor: preProcessLog()")
    // Runs before handleFlightSyncs because the sync step reads the flight and mission IDs from
    // the state store and the name and logFilePath fields, and all of these are set here.
    determineDroneSpecificInformation(drone, remoteController)
    generateFlightLoggerInformation(currentLocation, boundary, missionPlanUUID)
    handleFlightSyncs(currentLocation, boundary, missionPlanUUID, flight, drone, camera)
}

suspend fun FlightLoggerController.handleFlightSyncs(
    currentLocation: MMELocation,
    boundary: List<MMELocation>,
    missionPlanUUID: String,
    flight: MMEFlight,
    drone: MMEDrone,
    camera: MMECamera
) {
    // Takes one snapshot of the state after the IDs were written, so every sync call below sees
    // the same flight number and UUIDs.
    val missionState = missionStateStore.missionStateFlow.value
    handleFlightSync(currentLocation, boundary, missionPlanUUID, flight, missionState, drone, camera)
    tellDroneLogbookFileWasCreated()
    tellAirDataFileWasCreated()
}

private fun FlightLoggerController.determineDroneSpecificInformation(
    drone: MMEDrone?,
    remoteController: MMERemoteController?
) {

    // Falls back to "NA" when no drone is given.
    writer.droneNameCSV = drone?.droneName ?: "NA"

    val app = MMEApplication.instance
    val appV = app.subscriptionTierManager.shortTierStr
    val mppV = MapPilotBuildDate.appVersion
    val mppB = MapPilotBuildDate.appBuildNumber
    // Builds a single line of the form "MPP_<tier>_<version>_<build> / Device: <device name> / <OS
    // version>".
    writer.appVersion = "MPP_${appV}_${mppV}_${mppB} / Device: ${DeviceUtilities.getDeviceName()} / ${DeviceUtilities.getOSVersion()}"

    val rcModelName = remoteController?.name
    // A missing controller or a null name both give "rcmodel: NA".
    rcModelName?.let {
        addNewDJIDiagnosticStr("rcmodel: $it")
    } ?: addNewDJIDiagnosticStr("rcmodel: NA")

    val rcFirmwareVersion = remoteController?.firmwareVersionStr
    rcFirmwareVersion?.let {
        addNewDJIDiagnosticStr("rcfv: $it")
    } ?: addNewDJIDiagnosticStr("rcfv: NA")

    // Locale.US keeps a decimal point whatever the device language, so 7.6 GB total and 3.2 GB
    // available gives "7.6t / 3.2aGB".
    addNewDJIDiagnosticStr(
        String.format(
            Locale.US,
            "%.1ft / %.1faGB",
            DeviceUtilities.getTotalRamGB(context),
            DeviceUtilities.getAvailableRamGB(context)
        )
    )
}

private fun FlightLoggerController.generateFlightLoggerInformation(
    currentLocation: MMELocation,
    boundary: List<MMELocation>,
    missionPlanUUID: String
) {

    // Each call makes a new uppercase flight ID, so every flight gets its own ID even within one
    // mission.
    val flightUUID = UUID.randomUUID().toString().uppercase()
    missionStateStore.updateMissionStateFlow { it.copy(flightUUID = flightUUID) }

    addNewAppTip("FlightID: $flightUUID")

    // The mission ID is created only when absent, so later flights of the same mission keep the ID
    // from the first flight.
    if (missionStateStore.missionStateFlow.value.missionUUID == null) {
        val missionUUID = UUID.randomUUID().toString().uppercase()
        missionStateStore.updateMissionStateFlow { it.copy(missionUUID = missionUUID) }
    }
    Timber.tag("angel").d("FlightLogPreProcessor: preProcessLog() flightUUID = ${missionStateStore.missionStateFlow.value.flightUUID}, missionUUID = ${missionStateStore.missionStateFlow.value.missionUUID}")


    val dateString = DateHandler.logStringFromDate(Date())
    // The base name carries the current date string, as in "MapPilot-<date>.csv".
    name = "MapPilot-$dateString.csv"

    val useFilePrefix = MMEUserDefaults.instance.getBoolValue("csvLogFilePrefixUseToggle")
    // The prefix is joined with no separator, so "Farm_" gives "Farm_MapPilot-<date>.csv". If the
    // toggle is on but no prefix is stored, the base name stays.
    if (useFilePrefix) {
        val filePrefix = MMEUserDefaults.instance.getStringValue("csvLogFilePrefixSetting")
        filePrefix?.let {
            name = "${it}MapPilot-$dateString.csv"
        }
    }

    // The docs path and the name are joined by plain concatenation, with no separator added here.
    logFilePath = MMEFileUtilities.docsPath + name
    Timber.tag("angel").d("FlightLogPreProcessor: preProcessLog() logFilePath = $logFilePath")

    addNewAppTip("MissionID: " + (missionStateStore.missionStateFlow.value.missionUUID ?: ""))

    addNewAppTip("MissionPlanUUID: $missionPlanUUID")
}

private suspend fun FlightLoggerController.handleFlightSync(
    currentLocation: MMELocation,
    boundary: List<MMELocation>,
    missionPlanUUID: String,
    flight: MMEFlight,
    missionState: MMEMissionState,
    drone: MMEDrone,
    camera: MMECamera
) {
    val isFSEnabled = MMEUserDefaults.instance.getBoolValue("settingFlightSync")
    // When flight sync is off, nothing is sent to flightSync or to the mission data logger.
    if (!isFSEnabled) return

    val missionType = flight.routeSpecifications.userSurveyParameters.missionType
    val geofenceNOGO = flight.greenLocation
    val geofenceGO = flight.redLocation
    // Zoom information is requested only for linear and spot missions.
    val isZoomInformationNeeded = missionType in listOf(MMEMissionType.LINEAR, MMEMissionType.SPOT)
    // Any mission type not listed here is reported as "normal".
    val missionTypeStr = when (missionType) {
        MMEMissionType.LINEAR -> "linear"
        MMEMissionType.GRID -> "grid"
        MMEMissionType.SAMPLING -> "sampling"
        MMEMissionType.SPOT -> "spot"
        MMEMissionType.VERTICAL -> "vertical"
        MMEMissionType.ORBIT -> "orbit"
        else -> "normal"
    }

    // Waypoints are only sent along with the first flight of a mission
    var initialWaypointSet = mutableListOf<MMELocation>()
    if (missionState.flightNumber == 1) {
        // On every later flight an empty list is sent instead of the waypoints.
        initialWaypointSet = flight.waypoints.map { it.location }.toMutableList()
    }

    // A missing flight or mission ID is sent as an empty string rather than null.
    MMEApplication.instance.flightSync.flightUploaded(
        boundary.toMutableList(),
        geofenceNOGO,
        geofenceGO,
        flight.routeSpecifications.boundaryLocations.toMutableList(),
        missionState.flightNumber,
        missionState.flightUUID ?: "",
        missionState.missionUUID ?: "",
        missionPlanUUID,
        isZoomInformationNeeded,
        name,
        missionTypeStr,
        initialWaypointSet
    )


    val missionDataLogger = MMEApplication.instance.missionDataLogger
    missionDataLogger.sync(false)
    // Passes the route, the survey parameters and the camera sensor size in pixels. The data
    // capture format defaults to "images" when no setting is stored.
    missionDataLogger.flightStarted(
        missionState.flightUUID ?: "",
        missionState.missionUUID ?: "",
        missionPlanUUID,
        missionState.takeOffElevation,
        currentLocation,
        flight.routeSpecifications.boundaryLocations.toMutableList(),
        flight.routeSpecifications.route.toMutableList(),
        missionType.rawValue,
        missionState.isTerrainAdjusted,
        flight.routeSpecifications.userSurveyParameters.surveyAltitude,
        flight.routeSpecifications.userSurveyParameters.alongTrackOverlap,
        flight.routeSpecifications.userSurveyParameters.acrossTrackOverlap,
        flight.routeSpecifications.surveySpeed,
        flight.routeSpecifications.userSurveyParameters.isActiveConnect,
        camera.sensorXPixels.toInt(),
        camera.sensorYPixels.toInt(),
        camera.settingsNumber,
        MMEUserDefaults.instance.getStringValue("dataCaptureFormat") ?: "images",
        drone.droneName
    )
    // Links the CSV file name to this flight's IDs and the mission plan.
    missionDataLogger.csvStarted(
        missionState.flightUUID ?: "",
        missionState.missionUUID ?: "",
        missionPlanUUID,
        name
    )
}

private suspend fun FlightLoggerController.tellDroneLogbookFileWasCreated() {
    // Tells the drone logbook about the file only when an email is stored for it.
    if (MMEApplication.instance.droneLogBook.DLBEmail != null) {
        MMEApplication.instance.droneLogBook.logFileCreated(logFilePath)
    }
}

private suspend fun FlightLoggerController.tellAirDataFileWasCreated() {
    // Tells AirData about the file only when a token is present.
    if (MMEApplication.instance.airData.token != null) {
        MMEApplication.instance.airData.logFileCreated(logFilePath)
    }
}
