/*
 * Holds the exit panel's open state and reacts to its intents. Opening starts a coroutine on the
 * given scope that closes the panel again after 3000 ms. Closing or exiting cancels that
 * coroutine, and exiting also sends BackToMainMenu through the event gateway.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.exitpanel

import android.app.Application

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionUIAlertEventGateway
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionUiEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ExitPanelController(
    private val appContext: Application,
    private val scope: CoroutineScope,
    val eventGateway: NewMissionUIAlertEventGateway
) {
    /**
     * Only one auto-close runs at a time, because each SlideOpen cancels the previous one first.
     * For example, opening at 0 s and again at 2 s closes the panel at 5 s rather than 3 s.
     */
    private var autoCloseJob: Job? = null

    private var _uiState: MutableStateFlow<ExitPanelUIState> = MutableStateFlow(
        ExitPanelUIState()
    )
    val uiState: StateFlow<ExitPanelUIState> = _uiState

    fun onIntent(intent: ExitPanelIntent) {
        when (intent) {
            ExitPanelIntent.ExitPressed.INSTANCE -> {
                // Exiting leaves isOpen unchanged and only drops the pending timer.
                autoCloseJob?.cancel()
                autoCloseJob = null
                scope.launch {
                    eventGateway.sendEvent(NewMissionUiEvent.BackToMainMenu)
                }
            }

            ExitPanelIntent.SlideClosed.INSTANCE -> {
                autoCloseJob?.cancel()
                autoCloseJob = null
                _uiState.update { it.copy(isOpen = false) }
            }

            ExitPanelIntent.SlideOpen.INSTANCE -> {
                _uiState.update { it.copy(isOpen = true) }
                autoCloseJob?.cancel()
                // Close the panel again automatically after a short delay
                autoCloseJob = scope.launch {
                    delay(3000)
                    _uiState.update { it.copy(isOpen = false) }
                }
            }
        }
    }
}
