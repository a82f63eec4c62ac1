/*
 * Runs a user-started log upload: a sync intent launches startSync, which first needs a login and
 * the flight sync setting. It then builds one progress alert with a cancel button and stores it in
 * aSpec. A child coroutine runs the AirData upload, the DroneLogbook upload and flight sync in
 * that order. The three delegate callbacks rewrite that same alert with upload counts. startSync
 * cancels the child job when prompt returns the cancel button, and a successful flight sync hands
 * the login token to the review manager.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.viewmodel

import android.app.Application

import androidx.lifecycle.viewModelScope

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEViewModel
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata.AirDataDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook.DroneLogBookUploadDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAuthCoordinator
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightsync.FlightSyncDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.R

import kotlinx.coroutines.launch

/**
 * ViewModel that runs AirData and DroneLogbook uploads, then flight sync, and shows progress from
 * all three in one alert.
 */
open class CommonFlightLogsViewModel(application: Application):
    MMEViewModel(application),
    FlightSyncDelegate, AirDataDelegate, DroneLogBookUploadDelegate, CommonFlightLogsIntentSink,
        UIAlertEventGateway {

    /**
     * Set by startSync and not reset when a sync ends; the callbacks only skip their update while
     * it is null.
     */
    var aSpec: AlertMessageSpec? = null

    override fun onIntent(intent: CommonFlightLogsIntent) {
        when (intent) {
            // startSync runs in its own viewModelScope coroutine, so onIntent returns at once.
            CommonFlightLogsIntent.SyncButtonClicked.INSTANCE -> viewModelScope.launch { startSync() }
        }
    }

/******* Sync Flight Data ********/

    suspend fun startSync() {
        val authCoordinator = MMEAuthCoordinator(this)
        val authResult = authCoordinator.ensureLoggedIn("Map Pilot Pro requires Login information.")
        // A null result means no login was obtained, so no alert is shown and nothing is uploaded.
        if (authResult == null) { return }

        // The whole sync, including the AirData and DroneLogbook uploads, is skipped when this
        // setting is false.
        if (!MMEUserDefaults.instance.getBoolValue("settingFlightSync")) {
            return
        }

      val title =  context.resources.getString(R.string.flight_sync_currently_syncing_alert_message)
        val msg = context.resources.getString(R.string.initiating_sync_alert_message)
        val cbText = context.resources.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)

        val syncButton = AlertButtonSpec(id = "cancel", title = cbText)

        // The button id must equal the id in the DialogAlertResult.Button that startSync compares
        // against after prompt.
        val aSpec = AlertMessageSpec(requestId = "syncAirData", title = title, message = msg, buttons = listOf(syncButton))
        this.aSpec = aSpec
        // Registered so flightSyncUpdate reports each uploaded flight in this alert.
        MMEApplication.instance.flightSync.delegate = this

        // The job is launched before prompt, so the uploads run while the alert is on screen.
        val job =  viewModelScope.launch {
            // The logs go to AirData and DroneLogbook before flight sync, which may delete synced logs.
            syncAirData()
            syncDroneLogbook()
            val result = MMEApplication.instance.flightSync.syncFlightData()
            // A non-null result is an error. The progress alert is replaced by an error alert.
            if (result != null) {
                //Error.
                dismissSpec(aSpec)
                val errTitle =  context.resources.getString(R.string.flight_sync_error_alert_title)
                val errSpec = AlertMessageSpec(
                    message = "There was an error syncing your flight logs to MME.",
                    title = errTitle)
                prompt(errSpec)
            }

            dismissSpec(aSpec)
            // uploadSuccess reflects only the flight sync result; the AirData and DroneLogbook
            // uploads return nothing that is checked here.
            syncStopped(uploadSuccess = result == null, token = authResult.token)
        }
        // Only the cancel button's result cancels the job; any other result leaves the uploads
        // running.
        if (prompt(aSpec) == DialogAlertResult.Button("cancel")) job.cancel()
    }

    private suspend fun syncStopped(uploadSuccess: Boolean, token:String) {
        // The review manager is called only after a flight sync with no error.
        if (!uploadSuccess) { return }
        MMEApplication.instance.appStoreReviewManager.syncedFileManager(context, MapPilotBuildDate.appVersion, token, this)
    }


/*********  Delegate  **************/

    override fun flightSyncUpdate(current: Int, expected: Int, name: String?) {
        // Copied into a local so the launched update targets the alert that was current when the
        // callback arrived.
        val aSpec = aSpec ?: return
        viewModelScope.launch {
            // The two counts fill the resource's format arguments in order, current first, and
            // title null is passed to updateSpec.
            val message = context.resources.getString(R.string.flight_sync_file_update_alert_message, current, expected)
            updateSpec(aSpec, title = null, message = message)
        }
    }

    private suspend fun syncAirData() {
        // Without a stored AirData token the step is skipped and the alert keeps its flight sync
        // title.
        if (MMEApplication.instance.airData.token == null) {
            return
        }
        val aSpec = aSpec ?: return
        val title = context.resources.getString(R.string.currently_syncing_with_airdata)
       val msg = context.resources.getString(R.string.initiating_sync_alert_message)
        updateSpec(aSpec, title = title, message = msg)
        MMEApplication.instance.airData.delegate = this
        val mdl = MMEApplication.instance.missionDataLogger
        // The logger's CSV infos are given to AirData before uploadFiles, so the upload covers
        // files recorded earlier.
        val csvInfos = mdl.getCSVInfos()
        MMEApplication.instance.airData.addPriorFilesFromCSVInfos(csvInfos)

        MMEApplication.instance.airData.uploadFiles()
    }

    private suspend fun syncDroneLogbook() {
        // Unlike syncAirData, this step sets no title up front; the alert text changes only when
        // dlbCSVUploadProgress first fires.
        if (MMEApplication.instance.droneLogBook.DLBEmail == null) {
            return
        }

        MMEApplication.instance.droneLogBook.uploadDelegate = this
        val mdl = MMEApplication.instance.missionDataLogger
        val csvInfos = mdl.getCSVInfos()
        MMEApplication.instance.droneLogBook.addPriorFilesFromCSVInfos(csvInfos)

        MMEApplication.instance.droneLogBook.uploadFiles()
    }

/*********  Airdata Delegate  **************/

    override fun adLogUploadedProgress(uploaded: Int, expected: Int) {
        val aSpec = aSpec ?: return
        viewModelScope.launch {
            val title = context.resources.getString(R.string.currently_syncing_with_airdata)
            // uploaded and expected fill the AirData format string in that order.
            val message = context.resources.getString(R.string.airdata_file_update_alert_message, uploaded, expected)
            updateSpec(aSpec, title = title, message = message)
        }
    }

/*********  DroneLogbook Delegate  **************/

    override fun dlbCSVUploadProgress(uploaded: Int, expected: Int) {
        val aSpec = aSpec ?: return
        viewModelScope.launch {
            // The title is the general flight sync string, while the message carries the
            // DroneLogbook counts.
            val title = context.resources.getString(R.string.flight_sync_currently_syncing_alert_message)
            val message = context.resources.getString(R.string.dronelogbook_file_update_alert_message, uploaded, expected)
            updateSpec(aSpec, title = title, message = message)
        }
    }

}
