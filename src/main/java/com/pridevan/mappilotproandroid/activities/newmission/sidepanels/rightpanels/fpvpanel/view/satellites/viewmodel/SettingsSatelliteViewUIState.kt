/*
 * Immutable snapshot of the satellite's open flag, focus and white-balance button states and icon
 * drawable id, with defaults before camera data arrives.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.viewmodel

data class SettingsSatelliteViewUIState (
    val isOpen: Boolean = false,
    val focusButtonIsManual: Boolean = false,
    val focusButtonIsEnabled: Boolean = false,
    val whiteBalanceButtonIsEnabled: Boolean = false,
    val whiteBalanceImageView: Int = 0
)
