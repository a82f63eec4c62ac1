/*
 * Closed set of inputs for the main activity: resume, an alert result matched by requestId, and a
 * GPS permission answer with its first grant result.
 */
package com.pridevan.mappilotproandroid.activities.main

import com.pridevan.dronekitlibrary.alerts.DialogAlertResult

sealed interface MainActivityIntent {

    data object OnResume: MainActivityIntent

    data class AlertResult(val requestId: String, val result: DialogAlertResult) : MainActivityIntent

    data class RequestGPSPermission(val requestCode: Int, val grantResults0: Int) : MainActivityIntent

}
