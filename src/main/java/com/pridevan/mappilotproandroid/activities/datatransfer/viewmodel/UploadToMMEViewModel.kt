package com.pridevan.mappilotproandroid.activities.datatransfer.viewmodel

import android.app.Application
import android.content.Intent
import com.pridevan.dronekitlibrary.MMEViewModel
import androidx.lifecycle.viewModelScope
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.alerts.UIAlertEvent
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAuthCoordinator
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.mmeproduct.components.mediamanager.MMEDroneMediaManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.SampleDataSetHandler
import com.pridevan.mappilotproandroid.activities.datatransfer.missionimagesactivity.MissionImagesActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

class UploadToMMEViewModel (application: Application) : MMEViewModel(application) {

    private val _uiState = MutableStateFlow(UploadToMMEUIState())
    val uiState: StateFlow<UploadToMMEUIState> = _uiState.asStateFlow()
    /**
     * With no replay and no buffer, emit() suspends until every current collector takes the event.
     * An event emitted while nothing is collecting is dropped.
     */
    private val _uiEvents = MutableSharedFlow<UploadToMMEUiEvent>()

    val uiEvents: SharedFlow<UploadToMMEUiEvent> = _uiEvents.asSharedFlow()

    /**
     * One entry per alert still on screen, keyed by its requestId. prompt() adds the entry before
     * showing the alert and removes it once the alert resolves, so a key is present only while its
     * prompt() call is suspended.
     */
    private val pendingAlerts = mutableMapOf<String, CompletableDeferred<DialogAlertResult>>()

    val cameraControllerFlow = MMEApplication.instance.productHandler.cameraControllerFlow
    val mediaManagerFlow = MMEApplication.instance.productHandler.mediaManagerFlow

    init {
        //load sample flights if we haven't already
        _uiState.update { it.copy(progressBarVisible = true) }
        viewModelScope.launch {
            // Sample data is created first so the sample missions appear in the log list read on
            // the next line.
            SampleDataSetHandler().makeSampleDataSet(application)
            val missionDataLogs = getCleanMissionLogsWithProcessingInfo()
            _uiState.update { it.copy(missionDataLogs = missionDataLogs, progressBarVisible = false) }
        }

        // whenever mediaManagerFlow changes then update aircraftMissionDataCollections
        viewModelScope.launch {
            mediaManagerFlow.collect { manager ->
                if (manager == null) {
                    _uiState.update { it.copy(aircraftMissionDataCollections = emptyList(), droneStatusLabelText = "No drone connected") }
                } else {
                    val collections = manager.findMissionDataCollections() ?: emptyList()
                    _uiState.update { it.copy(aircraftMissionDataCollections = collections, droneStatusLabelText = "Drone Connected") }
                }
            }
        }
    }

    fun onIntent(intent: UploadToMMEIntent) {
        when (intent) {
            is UploadToMMEIntent.UploadToMMEAlertResult -> {
                // Resume whichever alert is waiting on this requestId
                pendingAlerts[intent.requestId]?.complete(intent.result)
            }
            is UploadToMMEIntent.WantsToDownload -> viewModelScope.launch { wantsToDownload(intent.missionDataLog) }
            is UploadToMMEIntent.WantsToUpload -> viewModelScope.launch { wantsToUpload(intent.missionDataLog) }
            is UploadToMMEIntent.WantsToGoBack -> viewModelScope.launch { _uiEvents.emit(UploadToMMEUiEvent.FinishActivity) }
        }
    }

