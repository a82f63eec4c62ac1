package com.pridevan.dronekitlibrary

/**
 * Receives the UI's answers to alerts and the login kiosk; MMEViewModel implements it.
 */
interface MMEAlertEventIntentSink {
    suspend fun onIntent(intent: MMEAlertEventIntent)
}
