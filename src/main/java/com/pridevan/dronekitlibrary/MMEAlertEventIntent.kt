/*
 * Carries alert dialog results keyed by requestId, or a kiosk login action, as one sealed type so
 * a when over it can be exhaustive.
 */
package com.pridevan.dronekitlibrary

import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.alerts.LoginKioskAction
import com.pridevan.dronekitlibrary.alerts.TextInputDialogAlertResult

sealed interface MMEAlertEventIntent {
    data class AlertEventIntent(val requestId: String, val result: DialogAlertResult) : MMEAlertEventIntent
    data class AlertTextInputEventIntent(val requestId: String, val result: TextInputDialogAlertResult) : MMEAlertEventIntent
    /**
     * Same payload as AlertEventIntent; only the case type tells the two apart.
     */
    data class DoNoShowEventIntent(val requestId: String, val result: DialogAlertResult) : MMEAlertEventIntent
    data class KioskIntent(val kioskAction: LoginKioskAction) : MMEAlertEventIntent
}
