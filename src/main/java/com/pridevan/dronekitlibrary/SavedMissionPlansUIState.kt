package com.pridevan.dronekitlibrary

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

/**
 * UI State holding the nearby saved mission plans.
 */
data class SavedMissionPlansUIState(
    val nearByMissionPlans: List<List<MMELocation>> = emptyList(),
)
