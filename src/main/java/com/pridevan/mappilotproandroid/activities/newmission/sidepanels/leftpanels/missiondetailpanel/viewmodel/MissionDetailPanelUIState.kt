/*
 * Holds the mission detail panel's display state as preformatted text values and flags for showing
 * the trash, save and unlock buttons; every field defaults to empty text or hidden.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.missiondetailpanel.viewmodel

/**
 * As a data class, equality compares all twelve properties, so two states with identical values
 * are equal.
 */
data class MissionDetailPanelUIState(
    val cameraStr: String = "",
    val areaStr: String = "",
    val distanceStr: String = "",
    val flightTimeStr: String = "",
    val numberPointsStr: String = "",
    val numberImagesStr: String = "",
    val numberBatteriesStr: String = "",
    val storageStr: String = "",
    val surveySpeedStr: String = "",
    val showTrashButton: Boolean = false,
    val showSaveButton: Boolean = false,
    val showUnlockButton: Boolean = false
)
