/*
 * Snapshot of the error panel: whether it is shown, plus error messages mapped by text to a
 * timestamp and a count.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.aircrafterrorpanel.viewmodel

import java.util.Date

data class AircraftErrorPanelUIState(
    val isVisible: Boolean = false,

    val loggedErrors: List<String> = emptyList(),
    val timeStamps: Map<String, Date> = emptyMap(),
    val errorsAndCounts: Map<String, Int> = emptyMap()
)
