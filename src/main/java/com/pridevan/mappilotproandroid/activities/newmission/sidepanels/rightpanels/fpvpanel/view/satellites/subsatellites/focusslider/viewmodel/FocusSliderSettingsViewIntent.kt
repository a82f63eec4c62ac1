/*
 * Lists the user actions the focus slider panel sends to its controller, each dispatched by
 * FocusSliderSettingsViewController.onIntent.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.focusslider.viewmodel

sealed interface FocusSliderSettingsViewIntent {
    data class SliderChanged(val progress: Int) : FocusSliderSettingsViewIntent
    data object AutoFocusButtonClicked : FocusSliderSettingsViewIntent
    data object FocusSettingsButtonClicked : FocusSliderSettingsViewIntent
}
