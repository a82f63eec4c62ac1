/*
 * Defines the two events a focus slider can raise: a new focus ring position, or a new upper
 * bound.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.focusslider.viewmodel

sealed interface FocusSliderSettingsViewUIEvent {

    data class SetFocusRingValue(
        val ringValue: Int
    ): FocusSliderSettingsViewUIEvent

    data class SetFocusRingUpperValue(
        val maxValue: Int
    ): FocusSliderSettingsViewUIEvent
}
