/*
 * One-off commands the QuickMaps screen reacts to: show an alert, change or dismiss the alert with
 * a given requestId, or finish the activity.
 */
package com.pridevan.mappilotproandroid.activities.quickmaps.viewmodel

import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec

sealed interface QuickMapsUiEvent {

    data class ShowAlert(val alertSpec: AlertMessageSpec): QuickMapsUiEvent

    data class UpdateAlertMessage(val requestId: String, val message: String): QuickMapsUiEvent

    data class DismissAlert(val requestId: String): QuickMapsUiEvent

    data object FinishActivity: QuickMapsUiEvent


}
