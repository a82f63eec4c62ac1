/*
 * Immutable snapshot of which white balance button is highlighted and whether the panel is open;
 * every flag starts false.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.whitebalancesettingsview.viewmodel

data class WhiteBalanceSettingsViewUIState(
    val highlightAutoButton: Boolean = false,
    val highlightCloudyButton: Boolean = false,
    val highlightSunnyButton: Boolean = false,
    val isOpen: Boolean = false,
)