    suspend fun getCleanMissionLogsWithProcessingInfo(): List<MissionDataLog> {
        // The log scan, directory creation and file writes run on the IO dispatcher, off the
        // caller's thread.
        return withContext(Dispatchers.IO) {
            val logs = MMEApplication.instance.missionDataLogger.getMissionDataLogs(true)

            val cleanedLog = mutableListOf<MissionDataLog>()
            for (log in logs) {
                // Logs with zero photos are left out of the returned list entirely, and no folders
                // are created for them.
                if (log.getPhotosCount() > 0) { // ignore mission data logs without images
                    cleanedLog.add(log)

                    // if the mission folder doesn't exist yet, create it along with its processing info file
                    if (!File(MMEFileUtilities.getDataTransferMissionFolderPath(log.missionUUID)).exists()) {
                        //make the folders
                        File(MMEFileUtilities.getDataTransferMissionFolderPath(log.missionUUID)).mkdirs()
                        File(MMEFileUtilities.getDataTransferFolderPathMissionFullRes(log.missionUUID)).mkdirs()
                        File(MMEFileUtilities.getDataTransferFolderPathMissionLowRes(log.missionUUID)).mkdirs()
                        File(MMEFileUtilities.getDataTransferFolderPathMissionThumbnails(log.missionUUID)).mkdirs()
                        // first() and last() throw NoSuchElementException when flights is empty.
                        // The name combines the first flight's start date and time with the last
                        // flight's end time.
                        val friendlyName =
                            "${log.flights.first().getStartDateStr()}, ${log.flights.first().getStartTimeStr()} - ${log.flights.last().getEndTimeStr()}"

                        Timber.tag("QUAD")
                            .d("writing missionuuid: ${log.missionUUID} with friendly name: $friendlyName")
                        // The info starts with an empty image map, both counters at 0 and the flag
                        // false.
                        val old = MissionImagesProcessingInfo(
                            LinkedHashMap(),
                            log.imageXResolution,
                            log.imageYResolution,
                            log.missionUUID,
                            log.alongTrackOverlap,
                            friendlyName,
                            0,
                            0,
                            false,
                            log.cameraType
                        )
                        val filePath =
                            MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(
                                log.missionUUID
                            )
                        old.writeToFile(filePath)
                    }
                }
            }
            return@withContext cleanedLog
        }
    }

    private suspend fun wantsToUpload(log: MissionDataLog) {

        Firebase.crashlytics.log("onMissionDataLogUploadButton")
        // the stored login, or the login kiosk when there is none or it is known to be invalid
        val auth = MMEAuthCoordinator(this).ensureLoggedIn("Uploading images requires logging in.") ?: return
        val intent = Intent(context, MissionImagesActivity::class.java)
        intent.putExtra("friendlyName", "${log.flights.first().getStartDateStr()}, ${log.flights.first().getStartTimeStr()} - ${log.flights.last().getEndTimeStr()}")
        intent.putExtra("token", auth.token)
        intent.putExtra("userUUID", auth.userUUID)
        intent.putExtra("MissionUUID", log.missionUUID)
        sendEvent(UIAlertEvent.StartActivity(intent))
    }

    private suspend fun wantsToDownload(log: MissionDataLog) {

        if (mediaManagerFlow.value == null) {
            // make an alertMessageSpec from the one time alert data and prompt that as a non-loading alert
            val alertSpec = AlertMessageSpec(
                requestId = UUID.randomUUID().toString(),
                title = MMEApplication.instance.resources.getString(R.string.data_transfer_download_error),
                message = MMEApplication.instance.resources.getString(R.string.data_transfer_requires_aircraft),
                buttons = listOf(AlertButtonSpec().makeOkButton())
            )
            // prompt() suspends until the user answers, so this return runs only after the alert
            // is dismissed.
            prompt(alertSpec)
            return
        }

        // deny the download if the overlap is < 30% and the mission starts above 60 degrees latitude
        if (log.alongTrackOverlap < 30 || log.acrossTrackOverlap < 30) {
            if (log.flights[0].startLat > 60) {
                val alertSpec = AlertMessageSpec(
                    requestId = UUID.randomUUID().toString(),
                    title = MMEApplication.instance.resources.getString(R.string.flat_map_north_60_error_title),
                    message = MMEApplication.instance.resources.getString(R.string.flat_map_north_60_error_message),
                    buttons = listOf(AlertButtonSpec().makeOkButton())
                )
                prompt(alertSpec)
                return
            }
        }

        _uiState.update { it.copy(keepScreenOn = true) }

        //get the mission data collection for the tapped MissionDataLog
        val collection = uiState.value.aircraftMissionDataCollections.firstOrNull { it.missionUUID == log.missionUUID }

        if (collection == null) {
            val title = MMEApplication.instance.resources.getString(R.string.data_transfer_download_error)
            val message = MMEApplication.instance.resources.getString(R.string.data_transfer_no_found_images)
            val cancel = MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)
            val buttons = listOf(AlertButtonSpec("cancel", cancel))
            // make an alertMessageSpec from the one time alert data and prompt that as a non-loading alert
            val spec = AlertMessageSpec(
                requestId = UUID.randomUUID().toString(),
                title = title,
                message = message,
                buttons = buttons
            )
            prompt(spec)
            _uiState.update { it.copy(keepScreenOn = false) }

        } else {
            Timber.tag("TESTINGMedia").d("DataTransferActivity: found a collection")

            // make an alertMessageSpec showing the download progress
            val spec = AlertMessageSpec(
                requestId = UUID.randomUUID().toString(),
                title = MMEApplication.instance.resources.getString(R.string.data_transfer_downloading_status_ellipse),
                message = "0/0",
                buttons = listOf(AlertButtonSpec("cancel", MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)))
            )

