/*
 * Routes each flight control panel intent either to a matching button handler on the controller or
 * to a direct update of the shared NewMissionUIState held in uiMissionStateStore. Seven button
 * intents call their handler methods. The two slide intents only set flightControlPanelIsOpen.
 * Being suspend, the function runs from a coroutine.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.viewmodel

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionUIState

internal suspend fun FlightControlPanelController.handleIntent(intent: FlightControlPanelIntent) {
    // Each branch matches the intent by equality against a singleton INSTANCE. Only the slide
    // intents are handled here rather than in a controller method.
    when(intent) {
        FlightControlPanelIntent.ExportClicked.INSTANCE -> { onExportButton() }
        FlightControlPanelIntent.PauseClicked.INSTANCE -> { onPauseButton() }
        FlightControlPanelIntent.ResumeClicked.INSTANCE -> { onResumeButton() }
        FlightControlPanelIntent.RTHClicked.INSTANCE -> { onReturnHomeButton() }
        FlightControlPanelIntent.TakeOffClicked.INSTANCE -> { onTakeOffButton() }
        FlightControlPanelIntent.UploadClicked.INSTANCE -> { onUploadButton() }
        FlightControlPanelIntent.SimulateClicked.INSTANCE -> { onSimButton() }
        FlightControlPanelIntent.SlideClosed.INSTANCE -> {
            // Only flightControlPanelIsOpen changes; copy keeps every other field of the current state, so a
            // repeated close leaves the state as it was.
            uiMissionStateStore.updateNewMissionUiState { currentUiState: NewMissionUIState ->
                currentUiState.copy(
                    flightControlPanelIsOpen = false
                )
            }
        }
        // This mirrors the close case with true, so opening a panel that is already open writes an
        // equal state.
        FlightControlPanelIntent.SlideOpen.INSTANCE -> {
            uiMissionStateStore.updateNewMissionUiState { currentUiState: NewMissionUIState ->
                currentUiState.copy(
                    flightControlPanelIsOpen = true
                )
            }
        }
    }
}
