/*
 * Holds the flight statistics panel's display values as ready-made strings, each starting at "0",
 * plus a motion blur text colour that starts white.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats.viewmodel

import android.graphics.Color

data class FlightStatsPanelUIState(
    val imageCountStr: String = "0",
    val flightTimeStr: String = "0",
    val distanceFlownStr: String = "0",
    val speedStr: String = "0",
    val altitudeATLStr: String = "0",
    val motionBlurStr: String = "0",
    val motionBlurColor: Int = Color.WHITE
)
