package com.pridevan.mappilotproandroid.activities.newmission.flightlogger

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.basemapoverlays.KMLGenerator
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAuthCoordinator
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import timber.log.Timber

suspend fun FlightLoggerController.postProcess(
    filePath: String,
    startFlightUid: String,
    lastFlightUid: String,
    missionState: MMEMissionState
) {
    convertToKML(filePath, startFlightUid, lastFlightUid, missionState)
    // The log goes to AirData and DroneLogBook before flight sync, which may delete synced logs.
    pushToAirData()
    pushToDroneLogbook()
    pushToMME(startFlightUid, missionState)
    // The flight counter changes only after every step above has returned. Whether the mission was
    // completed is read from the state at landing: the store's flag is cleared once the pilot
    // confirms the completed mission, which may come before the uploads above have finished.
    if (missionState.missionCompleted) {
        // Mission finished: start counting flights again for the next mission
        this.missionStateStore.updateMissionStateFlow {
            it.copy(missionUUID = null, flightNumber = 1)
        }
    } else {
        this.missionStateStore.updateMissionStateFlow {
            // The mission continues, so the next flight gets the next number, e.g. 2 after 1.
            it.copy(flightNumber = it.flightNumber + 1)
        }
    }
}

private suspend fun pushToMME(startFlightUid: String, missionState: MMEMissionState) {
    val mmePilot = MMEAuthCoordinator(null).ensureLoggedIn(
        "Flight Sync needs log in"
    )
    // With no logged-in pilot, the flight is neither marked finished nor synced.
    mmePilot ?: return
    val shouldWriteToMME =
        MMEUserDefaults.instance.getBoolValue("settingFlightSync")
    // Sync also needs the user's Flight Sync setting switched on.
    if (!shouldWriteToMME) return
    MMEApplication.instance.flightSync.flightFinished(
        startFlightUid,
        missionState.missionCompleted
    )
    Timber.tag("angel")
        .d("FlightLoggerController: pushToMME() syncFlightData()")
    MMEApplication.instance.flightSync.syncFlightData()
    Timber.tag("angel")
        .d("FlightLoggerController: pushToMME() syncedFlightData()")
    return
}

private suspend fun convertToKML(filePath: String, startFlightUid: String, lastFlightUid: String, missionState: MMEMissionState) {
    val kmlGenerator = KMLGenerator()
    // Replaces every ".csv" in the path, e.g. "flight_3.csv" becomes "flight_3.kml" in the same
    // folder.
    val kmlFilePath = filePath.replace(".csv", ".kml")
    val elevation = missionState.takeOffElevation
    kmlGenerator.createAtPath(
        kmlFilePath,
        filePath,
        elevation
    )
    MMEApplication.instance.missionDataLogger.let {
        it.updateFlightLastInterval(startFlightUid, lastFlightUid)
        Timber.tag("TESTINGCLEANMISSIONDAT").d("FlightLogger stop log")
        it.sync(false)
    }
    return
}

private suspend fun pushToAirData() {
    // The AirData upload is skipped unless a token is stored.
    if (MMEApplication.instance.airData.token == null) return
    MMEApplication.instance.airData.uploadFiles()
    return
}

private suspend fun pushToDroneLogbook() {
    // The Drone Logbook upload is skipped unless an email is stored.
    if (MMEApplication.instance.droneLogBook.DLBEmail == null) return
    MMEApplication.instance.droneLogBook.uploadFiles()
    return
}
