package com.pridevan.mappilotproandroid.activities.quickmaps.viewmodel

import android.app.Application
import com.pridevan.dronekitlibrary.MMEViewModel
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.mmeproduct.components.mediamanager.MMEDroneMediaManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class QuickMapsViewModel(application: Application) : MMEViewModel(application) {

    private val pendingAlerts = mutableMapOf<String, CompletableDeferred<DialogAlertResult>>()

    /** The QuickMaps UI state. */
    private var _uiState = MutableStateFlow(QuickMapsUiState())
    val uiState: StateFlow<QuickMapsUiState> = _uiState.asStateFlow()

    /** The QuickMaps UI events. */
    private var _uiEvents = MutableSharedFlow<QuickMapsUiEvent>()
    val uiEvents: SharedFlow<QuickMapsUiEvent> = _uiEvents.asSharedFlow()

    /**
     * This stays null until a media manager is assigned.
     */
    private var _mediaManagerFlow = MutableStateFlow<MMEDroneMediaManager?>(null)
    val mediaManagerFlow: StateFlow<MMEDroneMediaManager?> = _mediaManagerFlow.asStateFlow()





    fun onIntent(intent: QuickMapsIntent) {
    }

}
