/*
 * Defines one-off events the screen must act on, such as launching an activity.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.flightlogsactivity

import android.content.Intent

sealed interface FlightLogsUIEvent {
    data class StartActivity(val intent: Intent): FlightLogsUIEvent
}
