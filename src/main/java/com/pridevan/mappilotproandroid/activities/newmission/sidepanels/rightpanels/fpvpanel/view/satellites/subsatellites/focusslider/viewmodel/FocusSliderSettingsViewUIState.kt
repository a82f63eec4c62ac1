/*
 * Immutable focus slider display state, which defaults to a closed panel with auto focus enabled,
 * empty text and zero ring values.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.focusslider.viewmodel

data class FocusSliderSettingsViewUIState(
    val focusRingText: String = "",
    val autoFocusButtonEnabled: Boolean = true,
    val isManualFocus: Boolean = false,
    val isOpen: Boolean = false,
    val upperRingValue: Int = 0,
    val ringValue: Int = 0
)
