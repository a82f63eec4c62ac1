/*
 * Immutable panel state with the selected tab index, a flight count and an optional location,
 * which default to zero, zero and null.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.viewmodel

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

data class VerticalPanelUIState(
    val tabIndex: Int = 0,

    val totalPlaneFlightsCount: Int = 0,

    val botLefLoc: MMELocation? = null
)
