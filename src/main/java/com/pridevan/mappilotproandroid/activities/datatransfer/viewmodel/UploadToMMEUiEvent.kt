/*
 * One-off commands for the screen, kept apart from UploadToMMEUIState. DismissAlert and
 * UpdateAlertMessage pick their alert by a request id string.
 */
package com.pridevan.mappilotproandroid.activities.datatransfer.viewmodel

import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec

sealed interface UploadToMMEUiEvent {
    data class ShowAlert(val alertSpec: AlertMessageSpec) : UploadToMMEUiEvent
    data class DismissAlert(val requestId: String) : UploadToMMEUiEvent
    data class UpdateAlertMessage(val requestId: String, val message: String) : UploadToMMEUiEvent
    data object FinishActivity : UploadToMMEUiEvent
}
