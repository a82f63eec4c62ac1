/*
 * Outcomes a login kiosk reports: cancelled, sign-up chosen, or a correct submission carrying its
 * auth result.
 */
package com.pridevan.dronekitlibrary.alerts

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAuthResult

sealed interface LoginKioskAction {
    data object Cancelled : LoginKioskAction
    data class SubmittedCorrect(val auth: MMEAuthResult) : LoginKioskAction
    data object SignUp: LoginKioskAction
}
