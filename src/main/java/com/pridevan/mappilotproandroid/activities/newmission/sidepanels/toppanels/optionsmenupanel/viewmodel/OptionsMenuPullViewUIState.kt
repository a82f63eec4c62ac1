/*
 * Holds the display strings for the pull view's status readouts and an integer direction for an
 * indicator; the connection string starts as "Not Connected" and the others start empty.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel

data class OptionsMenuPullViewUIState(
    val connectionStatusStr: String = "Not Connected",
    val rangeStr: String = "",
    val phoneBatteryPercentageStr: String = "",
    val droneBatteryPercentageStr: String = "",
    val remotePercentageStr: String = "",
    val satelliteCountStr: String = "",
    val directionIndicatorDirection: Int = 0
)
