/*
 * Closed set of one-off actions the main activity's UI performs: toast, finish, message alert, GPS
 * permission request, or opening an update link.
 */
package com.pridevan.mappilotproandroid.activities.main

import android.content.Intent

import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec

sealed interface MainActivityUIEvent {

    data class ShowToast(val message: String) : MainActivityUIEvent

    data object EndActivity : MainActivityUIEvent

    /**
     * Because overrides defaults to false, an alert built without it takes the non-overriding
     * form.
     */
    data class ShowMessageAlert(val spec: AlertMessageSpec, val overrides: Boolean = false) : MainActivityUIEvent

    data object RequestGPSPermission : MainActivityUIEvent

    data class ShowUpdateLink(val browserIntent: Intent) : MainActivityUIEvent

}
