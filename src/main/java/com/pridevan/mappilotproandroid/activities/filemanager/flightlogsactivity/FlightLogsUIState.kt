/*
 * Holds the rows and title text shown on the flight log screen.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.flightlogsactivity

data class FlightLogsUIState(
    val rowUIStates: List<FlightLogRowUIState> = emptyList(),
    val logFilesTitleText: String = ""
)
