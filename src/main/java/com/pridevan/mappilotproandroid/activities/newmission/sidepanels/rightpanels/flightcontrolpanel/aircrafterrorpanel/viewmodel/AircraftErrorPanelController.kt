/*
 * Holds the aircraft error panel's state in a StateFlow and turns button intents into new states.
 * Open and clear read whichever diagnostics controller is in diagnosticsFlow at the moment of the
 * tap, so the panel does not follow later diagnostics until another intent arrives. Views observe
 * uiState and send taps back through onIntent.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.aircrafterrorpanel.viewmodel

import android.app.Application
import com.pridevan.dronekitlibrary.mmeproduct.components.diagnostics.MMEDiagnosticController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AircraftErrorPanelController(
    private val appContext: Application,
    private val scope: CoroutineScope,
    private val diagnosticsFlow: StateFlow<MMEDiagnosticController?>,
) {

    private val _uiState = MutableStateFlow(AircraftErrorPanelUIState())
    val uiState = _uiState.asStateFlow()

    /**
     * Intents are matched by their singleton INSTANCE; any other value falls through to the empty
     * else branch and changes nothing.
     */
    fun onIntent(intent: AircraftErrorPanelIntent) = when(intent) {
        AircraftErrorPanelIntent.OnDoneButton.INSTANCE -> onDoneButton()
        AircraftErrorPanelIntent.OnClearButton.INSTANCE -> onClearButton()
        AircraftErrorPanelIntent.OnOpenButton.INSTANCE -> onOpenButton()
        else -> {}
    }


    /**
     * Open toggles, so a second press hides the panel. It shows the controller's diagnostics as they are now.
     */
    private fun onOpenButton() {
        // With no diagnostics controller, the previous lists stay and only visibility flips; for
        // example, a hidden panel with three errors becomes visible with the same three.
        val diagnosticController = diagnosticsFlow.value
        _uiState.update { state ->
            state.copy(
                isVisible = !state.isVisible,
                loggedErrors = diagnosticController?.loggedErrors?.toList() ?: state.loggedErrors,
                timeStamps = diagnosticController?.timeStamps?.toMap() ?: state.timeStamps,
                errorsAndCounts = diagnosticController?.errorsAndCounts?.toMap() ?: state.errorsAndCounts
            )
        }
    }

    private fun onDoneButton()
    {
        _uiState.update { state ->
            state.copy(
                isVisible = false
            )
        }
    }



    /**
     * Resets the diagnostics controller, then shows the panel with whatever it holds afterwards;
     * with no controller, nothing is reset and the state, including visibility, stays unchanged.
     */
    private fun onClearButton()
    {
        val diagnosticController = diagnosticsFlow.value
        diagnosticController?.reset()

        if(diagnosticController!=null)
        {
            _uiState.update { state ->
                state.copy(
                    isVisible = true,
                    loggedErrors = diagnosticController.loggedErrors,
                    timeStamps = diagnosticController.timeStamps,
                    errorsAndCounts = diagnosticController.errorsAndCounts
                )
            }
        }
    }







}
