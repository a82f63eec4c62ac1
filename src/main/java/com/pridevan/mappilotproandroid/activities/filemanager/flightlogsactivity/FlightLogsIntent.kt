/*
 * Defines the user actions that the flight log screen forwards, with row actions carrying their
 * row's index.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.flightlogsactivity

sealed interface FlightLogsIntent {
    data object SyncButtonClicked: FlightLogsIntent
    data class DeleteButtonClicked(val index: Int): FlightLogsIntent
    data class ShareButtonClicked(val index: Int): FlightLogsIntent
    data class SwitchToggled(val index: Int): FlightLogsIntent
}
