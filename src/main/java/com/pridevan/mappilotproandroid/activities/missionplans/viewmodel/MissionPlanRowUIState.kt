/*
 * Holds one mission plan row's display texts and orange pack-it flag, alongside the MissionPlan
 * they describe, which has no default.
 */
package com.pridevan.mappilotproandroid.activities.missionplans.viewmodel

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan

data class MissionPlanRowUIState(
    val nameText: String = "",
    val dateText: String = "",
    val locationText: String = "",
    val descriptionText: String = "",
    val packItIconOrange: Boolean = false,
    val missionPlan: MissionPlan,
)
