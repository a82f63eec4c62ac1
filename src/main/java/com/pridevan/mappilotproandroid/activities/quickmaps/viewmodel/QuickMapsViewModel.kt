/*
 * Drives the QuickMaps screen by loading the mission logs that have photos and following the
 * aircraft's media manager to learn which missions can download. It turns user intents into
 * downloads, navigation or finishing the screen. State goes out through uiState and one-off
 * commands through uiEvents. A download reloads the logs afterwards, which also clears the
 * progress bar it raised.
 */
package com.pridevan.mappilotproandroid.activities.quickmaps.viewmodel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEViewModel
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.alerts.UIAlertEvent
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mmeproduct.components.mediamanager.MMEDroneMediaManager
import com.pridevan.mappilotproandroid.SampleDataSetHandler
import com.pridevan.mappilotproandroid.activities.quickmaps.quickmap.QuickMapActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class QuickMapsViewModel(application: Application) : MMEViewModel(application) {

    private val pendingAlerts = mutableMapOf<String, CompletableDeferred<DialogAlertResult>>()

    /** The QuickMaps UI state. */
    private var _uiState = MutableStateFlow(QuickMapsUiState())
    val uiState: StateFlow<QuickMapsUiState> = _uiState.asStateFlow()

    /** The QuickMaps UI events. */
    private var _uiEvents = MutableSharedFlow<QuickMapsUiEvent>()
    val uiEvents: SharedFlow<QuickMapsUiEvent> = _uiEvents.asSharedFlow()

    /**
     * The connected aircraft's media manager, null while none is connected.
     */
    val mediaManagerFlow: StateFlow<MMEDroneMediaManager?> = MMEApplication.instance.productHandler.mediaManagerFlow

    init {
        // The spinner shows until loadMissionDataLogs finishes. The launches below run at the same
        // time, and update copies the latest state, so neither overwrites the other's fields.
        _uiState.update { it.copy(progressBarVisible = true) }
        viewModelScope.launch { loadMissionDataLogs() }

        // the aircraft's photos, matched to the missions, decide which rows can download
        viewModelScope.launch {
            mediaManagerFlow.collect { manager ->
                val collections = manager?.findMissionDataCollections() ?: emptyList()
                val label = if (manager == null) "No drone connected" else "Drone Connected"
                _uiState.update { it.copy(aircraftMissionDataCollections = collections, droneStatusLabelText = label) }
            }
        }
    }

    /** The missions that have photos, with the sample data set. */
    private suspend fun loadMissionDataLogs() {
        // The sample set is made before the logs are read, so it is among them; logs with zero
        // photos are then dropped.
        SampleDataSetHandler().makeSampleDataSet(context)
        val logs = MMEApplication.instance.missionDataLogger.getMissionDataLogs(true).filter { it.getPhotosCount() > 0 }
        _uiState.update { it.copy(missionDataLogs = logs, progressBarVisible = false) }
    }

    /**
     * Each intent runs in its own coroutine, so a long download does not hold up a later back or
     * upload intent.
     */
    fun onIntent(intent: QuickMapsIntent) {
        viewModelScope.launch {
            when (intent) {
                is QuickMapsIntent.WantsToDownload -> wantsToDownload(intent.missionDataLog)
                is QuickMapsIntent.WantsToUpload -> sendEvent(UIAlertEvent.StartActivity(
                    Intent(context, QuickMapActivity::class.java).putExtra("MissionUUID", intent.missionDataLog.missionUUID)))
                is QuickMapsIntent.WantsToGoBack -> _uiEvents.emit(QuickMapsUiEvent.FinishActivity)
            }
        }
    }

    /** Downloads the mission's low-res photos and thumbnails, which the quick map is made from. */
    private suspend fun wantsToDownload(log: MissionDataLog) {
        // Returns without showing progress when no drone is connected or the aircraft has no
        // collection with this mission's UUID.
        val manager = mediaManagerFlow.value ?: return
        val collection = uiState.value.aircraftMissionDataCollections.firstOrNull { it.missionUUID == log.missionUUID } ?: return
        _uiState.update { it.copy(progressBarVisible = true) }
        // Each download is awaited until it reports finished, so the low-res photos complete
        // before thumbnails start, and a null flow skips that step.
        manager.downloadLowRes(viewModelScope, collection, log)?.first { it.finished }
        manager.downloadThumbnail(viewModelScope, collection, log)?.first { it.finished }
        loadMissionDataLogs()
    }

}