            val downloadScope = CoroutineScope(viewModelScope.coroutineContext + Job(viewModelScope.coroutineContext[Job]))

            // the progress alert stays up while the photos download; its cancel button stops the download
            viewModelScope.launch {
                if (prompt(spec) == DialogAlertResult.Button("cancel")) {
                    downloadScope.cancel()
                    _uiState.update { it.copy(keepScreenOn = false) }
                }
            }

            val flow = mediaManagerFlow.value!!.downloadFullRes(

                downloadScope,
                collection,
                log,
            )
            // Progress is collected in a child scope of viewModelScope, so collection stops when the
            // ViewModel is cleared. Each emission replaces the "0/0" text with current/total, for example
            // "3/40".
            downloadScope.launch {
                flow?.collect {amount ->
                    // there's a new amount emitted
                    _uiEvents.emit(
                        UploadToMMEUiEvent.UpdateAlertMessage(
                            spec.requestId,
                            "${amount.current}/${amount.total}"
                        )
                    )
                    if (amount.finished) {
                        _uiEvents.emit(UploadToMMEUiEvent.DismissAlert(spec.requestId))
                        _uiState.update { it.copy(keepScreenOn = false)}
                        MMEApplication.instance.appStoreReviewManager.mediaDownloaded(context, MapPilotBuildDate.appVersion,
                            MMEAccountManager.instance.getStoredToken() ?: "", this@UploadToMMEViewModel)
                        cancel()
                    }
                }
            }
        }
    }

    /*
    Consumes a spec, emits it to the UI to be shown, and then suspends until the UI replies
    with an UploadToMMEAlertResult intent carrying the same requestId. Returns that result.
     */

    override suspend fun prompt(spec: AlertMessageSpec): DialogAlertResult {

        // Resolve the requestId for THIS alert. If the caller didn't provide one,
        // generate it here and create a fresh spec carrying it — so the `requestId`
        // field is never an empty string in the spec the UI receives.
        val requestId: String
        val specWithId: AlertMessageSpec

        // An empty requestId gets a random UUID, so the UI can always route its reply back to this
        // call.
        if (spec.requestId.isEmpty()) {
            requestId = UUID.randomUUID().toString()
            // Copy substitutes requestId; every other field is carried over unchanged.
            specWithId = spec.copy(requestId = requestId)
        } else {
            requestId = spec.requestId
            specWithId = spec
        }

        // Register a fresh promise for this requestId, then show the alert.
        val deferred = CompletableDeferred<DialogAlertResult>()

        // The deferred must be registered before the ShowAlert event goes out. Otherwise a reply
        // that arrives quickly could find no entry, be ignored, and leave await() suspended.
        pendingAlerts[requestId] = deferred
        _uiEvents.emit(UploadToMMEUiEvent.ShowAlert(specWithId))
        try {
            // Suspends right here until the matching UploadToMMEAlertResult intent arrives.
            return deferred.await()
        } finally {
            // Remove the pending entry once the alert has resolved so the map stays clean.
            pendingAlerts.remove(requestId)
        }
    }


}
